/*
 * Fetches a seller total count for an auction id and hands the unwrapped payload to a lambda, only
 * on success.
 */
package com.example.auction.persenter

import com.blankj.utilcode.util.ActivityUtils
import com.example.auction.act.BaseActivity
import com.example.auction.api.MySellerTotalNumApi
import com.example.auction.bean.MySellerTotalNumBean
import com.example.auction.httpconfig.HttpData
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ActivityLifecycle
import com.hjq.http.listener.HttpCallback

class MyMakerPersenter {

    fun getMySellerTotalNum(ac: BaseActivity, auctionId: String, callback: (bean: MySellerTotalNumBean) -> Unit) {
        // The request is bound to whatever activity ActivityUtils reports on top, while the
        // callback is built with ac, so the two may differ.
        EasyHttp.get(ActivityLifecycle(ActivityUtils.getTopActivity()))
            .api(MySellerTotalNumApi(auctionId))
            .request(object : HttpCallback<HttpData<MySellerTotalNumBean>>(ac) {
                // Unlike the LivePersenter methods, super.onSucceed is not called here.
                override fun onSucceed(result: HttpData<MySellerTotalNumBean>) {
                    callback(result.data)


                }
            })


    }
}
