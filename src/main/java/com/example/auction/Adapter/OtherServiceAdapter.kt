/*
 * Lists service entries, each showing an icon and a name, and turns a tap into navigation to a
 * screen chosen by the entry's jumpType. The entries are passed in once through the constructor
 * and bound row by row in convert, which hands the tapped item to jump.
 */
package com.example.auction.Adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.auction.R
import com.example.auction.act.AuctionRecordActivity
import com.example.auction.act.MyCollectionActivity
import com.example.auction.act.MyEntrustActivity
import com.example.auction.act.MyHistoryListActivity
import com.example.auction.act.MyMarginActivity
import com.example.auction.act.MypaizhongActivity2
import com.example.auction.bean.OtherServiceBean

/**
 * The given list is handed to BaseQuickAdapter as the adapter's starting data.
 */
class OtherServiceAdapter(list: MutableList<OtherServiceBean>) :
    BaseQuickAdapter<OtherServiceBean, BaseViewHolder>(R.layout.item_other_service, list) {
    override fun convert(holder: BaseViewHolder, item: OtherServiceBean) {
        // resId is applied as the image view's background resource, so it must be a drawable
        // resource id.
        holder.getView<ImageView>(R.id.imgIv).setBackgroundResource(item.resId)
        holder.setText(R.id.nameTv, item.name)
        // The listener is set again on each bind, so a recycled row routes by the jumpType of the
        // item it now shows.
        holder.getView<View>(R.id.reload_iv).setOnClickListener {
            jump(context, item)
        }
    }

    /**
     * mContext is the adapter's own context, passed in from convert. Each branch starts exactly
     * one screen.
     */
    private fun jump(mContext: Context, item: OtherServiceBean) {
        // Each OTHER_SERVICE_JUMP_TYPE_* value opens one screen; any other value makes the tap do nothing.
        when (item.jumpType) {
            OtherServiceBean.OTHER_SERVICE_JUMP_TYPE_XEBZJ -> {
                //我的保证金
                mContext.startActivity(Intent(mContext, MyMarginActivity::class.java))
            }
            OtherServiceBean.OTHER_SERVICE_JUMP_TYPE_YCJ -> {
                //我的委托
                mContext.startActivity(Intent(mContext, MyEntrustActivity::class.java))
            }
            OtherServiceBean.OTHER_SERVICE_JUMP_TYPE_WPZD -> {
                //我的拍中
                mContext.startActivity(Intent(mContext, MypaizhongActivity2::class.java))
            }
            OtherServiceBean.OTHER_SERVICE_JUMP_TYPE_LSJP -> {
                //我的拍卖记录
                mContext.startActivity(Intent(mContext, AuctionRecordActivity::class.java))
            }
            OtherServiceBean.OTHER_SERVICE_JUMP_TYPE_WDSC -> {
                //我的收藏
                mContext.startActivity(Intent(mContext, MyCollectionActivity::class.java))
            }
            // This branch does not use mContext, because MyHistoryListActivity.launch takes no
            // context argument.
            OtherServiceBean.OTHER_SERVICE_JUMP_TYPE_WDCP -> {
                //历史拍卖会记录
                MyHistoryListActivity.launch()
            }

        }
    }

}
