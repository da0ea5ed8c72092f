/*
 * Shows the lots the user follows, fetched again from /customer/lot/followed on every onResume, so
 * a follow or unfollow made on another page shows on return. getContentView creates the adapter
 * field that the resume callback fills. The fragment lifecycle creates the view before onResume,
 * so the field is set by then.
 */
package com.example.auction.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.auction.Adapter.MyAuctionListAdapter;
import com.example.auction.bean.BaseAuctionItem;
import com.example.auction.httpconfig.HttpData;
import com.example.auction.utils.EmptyViewUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.List;

/**
 * 关注: the lots the user follows (set on the lot page), loaded again on every resume; a row opens the lot.
 */
public class FocusFragment extends BaseFragment {
    private MyAuctionListAdapter adapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyAuctionListAdapter();
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        EasyHttp.get(this).api(() -> "/customer/lot/followed").request(new OnHttpListener<HttpData<List<BaseAuctionItem>>>() {
            @Override
            public void onSucceed(HttpData<List<BaseAuctionItem>> result) {
                // The 暂无关注的拍品 empty view is set only on success, so an empty result reads as
                // nothing followed rather than as an error.
                adapter.setEmptyView(EmptyViewUtils.INSTANCE.getEmptyView(getContext(), "暂无关注的拍品"));
                adapter.setList(result.getData());
            }

            @Override
            public void onFail(Exception e) {
                // Clearing the rows first lets the error empty view show instead of stale lots
                // from an earlier load.
                adapter.setList(null);
                adapter.setEmptyView(EmptyViewUtils.INSTANCE.getEmptyView(getContext(), e.getMessage()));
            }
        });
    }
}
