/*
 * Lists every session of every auction in one scrolling list and opens the session's detail page
 * on tap. The list and its adapter are built when the view is created. A single GET to
 * /customer/auction/list then fills the adapter by appending each auction's sessions in server
 * order. A failure swaps in an empty view carrying the error message. EasyHttp.get(this) ties the
 * request to this fragment.
 */
package com.example.auction.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.auction.act.SpecDetailActivity;
import com.example.auction.bean.AuctionBean;
import com.example.auction.bean.SpecBean;
import com.example.auction.httpconfig.HttpData;
import com.example.auction.utils.CommonUtil;
import com.example.auction.utils.EmptyViewUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.List;

/**
 * 拍卖: the sessions of every auction; a session opens its page.
 */
public class AuctionFragment extends BaseFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        // Top padding equal to the status bar height keeps the first row clear of the bar;
        // CommonUtil gives 0 when the system defines none.
        recyclerView.setPadding(0, CommonUtil.getStatusHeight(getActivity()), 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<SpecBean, BaseViewHolder> adapter = new BaseQuickAdapter<SpecBean, BaseViewHolder>(android.R.layout.simple_list_item_2) {
            @Override
            protected void convert(BaseViewHolder holder, SpecBean item) {
                // A live session's name is followed by （直播中）; otherwise the name shows alone.
                holder.setText(android.R.id.text1, item.getSpecName() + (item.isLive() ? "（直播中）" : ""));
                holder.setText(android.R.id.text2, item.getAuctionName());
                // The session id travels to the detail page as the "specId" extra.
                holder.itemView.setOnClickListener(v -> startActivity(new Intent(getContext(), SpecDetailActivity.class)
                        .putExtra("specId", item.getSpecId())));
            }
        };
        adapter.setEmptyView(EmptyViewUtils.INSTANCE.getEmptyView(getContext()));
        recyclerView.setAdapter(adapter);
        EasyHttp.get(this).api(() -> "/customer/auction/list").request(new OnHttpListener<HttpData<List<AuctionBean>>>() {
            @Override
            public void onSucceed(HttpData<List<AuctionBean>> result) {
                for (AuctionBean auction : result.getData()) {
                    // addData appends, so each auction's sessions stay together in the order the
                    // server returned the auctions.
                    adapter.addData(auction.getSpecs());
                }
            }

            @Override
            public void onFail(Exception e) {
                adapter.setEmptyView(EmptyViewUtils.INSTANCE.getEmptyView(getContext(), e.getMessage()));
            }
        });
        return recyclerView;
    }
}
