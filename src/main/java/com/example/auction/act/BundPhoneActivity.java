/*
 * Binds a phone number to an account that signed in through a third-party login, identified by the
 * WxBean and the type passed in the intent. Requesting a code first checks the number with
 * BlackListPersenter, then asks LoginDao to send a code and starts a 60-second countdown on the
 * button. Binding sends the country code, the code and the bean to LoginDao.bundPhone. On success
 * it logs in again with the openid that matches type, stores the returned user info, closes this
 * screen and any open login screens, and opens the main screen. countryNum starts as 86 and is
 * replaced by the result from CountryActivity.
 */
package com.example.auction.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.bean.WxBean;
import com.example.auction.dao.LoginDao;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.persenter.BlackListPersenter;
import com.example.auction.utils.IntentUtils;
import com.example.auction.utils.LoginHelper;
import com.example.auction.utils.MessageUtils;
import com.example.auction.utils.RongLoginUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号
 * */

public class BundPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText phone_edit;
    private EditText edit_yz;
    private Button bt_login;
    private TextView password_login;
    private TextView get_validation;
    CountDownTimer countDownTimer;
    private String countryNum = "86";//默认为86 选择国家后需要将值赋值到这个字段
    private String validationMsg;


    private WxBean bean;
    private String type;//WX ALI

    private TextView phone_number;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bund_phone_layout);
        init();
    }



    private void init() {
        setTitle(BundPhoneActivity.this, "绑定手机号");
        phone_edit = findViewById(R.id.phone_edit);
        edit_yz = findViewById(R.id.edit_yz);
        bt_login = findViewById(R.id.bt_login);
        password_login = findViewById(R.id.password_login);
        get_validation = findViewById(R.id.get_validation);
        phone_number = findViewById(R.id.phone_number);
        password_login.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        get_validation.setOnClickListener(this);
        // bean and type come from the launching screen and must be present before the bind button
        // is pressed, since bundPhone and the follow-up login dereference both.
        bean = (WxBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getStringExtra("type");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                bundPhone();
                break;
            case R.id.password_login:
                // Opens the password login screen without finishing this one.
                startActivity(new Intent(BundPhoneActivity.this, LoginActivity.class));
                break;

            case R.id.get_validation:
                //用户输入黑名单的手机号不能再次获取验证码（app黑名单 ）
                String phone= phone_edit.getText().toString();
                // The check is asynchronous: a code is requested only when it reports the number
                // allowed; otherwise the user is sent through LoginHelper.reLogin.
                BlackListPersenter.INSTANCE.verifyBlackList(BundPhoneActivity.this, phone, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean allowed) {
                        if (allowed){
                            getValidation();
                        }else{
                            LoginHelper.INSTANCE.reLogin();
                        }
                        return null;
                    }
                });
                break;

        }
    }

    //获取验证码
    private int secondsLeft = 60;

    private void getValidation() {

        // Only emptiness is checked here; the number's format is left to the server.
        if (phone_edit.getText().toString().length() == 0) {
            showToast("请输入手机号");
            return;
        }

        LoginDao.getValidation(new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                BundPhoneActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject body = null;
                        try {
                            body = new JSONObject(rs.getData().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The reply's data field is a boolean telling whether the code was sent,
                        // and msg becomes the toast text when it was not.
                        validationMsg = body.optString("msg");
                        boolean sent = body.optBoolean("data");
                        if (sent) {
                            secondsLeft = 60;
                            // 60 s in 1 s ticks. secondsLeft is shown before it is decremented, so
                            // the label reads (60), (59) and so on. A countdown still running stops.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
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
                            Toast.makeText(BundPhoneActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BundPhoneActivity.this, validationMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {
                BundPhoneActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BundPhoneActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }, phone_edit.getText().toString(),countryNum);
    }


    //手机号绑定
    private void bundPhone() {
        if (phone_edit.getText().toString().length() == 0) {
            showToast("请输入手机号");
            return;
        }
        // The bean takes the entered number and carries it to the bind call; the verification code
        // field is sent as typed, even when empty.
        bean.setPhone(phone_edit.getText().toString());
        LoginDao.bundPhone(countryNum, edit_yz.getText().toString(), bean, new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                //绑定成功没有数据，调用登录接口
                Log.e("asdfg",result.toString());
                // Binding returns no user data, so a second call logs in with the openid that
                // matches type: WX uses getWxOpenid, any other value uses getAliOpenid.
                LoginDao.login(type.equals("WX")?bean.getWxOpenid():bean.getAliOpenid(), type, new UIHandler() {
                    @Override
                    public void onSuccess(Result result) throws Exception {
                        Gson gson = new Gson();
                        LoginUserInfo data = gson.fromJson(result.getData().toString(), LoginUserInfo.class);
                        // These flags are set before writeUserInfo so the stored record carries
                        // them.
                        data.setLogin(true);
                        data.setOneOpen(true);
                        data.setHomeShow(true);
                        MessageUtils.addAlias(data.getUser_info().getId());
                        LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), data);
                        // Runs only after LocalKeeperNew has saved the new user info.
                        RongLoginUtils.initrong();
                        finish();
                        // Login screens that keep a static reference to themselves are finished
                        // too, so going back from the main screen does not return to them.
                        if (LoginActivity.login!=null){
                            LoginActivity.login.finish();
                        }
                        if (NoPasswordLoginActivity.login!=null){
                            NoPasswordLoginActivity.login.finish();
                        }
                        IntentUtils.tomain(BundPhoneActivity.this);
                    }

                    @Override
                    public void onError(Result result) {
                        // A failed follow-up login only shows the server message, and this screen
                        // stays open for another try.
                        showToast(result.getMsg());
                    }
                });

            }

            @Override
            public void onError(Result result) {
                // A failed bind only shows the server message; no login is attempted.
                showToast(result.getMsg());
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick from writing to this screen's views after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Takes a View so it can serve as a click handler; request code 12 ties it to onActivityResult
     * below.
     */
    public void countryclick(View v) {
        Intent intent = new Intent();
        intent.setClass(this, CountryActivity.class);
        this.startActivityForResult(intent, 12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            try {
                Bundle bundle = data.getExtras();
                String country = bundle.getString("countryName");
                String number = bundle.getString("countryNumber");
                // The picker returns a code with a plus sign, and stripping it keeps countryNum in
                // the same form as the default, so +852 becomes 852.
                countryNum = number.replace("+", "");
                phone_number.setText(country + "(" + number + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
