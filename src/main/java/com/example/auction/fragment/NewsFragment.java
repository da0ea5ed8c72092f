/*
 * Lists up to 50 articles from one GET to /customer/article/list and opens a tapped article in
 * WebViewActivity at its page on the site. The adapter and its empty view are set up first.
 * Success replaces the rows with the records of the paged result. Failure only swaps the empty
 * view for one with the error message.
 */
package com.example.auction.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.auction.act.WebViewActivity;
import com.example.auction.bean.ArticleBean;
import com.example.auction.bean.BaseRecordsBean;
import com.example.auction.httpconfig.HttpData;
import com.example.auction.httpconfig.UrlUtils;
import com.example.auction.utils.EmptyViewUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

/**
 * 新闻: the articles; a row opens the article's page.
 */
public class NewsFragment extends BaseFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<ArticleBean, BaseViewHolder> adapter = new BaseQuickAdapter<ArticleBean, BaseViewHolder>(android.R.layout.simple_list_item_2) {
            @Override
            protected void convert(BaseViewHolder holder, ArticleBean item) {
                holder.setText(android.R.id.text1, item.getTitle());
                holder.setText(android.R.id.text2, item.getCreateTime() + "  " + item.getSummary());
                // The address is the site root plus /#/news/ and the id, so id 7 gives
                // UrlUtils.online followed by /#/news/7. The title is passed along as well.
                holder.itemView.setOnClickListener(v -> WebViewActivity.jumpByUrl(getContext(),
                        UrlUtils.online + "/#/news/" + item.getId(), item.getTitle()));
            }
        };
        adapter.setEmptyView(EmptyViewUtils.INSTANCE.getEmptyView(getContext()));
        recyclerView.setAdapter(adapter);
        // Only this one page, sized 50, is ever requested.
        EasyHttp.get(this).api(() -> "/customer/article/list?size=50").request(new OnHttpListener<HttpData<BaseRecordsBean<ArticleBean>>>() {
            @Override
            public void onSucceed(HttpData<BaseRecordsBean<ArticleBean>> result) {
                // setList replaces rather than appends, so the rows shown are exactly this page's
                // records.
                adapter.setList(result.getData().getRecords());
            }

            @Override
            public void onFail(Exception e) {
                adapter.setEmptyView(EmptyViewUtils.INSTANCE.getEmptyView(getContext(), e.getMessage()));
            }
        });
        return recyclerView;
    }
}
