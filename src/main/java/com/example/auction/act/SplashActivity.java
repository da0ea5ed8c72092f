/*
 * Gates the app on consent, with SPManager holding whether the user has agreed. A stored yes skips
 * the layout and goes straight to MainActivity. Otherwise the two links open the agreement pages
 * in WebViewActivity. Agreeing stores the flag, runs CustomApplication.initali() and moves on,
 * while declining closes the launcher.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.httpconfig.UrlUtils;
import com.example.auction.utils.SPManager;

/**
 * Launcher: on the first start asks for consent to the user agreement and privacy policy, which
 * CustomApplication.initali() needs before it starts the SDKs; later starts go straight on.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView means no layout is inflated on later launches.
        if (SPManager.getIsAgreeYSAndXY(this)) {
            toMain();
            return;
        }
        setContentView(R.layout.activity_splash);
        findViewById(R.id.tv_usage).setOnClickListener(this);
        findViewById(R.id.tv_secret).setOnClickListener(this);
        findViewById(R.id.bt_agree).setOnClickListener(this);
        findViewById(R.id.bt_disagree).setOnClickListener(this);
    }

    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish() removes the launcher, so Back from MainActivity does not return here.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_usage:
                WebViewActivity.jumpByUrl(this, UrlUtils.online + "/#/Usage", "用户协议");
                break;
            case R.id.tv_secret:
                WebViewActivity.jumpByUrl(this, UrlUtils.online + "/#/secret", "隐私政策");
                break;
            case R.id.bt_agree:
                // Agreement is stored before initali() runs, so the flag is already set once the
                // SDKs start.
                SPManager.setIsAgreeYSAndXY(this, true);
                CustomApplication.initali();
                toMain();
                break;
            case R.id.bt_disagree:
                // Declining stores nothing, so the consent screen appears again on the next start.
                finish();
                break;
        }
    }
}
