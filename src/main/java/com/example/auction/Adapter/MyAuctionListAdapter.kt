/*
 * Fills each item_my_auction row from a BaseAuctionItem, showing the lot's image, number, name and
 * price. A tap on the row's reload_iv view opens AuctionDetailActivity for that item's lotId.
 */
package com.example.auction.Adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.auction.R
import com.example.auction.act.AuctionDetailActivity
import com.example.auction.bean.BaseAuctionItem
import com.example.auction.utils.GlideUtils

class MyAuctionListAdapter :
    BaseQuickAdapter<BaseAuctionItem, BaseViewHolder>(R.layout.item_my_auction) {
    override fun convert(holder: BaseViewHolder, item: BaseAuctionItem) {
        GlideUtils.loadImageNoRadis(context, holder.getView<ImageView>(R.id.lotImageIv), item.mediumUrl)
        holder.setText(R.id.lotNumberTv, item.showLotNum)
        holder.setText(R.id.lotNameTv, item.showLotName)
        holder.setText(R.id.lotPriceTv, item.showPrice)
        // The listener is set on every bind and replaces the previous one, so a recycled row
        // always opens the lot it now shows.
        holder.getView<View>(R.id.reload_iv).setOnClickListener {
            AuctionDetailActivity.start(context, item.lotId)
        }
    }

}
