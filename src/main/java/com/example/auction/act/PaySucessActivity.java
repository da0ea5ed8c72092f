/*
 * Shows the payment-success screen for one order. The static start methods put the order id into
 * the intent, and onCreate reads it, binds the views and asks PayRemindApi through EasyHttp for
 * the mailing status and a tip text. When the status is 0, the HTML tip is shown and the confirm
 * button is hidden. The two button handlers close order screens, then either return or open the
 * mailing screen.
 */
package com.example.auction.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.auction.R;
import com.example.auction.api.PayRemindApi;
import com.example.auction.httpconfig.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

public class PaySucessActivity extends BaseActivity {

    /**
     * The one extra key shared by both start methods and getIntentData.
     */
    private static final String INTENT_IN_ORDER_ID  = "orderId";

    private String orderId;
    private TextView tipsTv;
    private View confirmBtn;


    public static void start(Activity activity, String orderID){
        Intent intent = new Intent(activity, PaySucessActivity.class);
        intent.putExtra(INTENT_IN_ORDER_ID, orderID);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, String orderID){
        Intent intent = new Intent(activity, PaySucessActivity.class);
        intent.putExtra(INTENT_IN_ORDER_ID, orderID);
        // Request code 1 is what the calling activity sees in onActivityResult.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_sucess_layout);

        // The order matters: orderId and the views must be set before getPayRemind, since its
        // callback writes into tipsTv and confirmBtn.
        getIntentData();

        init();

        getPayRemind();
    }

    private void getIntentData(){
        orderId = getString(INTENT_IN_ORDER_ID);
    }

    private void init() {
        setTitle(this, "");
        confirmBtn = findViewById(R.id.confirmBtn);
        tipsTv = (TextView) findViewById(R.id.tipsTv);
    }

    private void getPayRemind(){
        // With a null or empty id, no request is sent and the layout keeps its default state.
        if (TextUtils.isEmpty(orderId)){
            ToastUtils.show("orderId不能为空");
            return;
        }

        PayRemindApi payRemindApi = new PayRemindApi();
        payRemindApi.setOrderId(orderId);
        EasyHttp.get(this)
                .api(payRemindApi)
                .request(new HttpCallback<HttpData<PayRemindApi.PayRemindApiResult>>(this) {
                    @Override
                    public void onSucceed(HttpData<PayRemindApi.PayRemindApiResult> result) {
                        setViewData(result.getData());
                    }
                });
    }

    private void setViewData(PayRemindApi.PayRemindApiResult payRemindApiResult){
        int mailingStatus = payRemindApiResult.getMailingStatus();
        String  tipContent = payRemindApiResult.getTipContent();
        // Any other status leaves both views as the layout set them.
        if (mailingStatus == 0){
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(Html.fromHtml(tipContent));
            confirmBtn.setVisibility(View.GONE);
        }
    }


  public void goback(View view){
      // The order-details screen is reached through its static instance field and finished first,
      // so going back does not land on it.
      if (OrderDetailsActivityNew.instance!=null){
          OrderDetailsActivityNew.instance.finish();
      }
      finish();
    }

    public void godetail(View view){
        // Open order list and order details screens are closed before the mailing screen is
        // opened, and then this screen finishes.
        ActivityUtils.finishActivity(MyOrderListActivity.class);
        ActivityUtils.finishActivity(OrderDetailsActivityNew.class);
        OrderMailActivity.launcher(context);
        finish();
    }

}
