/*
 * Loads the lots of one spec and reduces them to a SparseArray mapping lotId to featuresBonded for
 * the callback. Null data or a failed request calls nothing back.
 */
package com.example.auction.persenter

import android.util.SparseArray
import com.example.auction.act.BaseActivity
import com.example.auction.api.SpecLotListApi
import com.example.auction.bean.LotListBean
import com.example.auction.httpconfig.HttpData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import java.util.ArrayList

class BroadCatPresenter {
    fun getLotListBySpecId(ac : BaseActivity, specId : Int, callback : (SparseArray<Int>) -> Unit){
        EasyHttp.get(ac).api(SpecLotListApi(specId))
            .request(object : HttpCallback<HttpData<ArrayList<LotListBean>>>(ac){
                override fun onSucceed(result: HttpData<ArrayList<LotListBean>>) {
                    result.data?.let { callback(convToMap(it)) }
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    /**
     * Example: lots (5,1) and (7,0) give {5:1, 7:0}; a repeated lotId keeps the last value put.
     */
    private fun convToMap(list : ArrayList<LotListBean>) : SparseArray<Int>{
        return SparseArray<Int>().apply {
            list.forEach {
                put(it.lotId,it.featuresBonded)
            }
        }
    }
}
