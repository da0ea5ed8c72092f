/*
 * Shows a paged, pull-to-refresh list of items for a single auction, whose id and screen title
 * come from the extras that launch puts on the intent. Each page is posted to MyMakeListApi with
 * the page number and auctionId, and its records are handed straight to handlerSuccess.
 * Separately, onCreate requests tip text once through MyMakerPersenter and writes it into the
 * tipsTv view of the layout.
 */
package com.example.auction.act

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.auction.Adapter.MyAuctionListAdapter
import com.example.auction.R
import com.example.auction.api.MyMakeListApi
import com.example.auction.bean.BaseAuctionItem
import com.example.auction.bean.BaseRecordsBean
import com.example.auction.httpconfig.HttpData
import com.example.auction.persenter.MyMakerPersenter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout

// 我的发布列表界面
class MyMarkListActivity : BaseRefershActivity<BaseAuctionItem>() {
    private val mMyMakerPersenter: MyMakerPersenter by lazy { MyMakerPersenter() }

    companion object {
        val INTENT_IN_ID = "id"
        val INTENT_IN_TITLE = "title"
        /**
         * If no activity is on top, nothing is started.
         */
        fun launch(auctionId: String, title: String) {
            ActivityUtils.getTopActivity()?.let {
                it.startActivity(Intent(it, MyMarkListActivity::class.java).apply {
                    putExtra(INTENT_IN_ID, auctionId)
                    putExtra(INTENT_IN_TITLE, title)
                })
            }
        }
    }

    /**
     * Read lazily on first use, in loadData or the tip request, with the same key that launch
     * stores the id under.
     */
    val auctionId by lazy { getString(INTENT_IN_ID) }
    /**
     * Lazy, so the lookup happens on first access in the tip callback, after setContentView has
     * set the layout.
     */
    val tipsTv by lazy { findViewById<TextView>(R.id.tipsTv) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_make)
        setTitle(getString(INTENT_IN_TITLE))
        // Runs once per onCreate, after the layout is set. Pull-to-refresh reloads only the list,
        // not this tip text.
        getMySellerTotalNum()
    }

    override fun getBRRefershView(): SmartRefreshLayout {
        return findViewById(R.id.refreshLayout)
    }

    override fun getBRRecyclewView(): RecyclerView {
        return findViewById(R.id.recyclerView)
    }

    override fun getBRAdapter(): BaseQuickAdapter<BaseAuctionItem, BaseViewHolder> {
        return MyAuctionListAdapter()
    }


    override fun loadData(loadMore: Boolean, current: Int) {
        EasyHttp.post(this)
            .api(MyMakeListApi(current, auctionId))
            .request(object : HttpCallback<HttpData<BaseRecordsBean<BaseAuctionItem>>>(this) {
                override fun onSucceed(result: HttpData<BaseRecordsBean<BaseAuctionItem>>) {
                    // Unlike the history list, the records are passed on without any header
                    // handling.
                    handlerSuccess(loadMore, result.data.records)
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                    // Ends the refresh or load-more indicator when a page request fails.
                    resetRefreshLayout()
                }

            })
    }

    private fun getMySellerTotalNum() {
        mMyMakerPersenter.getMySellerTotalNum(this, auctionId, { bean ->
            this@MyMarkListActivity.tipsTv.text = bean.showTips
        })

    }
}
