/*
 * Wraps four live-auction HTTP calls made through EasyHttp, each tied to the given activity and
 * reporting back through a caller-supplied lambda. Three GET requests fetch either remaining data
 * for an auction or lot info for a spec id, and one POST submits a bid price. Each lambda runs
 * only from onSucceed, so on a failed request it is never called. No state is kept between calls.
 */
package com.example.auction.persenter

import com.example.auction.act.BaseActivity
import com.example.auction.api.BranchLiveLotInfoApi
import com.example.auction.api.LiveLotInfoApi
import com.example.auction.api.LivePushPriceApi
import com.example.auction.api.RemainingApi
import com.example.auction.bean.PushPriceBean
import com.example.auction.entity.PriceEntity
import com.example.auction.entity.ZBEntity
import com.example.auction.httpconfig.HttpData
import com.example.auction.R
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.toast.ToastUtils

class LivePersenter {
    fun getServerRemaining(activity: BaseActivity, auctionId: Int, callBack: (_:PriceEntity.DataBean) -> Unit) {
        EasyHttp.get(activity).api(RemainingApi().apply {
            setAuctionId(auctionId)
        }).request(object :HttpCallback<HttpData<PriceEntity.DataBean>>(activity){
            override fun onSucceed(result: HttpData<PriceEntity.DataBean>) {
                // Keeps the base HttpCallback success handling before the payload is handed on.
                super.onSucceed(result)
                // Passes only the data payload, not the HttpData envelope, to the caller.
                callBack(result.data)
            }
        })

    }

    fun getLotInfo(activity: BaseActivity,specId:Int,callBack: (_:ZBEntity.DataBean?) -> Unit){
        EasyHttp.get(activity).api(LiveLotInfoApi().apply {
            setSpecId(specId)
        }).request(object :HttpCallback<HttpData<ZBEntity.DataBean>>(activity){
            override fun onSucceed(result: HttpData<ZBEntity.DataBean>) {
                super.onSucceed(result)
                callBack(result.data)
            }
        })
    }

    /**
     * Same flow as getLotInfo but through BranchLiveLotInfoApi; the response type is identical, so
     * callers can share handling.
     */
    fun getBranchLotInfo(activity: BaseActivity,specId:Int,callBack: (_:ZBEntity.DataBean?) -> Unit){
        EasyHttp.get(activity).api(BranchLiveLotInfoApi().apply {
            setSpecId(specId)
        }).request(object :HttpCallback<HttpData<ZBEntity.DataBean>>(activity){
            override fun onSucceed(result: HttpData<ZBEntity.DataBean>) {
                super.onSucceed(result)
                callBack(result.data)
            }

        })
    }

    /**
     * pushPriceIsHalf is forwarded unchanged to the request; callBack takes no arguments because
     * the PushPriceBean response is not passed on.
     */
    fun pushPrice(activity: BaseActivity, pushPriceIsHalf:Boolean, price: Int, specNum: String, auctionId: Int, callBack: ()-> Unit){
        EasyHttp.post(activity).api(LivePushPriceApi().apply {
            setPrice(price).setSpecNum(specNum).setAuctionId(auctionId).setPushPriceIsHalf(pushPriceIsHalf)
        }).request(object : HttpCallback<HttpData<PushPriceBean?>>(activity){
            override fun onSucceed(result: HttpData<PushPriceBean?>) {
                super.onSucceed(result)
                // The success toast is shown before callBack runs, so the caller does not need its
                // own confirmation message.
                ToastUtils.show(R.string.string_push_price_success)
                callBack()
            }

        })
    }
}
