/*
 * Loads system settings, stores the bonded image URL through SPManager, then runs the callback
 * whether the request succeeds or fails.
 */
package com.example.auction.persenter

import com.example.auction.act.BaseActivity
import com.example.auction.api.SystemSetApi
import com.example.auction.bean.SystemSetBean
import com.example.auction.httpconfig.HttpData
import com.example.auction.utils.SPManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

class SystemSetPresenter {

    fun getSystemSet(activity: BaseActivity,callback:() ->Unit) {
        EasyHttp.get(activity)
            .api(SystemSetApi())
            .request(object : OnHttpListener<HttpData<SystemSetBean?>?> {
                override fun onSucceed(result: HttpData<SystemSetBean?>?) {
                    // A null result or null data passes null to setBondedImageUrl.
                    SPManager.setBondedImageUrl(result?.data?.bondedUrl)
                    callback()
                }

                // Failure also runs callback, so the caller continues either way; the stored URL
                // is left unchanged.
                override fun onFail(e: Exception?) {
                    callback()
                }
            })
    }

}
