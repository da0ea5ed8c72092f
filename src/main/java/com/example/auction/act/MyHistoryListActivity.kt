/*
 * Shows the user's own auction history as a paged, pull-to-refresh list, requesting each page from
 * MyHistoryListApi and passing the records to the base activity's handlerSuccess. On a first-page
 * result, the first item's isDetail decides whether an inflated header is added to the adapter or
 * removed. When the header is added, a second request through MyMakerPersenter fetches tip text
 * for that item's auctionId and writes it into the header. headerView is the shared state: add
 * inflates it once, remove clears it, and setTotalNum writes text only while it exists.
 */
package com.example.auction.act

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.auction.Adapter.MyHistoryAdapter
import com.example.auction.R
import com.example.auction.api.MyHistoryListApi
import com.example.auction.bean.BaseRecordsBean
import com.example.auction.bean.MyHistoryAuctionItem
import com.example.auction.httpconfig.HttpData
import com.example.auction.persenter.MyMakerPersenter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MyHistoryListActivity : BaseRefershActivity<MyHistoryAuctionItem>() {
    private val mMyMakerPersenter: MyMakerPersenter by lazy { MyMakerPersenter() }

    companion object {
        fun launch() {
            // If there is no top activity to start from, nothing is launched.
            ActivityUtils.getTopActivity()?.let {
                it.startActivity(Intent(it, MyHistoryListActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_history_list_make)
        setTitle("我的出品")
    }

    override fun getBRRefershView(): SmartRefreshLayout {
        return findViewById(R.id.refreshLayout)
    }

    override fun getBRRecyclewView(): RecyclerView {
        return findViewById(R.id.recyclerView)
    }

    override fun getBRAdapter(): BaseQuickAdapter<MyHistoryAuctionItem, BaseViewHolder> {
        return MyHistoryAdapter()
    }


    override fun loadData(loadMore: Boolean, current: Int) {
        EasyHttp.post(this)
            .api(MyHistoryListApi(current))
            .request(object : HttpCallback<HttpData<BaseRecordsBean<MyHistoryAuctionItem>>>(this) {
                override fun onSucceed(result: HttpData<BaseRecordsBean<MyHistoryAuctionItem>>) {
                    // The records are cast so that the same list feeds both the base list update
                    // and the header check below.
                    val list = result.data.records as ArrayList<MyHistoryAuctionItem>
                    handlerSuccess(loadMore, list)
                    // 如果是第一页，并且后台返回了数据
                    // 根据数据设置 查看出品的全部列表 这个title显示与否
                    handlerMySellerTotalNum(loadMore, list)

                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                    // A failed page request still ends the refresh or load-more indicator, after
                    // the callback's default failure handling.
                    resetRefreshLayout()
                }

            })
    }

    /**
     * 这里处理的逻辑是：如果是第一页，并且来的数据中，第一个item的【isDetail】数据返回2，那就进行请求后台处理
     * 然后出现【查看出品的全部】列表的时候，需要根据后台返回字段设置【 显示与否】
     */
    internal fun handlerMySellerTotalNum(loadMore: Boolean, list: ArrayList<MyHistoryAuctionItem>?) {
        // Only a non-empty first page changes the header. A later page or an empty first page
        // leaves it as it was. For example, a refresh whose first item has isDetail 2 shows the
        // header, while isDetail 1 removes it.
        if (!loadMore && list != null && list.size > 0) {
            val myHistoryAuctionItem = list[0]
            val isDetail = myHistoryAuctionItem.isDetail
            if (isDetail == 2) {
                addTotalNumHeaderView()
                val id = myHistoryAuctionItem.auctionId
                getMySellerTotalNum(id)
            } else {
                removeTotalNumHeaderView()
            }
        }

    }


    /**
     * 添加查看全部列表 头部
     */
    private var headerView: View? = null
    private fun addTotalNumHeaderView() {
        // The null check keeps repeated refreshes with isDetail 2 from stacking headers. The
        // existing header is reused and its text is overwritten by the new tip request.
        if (headerView == null) {
            headerView =
                layoutInflater.inflate(R.layout.item_my_history_list_headerview, null)
            mAdapter?.addHeaderView(headerView!!)
        }
    }

    /**
     * 如果后台返回【isDetail】不为 2 ，那就移除头部
     */
    private fun removeTotalNumHeaderView() {
        headerView?.let { mAdapter?.removeHeaderView(it) }
        // Clearing the reference lets a later isDetail 2 result inflate and add a fresh header.
        headerView = null
    }

    private fun setTotalNum(tips: String) {
        // If the header was removed before the tip request returns, headerView is null and the
        // text is dropped.
        val tv = headerView?.findViewById<TextView>(R.id.tipsTv)
        tv?.text = tips
    }

    /**
     * 后台请求 列表 到底有没有【查看全部】
     */
    private fun getMySellerTotalNum(auctionId: String) {
        // The tip text arrives asynchronously and is only applied to whichever header exists when
        // the callback runs.
        mMyMakerPersenter.getMySellerTotalNum(this, auctionId, {
            setTotalNum(it.showTips)
        })

    }
}
