/*
 * Collects a phone number, an SMS code and a new password and hands them to send; subclasses may
 * override send and getTitleText. With extra index 1 the phone is filled from LoginManager and
 * locked. getValidation asks LoginDao for a code and, if the answer's data is true, starts a
 * 60-second countdown that disables the button. submit requires the phone and code, and the screen
 * closes on success.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.app.LoginManager;
import com.example.auction.dao.LoginDao;
import com.example.auction.utils.NoDoubleClickListener;
import com.example.auction.utils.UIHandler;

import org.json.JSONObject;

/**
 * Sets a new password with an SMS code: index 0 a forgotten one, index 1 from the settings (the
 * signed-in phone). RegisteredActivity uses the same form.
 */
public class FindPasswordActivity extends BaseActivity {
    private EditText edit_phone, edit_code, edit_password;
    private TextView get_validation;
    /**
     * Kept so onDestroy can cancel it; it is replaced each time a code is sent.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password_layout);
        setTitle(getTitleText());
        edit_phone = findViewById(R.id.edit_phone);
        edit_code = findViewById(R.id.edit_code);
        edit_password = findViewById(R.id.edit_password);
        get_validation = findViewById(R.id.get_validation);
        if (getIntent().getIntExtra("index", 0) == 1) {
            edit_phone.setText(LoginManager.getPhone());
            edit_phone.setEnabled(false);
        }
        get_validation.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                getValidation();
            }
        });
        findViewById(R.id.bt_submit).setOnClickListener(v -> submit());
    }

    /**
     * Hook for subclasses. Here index 1 gives the change-password title and any other value, the
     * default 0 included, gives the find-password title.
     */
    protected String getTitleText() {
        return getIntent().getIntExtra("index", 0) == 1 ? "修改密码" : "找回密码";
    }

    /**
     * Hook: this version resets the password with the three values, and a subclass can send the
     * same form elsewhere.
     */
    protected void send(String phone, String code, String password, UIHandler handler) {
        LoginDao.resetPassword(phone, code, password, handler);
    }

    private void getValidation() {
        String phone = edit_phone.getText().toString();
        // Checked before the request so an empty number never reaches LoginDao.
        if (phone.isEmpty()) {
            showToast("请输入手机号");
            return;
        }
        LoginDao.getValidation(new MsgHandler(this) {
            @Override
            void onOk(JSONObject body) {
                // Code 0 alone is not enough: the countdown starts only when data is boolean true;
                // anything else leaves the button active.
                if (!body.optBoolean("data")) {
                    return;
                }
                get_validation.setEnabled(false);
                // 60000 ms counted in 1000 ms ticks. The label shows whole seconds by integer
                // division, so 59999 ms left gives (59).
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long left) {
                        get_validation.setText("(" + left / 1000 + ")");
                    }

                    @Override
                    public void onFinish() {
                        // The button is enabled again once the minute is over.
                        get_validation.setEnabled(true);
                        get_validation.setText("获取验证码");
                    }
                }.start();
            }
        }, phone, "86");
    }

    private void submit() {
        String phone = edit_phone.getText().toString();
        String code = edit_code.getText().toString();
        // Only the phone and code are checked here; the password goes to send as typed.
        if (phone.isEmpty() || code.isEmpty()) {
            showToast("请输入手机号和验证码");
            return;
        }
        send(phone, code, edit_password.getText().toString(), new MsgHandler(this) {
            @Override
            void onOk(JSONObject body) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever sent. Cancelling stops later ticks from touching the views
        // after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
