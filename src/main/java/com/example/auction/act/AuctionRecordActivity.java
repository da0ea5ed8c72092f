/*
 * Lists the auctions the user took part in, page by page, through BaseRefershActivity. The base
 * class takes its views and adapter from the getBR methods and calls loadData for each page. Each
 * row shows the auction name, and tapping the row's reload icon opens AuctionRecordActivity2 with
 * the title and the auction id as an int.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.auction.R;
import com.example.auction.bean.BaseRecordsBean;
import com.example.auction.bean.MyHistoryAuctionItem;
import com.example.auction.httpconfig.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/*历史竞拍: the auctions the user took part in; a row opens its record*/
public class AuctionRecordActivity extends BaseRefershActivity<MyHistoryAuctionItem> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain recyclerView and refreshLayout, which the getBR methods look
        // up.
        setContentView(R.layout.activity_my_history_list_make);
        setTitle("历史竞拍");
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
    public BaseQuickAdapter<MyHistoryAuctionItem, BaseViewHolder> getBRAdapter() {
        return new BaseQuickAdapter<MyHistoryAuctionItem, BaseViewHolder>(R.layout.item_my_history) {
            @Override
            protected void convert(BaseViewHolder holder, MyHistoryAuctionItem item) {
                holder.setText(R.id.auctionNameTv, item.getAuctionName());
                // Integer.parseInt turns "12" into 12 and throws NumberFormatException on a
                // non-numeric id such as "12a".
                holder.getView(R.id.reload_iv).setOnClickListener(v -> startActivity(new Intent(context, AuctionRecordActivity2.class)
                        .putExtra("title", item.getAuctionName())
                        .putExtra("auctionId", Integer.parseInt(item.getAuctionId()))));
            }
        };
    }

    @Override
    public void loadData(boolean loadMore, int page) {
        // The anonymous request object holds the page number in a field named current; getApi
        // returns only the fixed path.
        EasyHttp.get(this).api(new IRequestApi() {
            private final int current = page;

            @Override
            public String getApi() {
                return "/customer/lot/myAuctions";
            }
        }).request(new HttpCallback<HttpData<BaseRecordsBean<MyHistoryAuctionItem>>>(this) {
            @Override
            public void onSucceed(HttpData<BaseRecordsBean<MyHistoryAuctionItem>> result) {
                // Passes the page's records, together with the loadMore flag, to the base class's
                // handlerSuccess.
                handlerSuccess(loadMore, result.getData().getRecords());
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // After the base callback's own failure handling, resetRefreshLayout is given an
                // empty list.
                resetRefreshLayout(new ArrayList<>());
            }
        });
    }
}
