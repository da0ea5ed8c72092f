/*
 * Shows the user's available margin limit in a header above the list of margin payments. Two
 * independent requests fill the screen. AuctionDao.getXeMoney sets the header text from
 * XeMoneyEntity, and a GET to /customer/deposit/list fills the rows. Either may arrive first,
 * since they share only views that are already built. Errors of the limit request are ignored;
 * those of the list go through HttpCallback to the hosting BaseActivity.
 */
package com.example.auction.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.auction.act.BaseActivity;
import com.example.auction.bean.DepositOrderBean;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.AuctionDao;
import com.example.auction.entity.XeMoneyEntity;
import com.example.auction.httpconfig.HttpData;
import com.example.auction.utils.EmptyViewUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

/**
 * 限额保证金: the margin limit still available, over the user's margin payments.
 */
public class MyxeFragment extends BaseFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RecyclerView rv = new RecyclerView(inflater.getContext());
        rv.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        BaseQuickAdapter<DepositOrderBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<DepositOrderBean, BaseViewHolder>(android.R.layout.simple_list_item_2) {
                    @Override
                    protected void convert(BaseViewHolder holder, DepositOrderBean item) {
                        holder.setText(android.R.id.text1, item.getAuctionName() + "  保证金 RMB " + StringUtils.num2thousand(item.getAmount()));
                        // Only the state string "paid" shows 已支付; any other value, null included,
                        // shows 待支付.
                        holder.setText(android.R.id.text2, "paid".equals(item.getState()) ? "已支付" : "待支付");
                    }
                };
        // The header TextView is created here and captured by the limit callback, the only code
        // that sets its text, so it stays empty until that response arrives.
        TextView available = new TextView(inflater.getContext());
        available.setPadding(32, 32, 32, 32);
        adapter.addHeaderView(available);
        // Without this the header would be hidden while the list is empty, so a user with no
        // payments could not see the limit.
        adapter.setHeaderWithEmptyEnable(true);
        adapter.setEmptyView(EmptyViewUtils.INSTANCE.getEmptyView(inflater.getContext(), "暂无保证金记录"));
        rv.setAdapter(adapter);

        AuctionDao.getXeMoney(new UIHandler() {
            @Override
            public void onSuccess(Result result) {
                // The whole data string is parsed into XeMoneyEntity, whose data.available holds
                // the limit.
                XeMoneyEntity entity = new Gson().fromJson(result.getData().toString(), XeMoneyEntity.class);
                available.setText("可用额度：RMB " + StringUtils.num2thousand(entity.getData().getAvailable()));
            }

            @Override
            public void onError(Result result) {
            }
        });
        EasyHttp.get(this).api(() -> "/customer/deposit/list")
                .request(new HttpCallback<HttpData<List<DepositOrderBean>>>((BaseActivity) getActivity()) {
                    @Override
                    public void onSucceed(HttpData<List<DepositOrderBean>> result) {
                        adapter.setList(result.getData());
                    }
                });
        return rv;
    }
}
