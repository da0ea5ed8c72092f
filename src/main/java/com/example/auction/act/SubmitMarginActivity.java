/*
 * Shows the margin due for an auction and pays it through Alipay. On open it fetches the amount
 * from /customer/deposit/amount. The pay button asks /customer/depositorder/create for an order
 * string, hands it to PayTask.payV2 on a background thread and brings the result back to the UI
 * thread. A result status of 9000 posts ReturnPayResult with the type on EventBus and closes the
 * screen; any other status goes to PayHelper and keeps the screen open.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.auction.R;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.entity.PayResult;
import com.example.auction.helper.PayHelper;
import com.example.auction.httpconfig.HttpData;
import com.example.auction.utils.ReturnPayResult;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.greenrobot.eventbus.EventBus;

/** Pays the margin of an auction (extra auctionId) with Alipay; a paid one posts ReturnPayResult(type). */
public class SubmitMarginActivity extends BaseActivity {
    private String auctionId;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_margin_layout);
        setTitle("缴纳保证金");
        auctionId = getIntent().getStringExtra("auctionId");
        // type falls back to "pp" when the extra is absent; it is only passed on in the success
        // event.
        type = getIntent().hasExtra("type") ? getIntent().getStringExtra("type") : "pp";
        TextView amount = findViewById(R.id.tv_amount);
        EasyHttp.get(this).api(() -> "/customer/deposit/amount?auctionId=" + auctionId)
                .request(new HttpCallback<HttpData<Integer>>(this) {
                    @Override
                    public void onSucceed(HttpData<Integer> result) {
                        // The integer amount goes through StringUtils.num2thousand before the RMB
                        // prefix is added.
                        amount.setText("RMB " + StringUtils.num2thousand(result.getData()));
                    }
                });
        findViewById(R.id.bt_pay).setOnClickListener(v -> pay());
    }

    private void pay() {
        EasyHttp.get(this).api(() -> "/customer/depositorder/create?auctionId=" + auctionId)
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // payV2 blocks until the Alipay flow ends, so it runs off the main thread;
                        // its true argument asks Alipay to show its loading indicator.
                        new Thread(() -> {
                            PayResult payResult = new PayResult(new PayTask(SubmitMarginActivity.this).payV2(result.getData(), true));
                            // The result is handled back on the UI thread because onPayResult
                            // shows a toast and may finish the activity.
                            runOnUiThread(() -> onPayResult(payResult));
                        }).start();
                    }
                });
    }

    private void onPayResult(PayResult payResult) {
        // Alipay's resultStatus 9000 means the payment succeeded; every other status, cancellation
        // included, counts as not completed.
        if ("9000".equals(payResult.getResultStatus())) {
            EventBus.getDefault().post(new ReturnPayResult(type));
            showToast("支付成功");
            finish();
        } else {
            PayHelper.INSTANCE.handlerAliPayFail(payResult);
            showToast("支付未完成");
        }
    }
}
