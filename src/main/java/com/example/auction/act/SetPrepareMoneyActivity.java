/*
 * Sends a price for a lot as either a pre-bid or a network entrust. proxyState() picks the mode,
 * and the mode selects the title and the tip code fetched from AppCommonPresenter. The submit
 * button sends lotId, price and that state to /customer/lot/setProxy. A subclass changes only
 * proxyState(); the lot id, the heading text and the bidder number all come from intent extras.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.httpconfig.HttpData;
import com.example.auction.persenter.AppCommonPresenter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import kotlin.Unit;

/** Sets a pre-bid on a lot; SetAgentMoneyActivity sets a network entrust the same way. */
public class SetPrepareMoneyActivity extends BaseActivity {
    private EditText et_price;

    /** The server's preProxyState: 1 pre-bid, 2 network entrust. */
    protected int proxyState() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_proxy_money_layout);
        // Only 2 counts as an entrust; any other value, 1 included, gives the pre-bid title and
        // tip code.
        boolean entrust = proxyState() == 2;
        setTitle(entrust ? "网络委托" : "预出价");
        ((TextView) findViewById(R.id.tv_title_txt)).setText(getIntent().getStringExtra("title_txt"));
        String signNo = getIntent().getStringExtra("signNo");
        ((TextView) findViewById(R.id.tv_sign_no)).setText(TextUtils.isEmpty(signNo) ? "" : "竞买号：" + signNo);
        TextView tip = findViewById(R.id.tv_tip);
        // The tip arrives later as a Spanned; the lambda returns Unit because the callback is a
        // Kotlin function type.
        AppCommonPresenter.INSTANCE.getCommonTipByCode(entrust ? "SZWLWT" : "SZYCJ", spanned -> {
            tip.setText(spanned);
            return Unit.INSTANCE;
        });
        et_price = findViewById(R.id.et_price);
        findViewById(R.id.bt_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String price = et_price.getText().toString().trim();
        // Only emptiness is checked; no number is parsed here, and the trimmed text goes into the
        // query exactly as typed.
        if (price.isEmpty()) {
            showToast("请输入金额");
            return;
        }
        String lotId = getIntent().getStringExtra("lotid");
        EasyHttp.get(this).api(() -> "/customer/lot/setProxy?lotId=" + lotId + "&price=" + price + "&preProxyState=" + proxyState())
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        // On success the server's message is shown and the screen closes.
                        showToast(result.getMsg());
                        finish();
                    }
                });
    }
}
