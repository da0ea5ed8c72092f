/*
 * Loads the orders named by the ids extra and lists each with its state and price. It sums their
 * prices and shows the pay button while any of them is unpaid. pay asks OrderDao for WeChat Pay
 * parameters, maps them into a PayReq with Gson and sends it through the WeChat API, storing ids
 * in the static orderId first. The static instance points at the live screen; onDestroy clears it
 * only if it still points here.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.OrderDao;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情: the orders of the extra "ids" (comma-joined), paid together through WeChat Pay while
 * unpaid. The pay answer arrives in WXPayEntryActivity, which reads instance and orderId.
 */
public class OrderDetailsActivityNew extends BaseActivity {
    /**
     * Set in onCreate; when several of these screens are open it holds the newest one.
     */
    public static OrderDetailsActivityNew instance;
    /**
     * Written just before the pay request is sent, so it holds the ids of the last payment
     * started.
     */
    public static String orderId;
    private String ids;
    private TextView tv_orders;
    private TextView tv_total;
    private View bt_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        setTitle("订单详情");
        instance = this;
        // The comma-joined string is passed unchanged to both getOrderDetail and wxPay.
        ids = getString("ids");
        tv_orders = findViewById(R.id.tv_orders);
        tv_total = findViewById(R.id.tv_total);
        bt_pay = findViewById(R.id.bt_pay);
        bt_pay.setOnClickListener(v -> pay());
        updateDetail();
    }

    public void updateDetail() {
        OrderDao.getOrderDetail(ids, new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                JSONObject json = new JSONObject(result.getData().toString());
                // getInt throws when code is missing; a non-zero code shows msg and keeps the
                // previous text.
                if (json.getInt("code") != 0) {
                    showToast(json.getString("msg"));
                    return;
                }
                JSONArray rows = json.getJSONArray("data");
                StringBuilder text = new StringBuilder();
                int total = 0;
                boolean unpaid = false;
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject order = rows.getJSONObject(i);
                    // States are compared as strings: 1 is awaiting payment, 4 is completed, 6 is
                    // under review, and any other value is shown as paid.
                    String state = order.getString("vailOrderStatus");
                    text.append(order.getString("auctionName")).append("\nLot ").append(order.getString("lotNum")).append(' ')
                            .append(order.getString("lotName")).append("  RMB ").append(StringUtils.num3thousand(order.getInt("totalPrice") + ""))
                            .append("  ").append("1".equals(state) ? "待付款" : "4".equals(state) ? "已完成" : "6".equals(state) ? "审核中" : "已付款")
                            .append("\n\n");
                    // Prices are summed as int; for example, orders of 1200 and 300 give a total
                    // of 1500.
                    total += order.getInt("totalPrice");
                    // A single unpaid order is enough to show the pay button, and one payment
                    // covers all ids.
                    unpaid |= "1".equals(state);
                }
                // trim drops the blank lines appended after the last order.
                tv_orders.setText(text.toString().trim());
                tv_total.setText("合计：RMB " + StringUtils.num3thousand(total + ""));
                bt_pay.setVisibility(unpaid ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Result result) {
                showToast(result.getMsg());
            }
        });
    }

    private void pay() {
        OrderDao.wxPay(ids, new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                JSONObject json = new JSONObject(result.getData().toString());
                if (json.getInt("code") != 0) {
                    showToast(json.getString("msg"));
                    return;
                }
                // Gson fills PayReq's fields by name, so the keys of the data object must match
                // them.
                PayReq req = new Gson().fromJson(json.getJSONObject("data").toString(), PayReq.class);
                orderId = ids;
                // A new API object is created for each payment and registered with the app id
                // before the request is sent.
                IWXAPI api = WXAPIFactory.createWXAPI(OrderDetailsActivityNew.this, WXEntryActivity.WX_APP_ID);
                api.registerApp(WXEntryActivity.WX_APP_ID);
                api.sendReq(req);
            }

            @Override
            public void onError(Result result) {
                showToast(result.getMsg());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer screen's reference when an older screen is destroyed after it.
        if (instance == this) {
            instance = null;
        }
    }
}
