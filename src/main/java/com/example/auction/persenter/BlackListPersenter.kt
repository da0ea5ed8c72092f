/*
 * Checks a phone number against the server blacklist and reports pass or fail through a callback.
 * A toast is shown on every failing path.
 */
package com.example.auction.persenter

import com.example.auction.act.BaseActivity
import com.example.auction.api.BlackListApi
import com.example.auction.app.LoginManager
import com.example.auction.httpconfig.HttpData
import com.example.auction.utils.LoginHelper
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.toast.ToastUtils

object BlackListPersenter {
    /**
     * Passes only when data is exactly 0; null or any other value toasts the server message and
     * reports false. A failed request also reports false.
     */
    fun verifyBlackList(activity : BaseActivity?,phone : String,callBack: (Boolean) -> Unit){
        EasyHttp.get(activity).api(BlackListApi().apply { setPhone(phone) })
            .request(object : HttpCallback<HttpData<Int>>(activity) {
                override fun onSucceed(result: HttpData<Int>) {
                    super.onSucceed(result)
                    val data = result.data
                    if (data == null || data != 0){
                        ToastUtils.show(result.msg)
                        callBack(false)
                    } else {
                        callBack(true)
                    }
                }
                override fun onFail(e: Exception?) {
                    ToastUtils.show(e!!.message)
                    callBack(false)
                }
            })
    }

    /**
     * Uses the stored login phone and forces a re-login on false, which includes a network failure
     * and not only a blacklist hit.
     */
    fun verifyBlackListAndReLogin(activity: BaseActivity){
        verifyBlackList(activity,LoginManager.getPhone()){
            if (!it){
                LoginHelper.reLogin()
            }
        }
    }
}
