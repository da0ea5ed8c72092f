/*
 * Renders each past auction as a row whose shape depends on isDetail. A value of 2 hides titleView
 * and fills a nested list with the auction's lots, and any other value shows titleView and hides
 * that list. Tapping reload_iv opens MyMarkListActivity only when isDetail is 1.
 */
package com.example.auction.Adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.auction.R
import com.example.auction.act.MyMarkListActivity
import com.example.auction.bean.MyHistoryAuctionItem

class MyHistoryAdapter : BaseQuickAdapter<MyHistoryAuctionItem, BaseViewHolder>(R.layout.item_my_history) {

    override fun convert(holder: BaseViewHolder, item: MyHistoryAuctionItem) {
        holder.setText(R.id.auctionNameTv, item.auctionName)
        val isDetail = item.isDetail
        holder.getView<View>(R.id.reload_iv).setOnClickListener {
            if (isDetail == 1) {
                MyMarkListActivity.launch(item.auctionId, item.auctionName)
            }
        }
        val titleView = holder.getView<View>(R.id.titleView)
        val recyclerView = holder.getView<RecyclerView>(R.id.historyAuctionRv)
        // Both branches set both visibilities because rows are recycled; without the else, a row
        // reused from an isDetail 2 item would keep showing the old lot list.
        if (isDetail == 2) {
            titleView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            setCurrentAuctionViewData(recyclerView, item)
        } else {
            titleView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }

    }

    /**
     *  设置当前拍卖会
     */
    private fun setCurrentAuctionViewData(recyclerView: RecyclerView, item: MyHistoryAuctionItem) {
        // A new MyAuctionListAdapter is built on each bind of an isDetail 2 row, and replaceData
        // swaps in that item's lotList.
        val auctionListAdapter = MyAuctionListAdapter()
        recyclerView.adapter = auctionListAdapter
        auctionListAdapter.replaceData(item.lotList)
    }

}
