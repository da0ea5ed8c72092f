/*
 * Receives WeChat Pay results for the app and acts on them. onCreate and onNewIntent both pass
 * their intent to IWXAPI.handleIntent, which calls back onResp, and only pay responses (type 5)
 * are processed. On success it records a deposit-recharge flag in the "login" preferences, then,
 * when an order detail screen is open, starts the pay success screen and refreshes that detail. On
 * cancel or a communication error it shows a failure toast and asks the backend to remove the open
 * order.
 */
package com.example.auction.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.act.OrderDetailsActivityNew;
import com.example.auction.act.PaySucessActivity;
import com.example.auction.dao.OrderDao;
import com.example.auction.helper.CanclePayListener;
import com.example.auction.helper.PayHelper;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_pay_result);
        
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, WXEntryActivity.WX_APP_ID);
        
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent in step with the newest result when the activity is reused.
		setIntent(intent);
    	api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		if(resp.getType() == 5){
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {

				Log.d("wxPay", "pay succeed");
				finish();
				SharedPreferences sharedPreferences= getSharedPreferences("login", MODE_PRIVATE);
				// The flag becomes "yes" only when it was "mine_start" before; any other earlier
				// value, including a missing one, becomes "no".
				if (sharedPreferences.getString("chongzhibaozhengjin", "").equals("mine_start")) {
					SharedPreferences.Editor editor=sharedPreferences.edit();
					editor.putString("chongzhibaozhengjin", "yes");
					editor.commit();
				}else {
					SharedPreferences.Editor editor=sharedPreferences.edit();
					editor.putString("chongzhibaozhengjin", "no");
					editor.commit();
				}
				// A null static instance skips both the success screen and the detail refresh.
				if (OrderDetailsActivityNew.instance != null) {
					PaySucessActivity.startForResult(this, OrderDetailsActivityNew.orderId);
					try {
						OrderDetailsActivityNew.instance.updateDetail();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				// On cancel, this screen stays open until PayHelper reports back through onResult.
				// The toast and the order removal run at once.
				PayHelper.INSTANCE.requestCanclePay(new CanclePayListener() {
					@Override
					public void onResult() {
						WXPayEntryActivity.this.finish();
					}
				});

				showToast("支付失败");
				if (OrderDetailsActivityNew.instance != null) {
					removeOrder(OrderDetailsActivityNew.orderId);
				}
			} else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
				showToast("支付失败");
				finish();
				if (OrderDetailsActivityNew.instance != null) {
					removeOrder(OrderDetailsActivityNew.orderId);
				}
			}
		}
	}


	/**
	 * Sends the order id in a map to OrderDao.removeOrderId and ignores both the success and the
	 * error result.
	 */
	private void removeOrder(String orderId){
		Map<String,Object> map=new HashMap<>();
		map.put("orderId",orderId);
		OrderDao.removeOrderId(map, new UIHandler() {
			@Override
			public void onSuccess(Result result) throws Exception {

			}

			@Override
			public void onError(Result result) {

			}
		});
	}
}
