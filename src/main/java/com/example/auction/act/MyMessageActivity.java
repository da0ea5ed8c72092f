/*
 * Lists the user's messages page by page through BaseRefershActivity. The base class takes its
 * views and adapter from the getBR methods and calls loadData for each page. Each message is drawn
 * in the platform's two-line list row.
 */
package com.example.auction.act;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.auction.R;
import com.example.auction.bean.BaseRecordsBean;
import com.example.auction.bean.MessageBean;
import com.example.auction.httpconfig.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/*消息中心: the user's messages*/
public class MyMessageActivity extends BaseRefershActivity<MessageBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain recyclerView and refreshLayout, which the getBR methods look
        // up.
        setContentView(R.layout.activity_my_history_list_make);
        setTitle("消息中心");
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
    public BaseQuickAdapter<MessageBean, BaseViewHolder> getBRAdapter() {
        // android.R.layout.simple_list_item_2 supplies text1 and text2, the two ids set in
        // convert.
        return new BaseQuickAdapter<MessageBean, BaseViewHolder>(android.R.layout.simple_list_item_2) {
            @Override
            protected void convert(BaseViewHolder holder, MessageBean item) {
                holder.setText(android.R.id.text1, item.getTitle());
                // The content and the creation time are joined with a newline, so the second line
                // holds the content with the time below it.
                holder.setText(android.R.id.text2, item.getContent() + "\n" + item.getCreateTime());
            }
        };
    }

    @Override
    public void loadData(boolean loadMore, int page) {
        // The page number sits in the request object's current field; the path itself is fixed.
        EasyHttp.get(this).api(new IRequestApi() {
            private final int current = page;

            @Override
            public String getApi() {
                return "/customer/message/list";
            }
        }).request(new HttpCallback<HttpData<BaseRecordsBean<MessageBean>>>(this) {
            @Override
            public void onSucceed(HttpData<BaseRecordsBean<MessageBean>> result) {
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
