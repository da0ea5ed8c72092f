/*
 * Lists the user's favourite lots page by page through BaseRefershActivity. The base class takes
 * its views and adapter from the getBR methods and calls loadData for each page. The rows are
 * drawn by MyAuctionListAdapter.
 */
package com.example.auction.act;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.auction.Adapter.MyAuctionListAdapter;
import com.example.auction.R;
import com.example.auction.bean.BaseAuctionItem;
import com.example.auction.bean.BaseRecordsBean;
import com.example.auction.httpconfig.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/*我的收藏: the lots the user made favourites on the lot page*/
public class MyCollectionActivity extends BaseRefershActivity<BaseAuctionItem> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with the other list screens and must contain recyclerView and
        // refreshLayout.
        setContentView(R.layout.activity_my_history_list_make);
        setTitle("我的收藏");
    }

    @Override
    public RecyclerView getBRRecyclewView() {
        return findViewById(R.id.recyclerView);
    }

    @Override
    public SmartRefreshLayout getBRRefershView() {
        return findViewById(R.id.refreshLayout);
    }

    @Override
    public BaseQuickAdapter<BaseAuctionItem, BaseViewHolder> getBRAdapter() {
        // Returns a new MyAuctionListAdapter instance on each call.
        return new MyAuctionListAdapter();
    }

    @Override
    public void loadData(boolean loadMore, int page) {
        // The page number sits in the request object's current field; the path itself is fixed.
        EasyHttp.get(this).api(new IRequestApi() {
            private final int current = page;

            @Override
            public String getApi() {
                return "/customer/favorite/list";
            }
        }).request(new HttpCallback<HttpData<BaseRecordsBean<BaseAuctionItem>>>(this) {
            @Override
            public void onSucceed(HttpData<BaseRecordsBean<BaseAuctionItem>> result) {
                // The page's records go to handlerSuccess along with the loadMore flag.
                handlerSuccess(loadMore, result.getData().getRecords());
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // After the base callback's failure handling, resetRefreshLayout is given an empty
                // list.
                resetRefreshLayout(new ArrayList<>());
            }
        });
    }
}
