/*
 * Fetches the tip text stored under a code, parses its HTML into a Spanned and hands that to the
 * callback. The request follows the lifecycle of the top activity. On failure the callback is
 * never called, so callers keep whatever they showed before.
 */
package com.example.auction.persenter

import android.text.Html
import android.text.Spanned
import com.blankj.utilcode.util.ActivityUtils
import com.example.auction.httpconfig.HttpData
import com.example.network.bean.TipContentBean
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ActivityLifecycle
import com.hjq.http.listener.OnHttpListener

object AppCommonPresenter {

    fun getCommonTipByCode(code : String, callback : (Spanned) -> Unit){
        EasyHttp.get(ActivityLifecycle(ActivityUtils.getTopActivity()))
            .api{"/customer/textTips/getAppTip/$code"}
            .request(object : OnHttpListener<HttpData<TipContentBean>> {
                override fun onSucceed(result: HttpData<TipContentBean>) {
                    callback(Html.fromHtml(result.data.tipContent))
                }

                override fun onFail(e: Exception) {
                }
            })
    }
}
