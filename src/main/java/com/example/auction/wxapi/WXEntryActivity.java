/*
 * Receives the callbacks that the WeChat SDK delivers to this app and turns them into screens and
 * messages. onCreate builds an IWXAPI and passes the launch intent to handleIntent, which makes
 * the SDK call back onReq or onResp. Share responses show a toast and close the screen.
 * Authorization responses send the returned code to the backend through LoginDao.wxLogin, then
 * either go to phone binding or run a blacklist check followed by LoginDao.login, which stores the
 * user and opens the main screen. Cancel and failure branches close the activity through
 * finishOperation.
 */
package com.example.auction.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.example.auction.act.BaseActivity;
import com.example.auction.act.BundPhoneActivity;
import com.example.auction.act.LoginActivity;
import com.example.auction.act.NoPasswordLoginActivity;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.bean.WxBean;
import com.example.auction.dao.LoginDao;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.persenter.BlackListPersenter;
import com.example.auction.utils.IntentUtils;
import com.example.auction.utils.MessageUtils;
import com.example.auction.utils.RongLoginUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.JsonHelper;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private static final String TAG = "WXEntryActivity";
	
	private MyHandler handler;
	
    /**
     * Created in onCreate; handleIntent dereferences it, so it must exist before any intent is
     * dispatched.
     */
    private IWXAPI mIWXAPI;
	
	/**
	 * Public so that WXPayEntryActivity registers with the same app id.
	 */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Appended to the token URL built in onResp, and masked before that URL is logged.
	 */
	private  final String SECRET = "YOUR_WX_APP_SECRET";
	
	/**
	 * The SDK parses the intent and calls back onReq or onResp on this activity, which it receives
	 * as the handler.
	 */
	private void handleIntent(Intent data) {
		mIWXAPI.handleIntent(data, this);
		
	}

	/**
	 * 微信请求获取消息时，启动本应用
	 *
	 * @param wxMediaMessage 微信传过来的数据
	 */
	public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
		// Brings the app's normal launch screen to the front.
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	/**
	 * 微信发送请求给第三方应用时被回调
	 *
	 * @param wxMediaMessage 微信传过来的数据
	 */
	public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
		// Only a WXAppExtendObject payload is shown; a null message or any other media type is
		// ignored without notice.
		if (wxMediaMessage != null && wxMediaMessage.mediaObject != null
				&& (wxMediaMessage.mediaObject instanceof WXAppExtendObject)) {
			Toast.makeText(this, ((WXAppExtendObject) wxMediaMessage.mediaObject).extInfo, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The false argument turns off the SDK's signature check.
		mIWXAPI = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
		// Any exception from dispatching the intent is only printed, so a bad intent does not
		// crash the screen.
		try {
			handleIntent(getIntent());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.e("wen", "WXEntryActivity onCreate");
			}

	/**
	 * 微信发送请求到本应用时回调，直接关闭页面
	 */
	public void onReq(BaseReq req) {
		// Requests that start in WeChat are not handled here; the screen simply closes.
		finish();
	}

	/**
	 * 调用第三方应用后第三方应用返回时的响应方法
	 */
	public void onResp(BaseResp resp) {
		String result;
		
		// Type 2 is the share response, as the inline note says; type 1 below is the authorization
		// response, which is why it can be cast to SendAuth.Resp.
		if (resp.getType() == 2) {// 微信分享 
			
			
			// Every outcome closes the screen. Success, cancel and unknown codes show a toast,
			// while a denial is only logged.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
			result = "分享成功";		
			Toast.makeText(WXEntryActivity.this, result, 1000).show();		
			finish();					
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "分享取消";

				Toast.makeText(WXEntryActivity.this, result, 1000).show();		
				finish();			
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Log.i(TAG, "拒绝");	
				finish();
				
				break;

			default:
				Log.i(TAG, "返回");
				
				Toast.makeText(WXEntryActivity.this, "分享取消", 1000).show();
				finish();
				break;
			}
			
			
		} else if (resp.getType() == 1) {
			Log.i(TAG, "type="+resp.getType());
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Log.i(TAG, "成功");
				
				 // This is the one-time code from WeChat, and it is the only value handed to
				 // LoginDao.wxLogin.
				 String code = ((SendAuth.Resp) resp).code;
				 Log.i(TAG, "errorcode="+resp.errCode+" code ="+code);
				
				final String urlString ="https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                        +WX_APP_ID+"&secret="+SECRET+"&code="+code+"&grant_type=authorization_code";   
                // 日志中隐藏secret
                Log.i(TAG, "url -> "+urlString.replace(SECRET, "***"));
                LoginDao.wxLogin( code,new UIHandler() {

					@Override
					public void onSuccess(Result result) throws Exception {
						// The data payload is itself a JSON envelope with code, msg and data.
						// getString throws if any key is missing, and the exception leaves through
						// onSuccess's throws clause.
						JSONObject object = new JSONObject(result.getData().toString());
						String resultCode = object.getString("code");
						String msg = object.getString("msg");
						String dataStr = object.getString("data");

						// Only the string "0" counts as success; any other code closes the screen
						// and shows the server's msg.
						if (resultCode != null && "0".equals(resultCode)) {

							WxBean bean = JsonHelper.fromJson(dataStr, WxBean.class);
							// A WeChat account with no phone number must bind one first, so the
							// bean and the type "WX" go to BundPhoneActivity instead of logging
							// in.
							if (bean.getPhone() == null) {     //进入绑定手机号界面
								Intent intent = new Intent(WXEntryActivity.this, BundPhoneActivity.class);
								intent.putExtra("bean", bean);
								intent.putExtra("type", "WX");
								startActivity(intent);
								finishOperation();
							} else {
								// An account that already has a phone number goes through the
								// blacklist check before it can log in.
								verifyBlackList(bean, bean.getPhone());
							}

						} else {
							finishOperation();
							Toast.makeText(WXEntryActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Result result) {
						finishOperation();
					}
				});

				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Log.i(TAG, "取消");
				finishOperation ();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Log.i(TAG, "拒绝");
				finishOperation ();
				break;

			default:
				Log.i(TAG, "返回");

				finishOperation ();
				break;
			}
	
		}

	}

	/**
	 * Ends the login flow on each cancel, error or phone-binding branch by closing the screen and
	 * dismissing the loading state. The full-success branch in loginByWx calls finish directly
	 * instead.
	 */
	private void finishOperation () {
		finish();
		cancelLoading();
	}

	/**
	 * Asks BlackListPersenter whether this phone may log in. True continues to loginByWx with the
	 * same bean; false closes the screen without a message.
	 */
	private void verifyBlackList(WxBean wxBean, final String phone){
		BlackListPersenter.INSTANCE.verifyBlackList(this, phone, new Function1<Boolean, Unit>() {
			@Override
			public Unit invoke(Boolean passed) {
				if(passed){
					loginByWx(wxBean);
				}else{
					finishOperation ();

				}
				return null;
			}
		});

	}

	/**
	 * Logs in with the WeChat openid and the login type "WX".
	 */
	private void loginByWx(final WxBean psersonal){
		LoginDao.login(psersonal.getWxOpenid(), "WX", new UIHandler() {

			@Override
			public void onSuccess(Result result) throws Exception {
				JSONObject object = new JSONObject(result.getData().toString());
				// optInt reads a missing code as 0, so only an explicit nonzero code is treated as
				// a failure.
				if (object.optInt("code") != 0) {
					finishOperation();
					Toast.makeText(WXEntryActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
					return;
				}
				// The same payload is parsed again into LoginUserInfo. It is flagged as logged in
				// and persisted before RongLoginUtils.initrong runs.
				LoginUserInfo user = new Gson().fromJson(result.getData().toString(), LoginUserInfo.class);
				user.setLogin(true);
				user.setOneOpen(true);
				user.setHomeShow(true);
				MessageUtils.addAlias(user.getUser_info().getId());
				LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), user);
				RongLoginUtils.initrong();
				// Closes this screen and any login screens still held in static fields, so that
				// backing out of the main screen does not return to a login page.
				finish();
				if (LoginActivity.login != null) {
					LoginActivity.login.finish();
				}
				if (NoPasswordLoginActivity.login != null) {
					NoPasswordLoginActivity.login.finish();
				}
				IntentUtils.tomain(WXEntryActivity.this);

			}

			@Override
			public void onError(Result result) {
				finishOperation();
			}

		});
	}


	/**
	 * Holds the activity only weakly, so a queued message cannot keep a finished activity alive.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<WXEntryActivity> wxEntryActivityWeakReference;

		public MyHandler(WXEntryActivity activity) {
			wxEntryActivityWeakReference = new WeakReference<>(activity);
		}

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

				// Expects a "result" string holding JSON with openid, access_token, refresh_token
				// and scope. Any missing key throws a JSONException, which is only logged.
				case 1: // 获取授权信息成功返回
					Bundle data = msg.getData();
					try {
						JSONObject jo = new JSONObject(data.getString("result"));

						String openid = jo.getString("openid");
						String access_token = jo.getString("access_token");
						String refresh_token = jo.getString("refresh_token");
						String scope = jo.getString("scope");

						Log.e("sss", openid + "," + access_token);
					} catch (JSONException e) {
						Log.e(TAG, e.getMessage());
					}
					break;
			}


		}
	}
	
}
