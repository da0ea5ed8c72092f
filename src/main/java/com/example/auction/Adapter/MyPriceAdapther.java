/*
 * Binds a list of bid messages to item_live_price rows. For each row it picks one of two texts by
 * comparing the message's priUserId with LoginManager.getUserIdInt(). The adapter keeps the
 * caller's list itself, so after the caller changes it the adapter must be told through
 * RecyclerView's notify methods.
 */
package com.example.auction.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.auction.R;
import com.example.auction.app.LoginManager;
import com.example.auction.entity.ZBEntity;

import java.util.List;

/**
 * 直播出价记录：自己的出价显示 priMsg，其他显示 pubMsg。
 */
public class MyPriceAdapther extends RecyclerView.Adapter<MyPriceAdapther.Holder> {
    private final Context context;
    /**
     * The list is stored as given, not copied, and getItemCount and onBindViewHolder read it live.
     */
    private final List<ZBEntity.DataBean.LotAuctMsgListBean> list;

    public MyPriceAdapther(Context context, List<ZBEntity.DataBean.LotAuctMsgListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_live_price, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ZBEntity.DataBean.LotAuctMsgListBean item = list.get(position);
        holder.from.setText(item.getMsgFrom());
        // The row counts as the user's own bid only when priUserId equals the signed-in id.
        // Example: priUserId 7 with user 7 shows priMsg; with user 8 it shows pubMsg.
        holder.msg.setText(item.getPriUserId() == LoginManager.getUserIdInt() ? item.getPriMsg() : item.getPubMsg());
        holder.price.setText(item.getPrice());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding a recycled row does no view
     * lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView from, msg, price;

        Holder(View v) {
            super(v);
            from = v.findViewById(R.id.tv_from);
            msg = v.findViewById(R.id.tv_msg);
            price = v.findViewById(R.id.tv_price);
        }
    }
}
