/*
 * Reacts to a payment result by asking the server to cancel the pending deposit order when the
 * status equals ALIPAY_CANCLE_PAY. A null result or any other status does nothing. The request is
 * tied to the lifecycle of the top activity.
 */
package com.example.auction.helper

import com.blankj.utilcode.util.ActivityUtils
import com.example.auction.entity.PayResult
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ActivityLifecycle
import com.hjq.http.listener.OnHttpListener
import com.example.auction.httpconfig.HttpData

object PayHelper {
    const val ALIPAY_CANCLE_PAY = "6001"

    fun handlerAliPayFail(payResult: PayResult?){
        if(payResult?.resultStatus == ALIPAY_CANCLE_PAY){
            requestCanclePay()
        }
    }

    /**
     * The response body is ignored, and the listener fires on success and on failure alike, so
     * callers continue either way.
     */
    fun requestCanclePay(listener: CanclePayListener? = null){
        EasyHttp.get(ActivityLifecycle(ActivityUtils.getTopActivity()))
            .api { "/customer/depositorder/cancelPayOrder" }
            .request(object : OnHttpListener<HttpData<Int>> {
                override fun onSucceed(result: HttpData<Int>?) {
                    listener?.onResult()
                }

                override fun onFail(e: Exception?) {
                    listener?.onResult()
                }

            })
    }
}
