/*
 * Shows the user's orders as four swipeable tabs bound to a SlidingTabLayout, opening on the tab
 * index passed in the launch intent. Each time the screen resumes, it asks for the order list and
 * shows a payment notice link only when records come back. Tapping that link fetches a pay key
 * and, when the key is non-empty, opens PayNoticeWebViewActivity with it. onCreate must bind the
 * views, then attach the adapter, then select the tab, because tab selection needs the pager
 * already linked to the tab layout.
 */
package com.example.auction.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.auction.Adapter.CommonPagerAdapter;
import com.example.auction.R;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.OrderListEntity;
import com.example.auction.fragment.MyOrderFragment;
import com.example.auction.fragment.NoMailFragment;
import com.example.auction.utils.ButtonUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的订单
 */
public class MyOrderListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key that carries the starting tab index, from 0 "全部" to 3 "待发货".
     */
    public static final String INTENT_IN_INDEX = "index";
    private SlidingTabLayout tabLayout;
    private ImageButton img_back;
    private TextView pay_notice;
    /**
     * Holds the last pay key received. It is sent on only when it is non-empty.
     */
    String paykey;
    private ViewPager my_viewpager;

    /**
     * Opens this screen on the given tab. The index is read back in setDefaultSelect.
     */
    public static void launcher(Context context, int index) {
        Intent intent = new Intent(context, MyOrderListActivity.class);
        intent.putExtra(INTENT_IN_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_list_layout);
        initView();
        setAdapter();
        setDefaultSelect();
    }

    private void setDefaultSelect() {
        // Reads the launch index through BaseActivity's getInt. It runs after setAdapter, so the
        // tab layout already has pages to select.
        int index = getInt(INTENT_IN_INDEX);
        tabLayout.setCurrentTab(index);

    }

    private void setAdapter() {
        // Tab titles and fragments are paired by position, so both lists must stay in the same
        // order and have the same length.
        ArrayList<CommonPagerAdapter.PagerAdapterBean> beanList = new ArrayList<>();
        beanList.add(new CommonPagerAdapter.PagerAdapterBean("全部"));
        beanList.add(new CommonPagerAdapter.PagerAdapterBean("待付款"));
        beanList.add(new CommonPagerAdapter.PagerAdapterBean("待审核"));
        beanList.add(new CommonPagerAdapter.PagerAdapterBean("待发货"));

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(MyOrderFragment.getInstance(0));
        fragmentList.add(MyOrderFragment.getInstance(1));//待付款
        fragmentList.add(MyOrderFragment.getInstance(6));//待审核
        fragmentList.add(new NoMailFragment(0, 2));//待发货
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), beanList, fragmentList);
        my_viewpager.setAdapter(pagerAdapter);
        // Keeps all four pages alive, so switching tabs does not rebuild the fragments.
        my_viewpager.setOffscreenPageLimit(beanList.size());
        tabLayout.setViewPager(my_viewpager);
    }

    private void initView() {
        pay_notice = (TextView) findViewById(R.id.pay_notice);
        my_viewpager = (ViewPager) findViewById(R.id.my_viewpager);
        img_back = (ImageButton) findViewById(R.id.img_fanhui);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        pay_notice.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    //获取支付key
    private void getPayKey() {
        PayDao.getPayKey(new UIHandler() {

            @Override
            public void onSuccess(final Result result) throws Exception {

                MyOrderListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only a code of 0 is acted on. Any other code, a missing key or a
                            // parse error does nothing visible.
                            JSONObject json = new JSONObject(result.getData().toString());
                            int code = json.getInt("code");
                            if (code == 0){
                                paykey = json.optString("data");

                                if (paykey != null && !TextUtils.isEmpty(paykey)){
                                    Intent intent = new Intent(MyOrderListActivity.this,PayNoticeWebViewActivity.class);
                                    intent.putExtra("paykey", paykey);
                                    startActivity(intent);
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(final Result result) {
                MyOrderListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }
        });


    }

    @Override
    public void onClick(View v) {

        // Ignores repeated taps on the same view id that arrive in quick succession, so a double
        // tap cannot start two pay-key requests or finish twice.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }

        switch (v.getId()) {
            case R.id.img_fanhui:
                finish();
                break;
            case R.id.pay_notice://支付通知
                getPayKey();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the notice reflects orders that changed while the user was
        // away.
        getServernoticeOfPayment();
    }

    //获取数据
    private void getServernoticeOfPayment(){
        PayDao.getOrderList(1,1,new UIHandler() {
            @Override
            public void onSuccess(final Result result) throws Exception {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            OrderListEntity entity = new Gson().fromJson(result.getData().toString(),OrderListEntity.class);

                            // The notice is visible only when the response holds at least one
                            // record. A null at any level, or an empty list, hides it.
                            if (entity != null && entity.getData() != null && entity.getData().getRecords() != null
                                    && entity.getData().getRecords().size() > 0){
                                pay_notice.setVisibility(View.VISIBLE);
                            }else {
                                pay_notice.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // On failure the notice keeps whatever visibility it had.
            @Override
            public void onError(Result result) {

            }
        });
    }



}
