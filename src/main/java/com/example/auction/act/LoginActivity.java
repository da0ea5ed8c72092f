/*
 * Runs the login screen: phone plus password, phone plus SMS code, Alipay authorization and WeChat
 * authorization. The WeChat, Alipay and login-button paths first require the privacy checkbox to
 * be ticked; phone and Alipay logins then pass a blacklist check before the LoginDao request is
 * made. A successful phone or Alipay login parses LoginUserInfo from the response, sets its login
 * flags, registers a push alias, stores it through LocalKeeperNew, initializes Rong and opens the
 * main screen. Most network callbacks move their UI work onto the main thread with runOnUiThread,
 * while the Alipay result travels from a worker thread to mHandler.
 */
package com.example.auction.act;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.bean.WxBean;
import com.example.auction.dao.LoginDao;
import com.example.auction.entity.AuthResult;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.helper.WebViewHelper;
import com.example.auction.httpconfig.UrlUtils;
import com.example.auction.persenter.BlackListPersenter;
import com.example.auction.popup.ContentConfirmPopup;
import com.example.auction.utils.ButtonUtils;
import com.example.auction.utils.IntentUtils;
import com.example.auction.utils.LoginHelper;
import com.example.auction.utils.MessageUtils;
import com.example.auction.utils.NoDoubleClickListener;
import com.example.auction.utils.OrderInfoUtil2_0;
import com.example.auction.utils.RongLoginUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.JsonHelper;
import com.example.auction.utils.httputils.Result;
import com.example.auction.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Points at the most recently created instance; it is set in onCreate and cleared in onDestroy
     * only while it still points to that instance, so an older instance being destroyed cannot
     * clear a newer one. Success paths call finish on it.
     */
    public static LoginActivity login;
    private TextView prpolicy, userTv;
    private EditText edit_password, edit_phone;
    private TextView get_validation;
    private Button bt_login;
    private TextView txt_registered;
    private TextView no_password_login;
    private TextView forget_password;
    private TextView weixin;
    private TextView zhifubao;
    private IWXAPI mIWXAPI;
    /**
     * 1 means password login and 2 means SMS-code login; the no_password_login toggle sets it and
     * loginOperation reads it to choose the request.
     */
    private int loginType = 2; //默认免密登录
    CountDownTimer countDownTimer;
    /**
     * Number shown on the code button during the countdown; it is reset to 60 on each successful
     * send and decremented on each tick.
     */
    private int secondsLeft = 60;
    private String validationMsg;
    private CheckBox check;
    /**
     * Dialing code without the leading '+', sent with the code request; onActivityResult replaces
     * it after a country is picked.
     */
    private String countryNum = "86";
    TextView myTitle;
    private TextView phone_number;

    // 商户PID
    public static final String PID = "YOUR_ALIPAY_PID";
    // 应用APPID
    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    // 商户私钥，pkcs8格式
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    /**
     * When this is non-empty, authV2 signs in RSA2 mode with it; otherwise it signs with
     * RSA_PRIVATE.
     */
    public static final String RSA2_PRIVATE = "";
    public static final String TARGET_ID = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the static reference exists even if a callback fires
        // during setup.
        login = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        // The WeChat API object must exist and be registered before onClick can send an
        // authorization request through it.
        mIWXAPI=WXAPIFactory.createWXAPI(this, WXEntryActivity.WX_APP_ID, true);

        /**
         * 将该app注册到微信
         */
        mIWXAPI.registerApp(WXEntryActivity.WX_APP_ID);
        init();
    }

    private void init() {
        myTitle=findViewById(R.id.myTitle);
        bt_login = findViewById(R.id.bt_login);
        txt_registered = findViewById(R.id.txt_registered);
        no_password_login = findViewById(R.id.no_password_login);
        forget_password = findViewById(R.id.forget_password);
        get_validation = findViewById(R.id.get_validation);
        weixin = findViewById(R.id.weixin);
        zhifubao = findViewById(R.id.zhifubao);
        edit_password = findViewById(R.id.edit_password);
        edit_phone = findViewById(R.id.edit_phone);
        prpolicy = findViewById(R.id.prpolicy);
        userTv = findViewById(R.id.userTv);
        check = findViewById(R.id.check);
        phone_number = findViewById(R.id.phone_number);

        bt_login.setOnClickListener(this);
        txt_registered.setOnClickListener(this);
        no_password_login.setOnClickListener(this);
        forget_password.setOnClickListener(this);
        weixin.setOnClickListener(this);
        zhifubao.setOnClickListener(this);
        prpolicy.setOnClickListener(this);
        userTv.setOnClickListener(this);
        phone_number.setOnClickListener(this);
        // The code button is kept out of the shared onClick and uses NoDoubleClickListener, which
        // filters its repeated taps.
        get_validation.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                getValidation();
            }
        });

        // The "login" preferences file holds both the first-run notice flag and the last phone
        // number saved after a successful login.
        SharedPreferences preferences = getSharedPreferences("login",
                MODE_PRIVATE);
        boolean log_isshow = preferences.getBoolean("log_isshow", false);

        // The notice cannot be closed by back or an outside touch; cancelling writes nothing, so
        // the notice appears again the next time init runs, and only confirming stops it.
        if (!log_isshow) {
            new XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new ContentConfirmPopup(this, "SYZYTS", new OnCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    }, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            SharedPreferences preferences = getSharedPreferences(
                                    "login", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("log_isshow", true);
                            // commit writes synchronously, so the flag is on disk before the popup
                            // closes.
                            editor.commit();
                        }
                    }
                    ))
                    .show();
        }
    }

    /**
     * Requests an SMS code for the entered phone with countryNum, and on success starts a
     * 60-second countdown on the code button.
     */
    private void getValidation() {//获取验证码
        if (edit_phone.getText().toString().length() == 0) {
            showToast("请输入手机号");
            return;
        }
        LoginDao.getValidation(new UIHandler() {
            @Override
            public void onError(Result rs) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, rs.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(rs.getData().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The response data is JSON whose boolean "data" says whether the code was
                        // sent and whose "msg" holds the text shown when it was not.
                        validationMsg = object.optString("msg");
                        if (object.optBoolean("data")) {
                            secondsLeft = 60;
                            //设置倒计时
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            // Runs 60000 ms with a 1000 ms interval; the first tick shows "(60)",
                            // the next "(59)", and so on, and onFinish restores the original
                            // label.
                            countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    get_validation.setText("(" + secondsLeft + ")");
                                    secondsLeft--;
                                }

                                @Override
                                public void onFinish() {
                                    get_validation.setText("获取验证码");
                                }
                            }.start();
                            Toast.makeText(LoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, validationMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        },edit_phone.getText().toString(), countryNum);
    }

    /**
     * Logs in with the Alipay openid from the bound account, then stores the user, initializes
     * Rong and opens the main screen; errors are ignored.
     */
    private void loginByAli(WxBean bean) {

        LoginDao.login(bean.getAliOpenid(), "ALI",new UIHandler() {
            @Override
            public void onError(Result rs) {

            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                LoginUserInfo userInfo = new Gson().fromJson(rs.getData().toString(), LoginUserInfo.class);
                userInfo.setLogin(true);
                userInfo.setOneOpen(true);
                userInfo.setHomeShow(true);
                MessageUtils.addAlias(userInfo.getUser_info().getId());
                LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), userInfo);
                RongLoginUtils.initrong();
                // Finishes this screen and also the instance held in login, which may be a
                // different LoginActivity, before the main screen is opened.
                LoginActivity.this.finish();
                if (login != null) {
                    login.finish();
                }
                IntentUtils.tomain(LoginActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Shared debounce keyed by view id; a second tap on the same view within ButtonUtils'
        // window is dropped.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.weixin:
                if (!check.isChecked()) {
                    showToast("请查阅并勾选隐私条款");
                    return;
                }
                if (!CustomApplication.getInstance().isWXAppInstalledAndSupported(this)) {
                    return;
                }

                // The request asks for user-info scope and carries a fixed state value; sendReq
                // hands it to the WeChat app.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "auction_wx_login";
                mIWXAPI.sendReq(req);

                break;
            case R.id.zhifubao:
                if (!check.isChecked()) {
                    showToast("请查阅并勾选隐私条款");
                    return;
                }
                authV2();
                break;
            case R.id.bt_login:
                try {
                    if (!check.isChecked()) {
                        showToast("请查阅并勾选隐私条款");
                        break;
                    }
                    String phone = edit_phone.getText().toString();
                    if (phone.length() == 0) {
                        showToast("请输入手机号");
                        return;
                    }

                    // The callback receives whether the phone is allowed; only true continues to
                    // loginOperation, and nothing runs for a blocked number.
                    BlackListPersenter.INSTANCE.verifyBlackList(this, phone, new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean allowed) {
                            if (allowed) {
                                loginOperation();
                            }
                            return null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.txt_registered:
                startActivity(new Intent(LoginActivity.this,RegisteredActivity.class));
                break;

            case R.id.no_password_login:
                // The label names the mode a tap switches to: "密码登录" switches to password mode
                // (loginType 1), and any other label switches to code mode (loginType 2), clearing
                // the password field each time.
                if (no_password_login.getText().toString().equals("密码登录")) {
                    no_password_login.setText("免密登录");
                    loginType = 1;
                    myTitle.setText("密码登录");
                    edit_password.setHint("请输入密码");
                    edit_password.setText("");
                    get_validation.setVisibility(View.GONE);
                    forget_password.setVisibility(View.VISIBLE);

                }else {
                    no_password_login.setText("密码登录");
                    loginType = 2;
                    myTitle.setText("免密登录");
                    edit_password.setHint("请输入验证码");
                    edit_password.setText("");
                    get_validation.setVisibility(View.VISIBLE);
                    forget_password.setVisibility(View.GONE);
                }
                break;
            case R.id.forget_password:
                intent.setClass(LoginActivity.this, FindPasswordActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.phone_number:
                Intent countryIntent = new Intent();
                countryIntent.setClass(this, CountryActivity.class);
                // Request code 12 is the value onActivityResult checks to read the chosen country.
                startActivityForResult(countryIntent, 12);
                break;
            case R.id.prpolicy:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", UrlUtils.online+"/#/secret");
                intent.putExtra("title", "隐私条款");
                intent.putExtra("isrule",true);
                startActivity(intent);
                break;
            case R.id.userTv:
                WebViewHelper.INSTANCE.jumpUsage(getActivity(),"用户协议");
                break;
            default:
                break;
        }
    }

    /**
     * Picks the request from loginType: 1 calls login with the password, any other value calls
     * noPasswordLogin with the SMS code.
     */
    private void loginOperation() {
        try {
            if (loginType == 1) {//密码登录
                login();
            } else {
                noPasswordLogin();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝登录
     */

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is the map returned by AuthTask.authV2 on the worker thread; msg.what is not
            // checked, so any message sent to this handler is read as an auth result.
            AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
            // 判断resultStatus 为"9000"且result_code
            // 为"200"则代表授权成功
            if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                Log.e("sss", "" + authResult.getResultStatus());
              LoginDao.zfbLogin(authResult.getAuthCode(), new UIHandler() {
                  @Override
                  public void onError(Result rs) {

                  }

                  @Override
                  public void onSuccess(Result rs) throws Exception {
                      // zfbLogin's data is an envelope with code, msg and data; only code "0"
                      // continues, and data holds the WxBean JSON.
                      JSONObject object = new JSONObject(rs.getData().toString());
                      String code = object.getString("code");
                      String msg = object.getString("msg");
                      String data = object.getString("data");
                      if (code == null || !"0".equals(code)){
                          Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                          return;
                      }

                      WxBean bean = JsonHelper.fromJson (data, WxBean.class);
                      // A null phone sends the user to BundPhoneActivity with the bean and type
                      // "ALI" so a phone can be bound before logging in.
                      if (bean.getPhone() == null) {// 未绑定手机号，先去绑定
                          Intent intent = new Intent(LoginActivity.this, BundPhoneActivity.class);
                          intent.putExtra("bean", bean);
                          intent.putExtra("type", "ALI");
                          startActivity(intent);
                      } else {
                          // 绑定过手机号，登录
                          String phone = bean.getPhone().toString();
                          // The bound phone goes through the same blacklist check as phone login,
                          // and loginByAli runs only when it is allowed.
                          BlackListPersenter.INSTANCE.verifyBlackList(LoginActivity.this, phone, new Function1<Boolean, Unit>() {
                              @Override
                              public Unit invoke(Boolean allowed) {
                                  if (allowed) {
                                      loginByAli(bean);
                                  }
                                  return null;
                              }
                          });
                      }
                  }
              });


            } else {
                // 其他状态值则为授权失败
                Toast.makeText(LoginActivity.this, "失败" + authResult, Toast.LENGTH_SHORT).show();

            }
        };
    };

    /**
     * 支付宝账户授权业务
     */
    public void authV2()
    {
        // rsa2 is true only when RSA2_PRIVATE has characters; it selects both the key and the
        // signing mode used below.
        boolean rsa2 = (RSA2_PRIVATE.length() > 0);
        Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(PID, APPID, TARGET_ID, rsa2);
        String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);

        String privateKey = rsa2 ? RSA2_PRIVATE : RSA_PRIVATE;
        String sign = OrderInfoUtil2_0.getSign(authInfoMap, privateKey, rsa2);
        // The auth string is the encoded parameters followed by '&' and the signature produced
        // over the same map.
        final String authInfo = info + "&" + sign;
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(LoginActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                // AuthTask.authV2 blocks until the user finishes in Alipay, so it runs on a new
                // thread and its result is posted to mHandler rather than touching views here.
                mHandler.sendMessage(msg);
            }
        };
        // 授权在子线程中执行
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Password login: shows a loading indicator that both callbacks dismiss, then succeeds only
     * when the response code is 0 and access_token is non-empty.
     */
    private void login() throws Exception{
        showLoading();
        LoginDao.getCheck(edit_phone.getText().toString(),edit_password.getText().toString(), new UIHandler() {
            @Override
            public void onError(Result rs) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });

            }
            @Override
            public void onSuccess(Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            String token = object.optString("access_token");

                            // A non-zero code, or code 0 with an empty token, shows the server's
                            // msg instead.
                            if (object.optInt("code") == 0){
                                if (!TextUtils.isEmpty(token)) {
                                    LoginUserInfo userInfo = new Gson().fromJson(rs.getData().toString(), LoginUserInfo.class);
                                    userInfo.setLogin(true);
                                    userInfo.setOneOpen(true);
                                    userInfo.setHomeShow(true);
                                    MessageUtils.addAlias(userInfo.getUser_info().getId());
                                    LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), userInfo);
                                    RongLoginUtils.initrong();
                                    // Unlike noPasswordLogin, this path opens the main screen
                                    // without finishing this activity.
                                    IntentUtils.tomain(LoginActivity.this);

                                    SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    // The entered phone is saved under "phoneNumber" in the
                                    // "login" preferences after the user info has been stored.
                                    editor.putString("phoneNumber", edit_phone.getText().toString());
                                    editor.commit();
                                } else {
                                    String msg = object.getString("msg");
                                    showToast(msg);
                                }
                            }else {
                                String msg = object.getString("msg");
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    /**
     * SMS-code login: sends the phone and the code typed in the password field; errors show the
     * Result message.
     */
    private void noPasswordLogin(){
        LoginDao.noPasswordLogin(edit_phone.getText().toString(), edit_password.getText().toString(), new UIHandler() {
            @Override
            public void onError(Result rs) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(rs.getMsg());
                    }
                });

            }
            @Override
            public void onSuccess(Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            String token = object.optString("access_token");
                            // Success here is decided by a non-empty access_token alone; the
                            // response code is not read.
                            if (!TextUtils.isEmpty(token)){
                                LoginUserInfo userInfo = new Gson().fromJson(rs.getData().toString(), LoginUserInfo.class);
                                userInfo.setLogin(true);
                                userInfo.setOneOpen(true);
                                userInfo.setHomeShow(true);
                                MessageUtils.addAlias(userInfo.getUser_info().getId());
                                LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), userInfo);
                                RongLoginUtils.initrong();
                                // Finishes the static instance and this one before opening the
                                // main screen, so neither stays on the back stack.
                                if (login != null) {
                                    login.finish();
                                }
                                LoginActivity.this.finish();
                                IntentUtils.tomain(LoginActivity.this);
                                SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("phoneNumber", edit_phone.getText().toString());
                                editor.commit();
                            }else {
                                String msg = object.getString("msg");
                                Toast.makeText(LoginActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the country picker result is read; for example, countryNumber "+852" becomes
        // countryNum "852" and the label shows the name followed by "(+852)".
        if (requestCode == 12 && resultCode == RESULT_OK) {
            try {
                Bundle bundle = data.getExtras();
                String countryName = bundle.getString("countryName");
                String countryNumber = bundle.getString("countryNumber");
                countryNum = countryNumber.replace("+", "");
                phone_number.setText(countryName + "(" + countryNumber + ")");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored login user info is cleared each time this screen resumes, so a user returning
        // here is treated as logged out until a login succeeds.
        LoginHelper.INSTANCE.clearLoginUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled so its callbacks stop writing to the destroyed view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Cleared only if it still refers to this instance, leaving a newer LoginActivity's
        // reference intact.
        if (login == this) {
            login = null;
        }
    }
}
