/*
 * Builds the settings screen: init finds the views, shows the app's version name and the current
 * cache size, and attaches click listeners for sharing, the about page, clearing the cache and
 * logging out. Sharing opens a OnekeyShare panel whose links point at pages under UrlUtils.online.
 * Logging out goes through LoginDao and, on a successful reply, shows the server's msg and then
 * calls LoginHelper.INSTANCE.reLogin(). Three public handlers that take a View open the address,
 * password and cancel screens.
 */
package com.example.auction.act;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.auction.R;
import com.example.auction.dao.LoginDao;
import com.example.auction.httpconfig.UrlUtils;
import com.example.auction.utils.DataClearManager;
import com.example.auction.utils.LoginHelper;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.mob.MobSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    private Button bt_login_out;

    private LinearLayout ll_us;

    private LinearLayout share;

    private RelativeLayout rl_clear;

    private TextView tx_clear;

    private TextView tx_version;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        // Any exception from init is only printed, so the screen stays open and any listener after
        // the failing step is not attached.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception{
        setTitle(SettingActivity.this, "设置");

        bt_login_out = findViewById(R.id.bt_login_out);
        ll_us    = findViewById(R.id.ll_us);
        share    = findViewById(R.id.share);
        rl_clear = findViewById(R.id.rl_clear);
        tx_clear = findViewById(R.id.tx_clear);
        tx_version = findViewById(R.id.tx_version);

        tx_version.setText(getVersion());
        // The size text is read once here and again after a clear, so it does not follow cache
        // growth while the screen stays open.
        tx_clear.setText(DataClearManager.getTotalCacheSize(SettingActivity.this));

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title link and the share URL are the same page, and the image comes from the
                // same host, so changing UrlUtils.online moves all three.
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle("星河艺术竞买");
                oks.setTitleUrl(UrlUtils.online+"/#/cxShare");

                oks.setText("星河艺术竞买行成立于2005年，专门从事文物艺术品拍卖，主营项目包括中国书画、现当代艺术、瓷器工艺品、钱币等，每年定期举办拍卖会。");
                oks.setImageUrl(UrlUtils.online + "/img/share.png");

                oks.setUrl(UrlUtils.online+"/#/cxShare");
                //启动分享GUI
                oks.show(MobSDK.getContext());
            }
        });

        ll_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the about page in WebViewActivity, passing the url, title and isrule
                // extras set here.
                Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
                intent.putExtra("url", UrlUtils.online + "/#/Aboutus");
                intent.putExtra("title", "关于我们");
                intent.putExtra("isrule", true);
                startActivity(intent);

            }
        });

        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing comes before recomputing, so the label shows what is left afterwards;
                // the toast still appears if recomputing the size throws.
                DataClearManager.clearAllCache(SettingActivity.this);
                try {
                    tx_clear.setText(DataClearManager.getTotalCacheSize(SettingActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showToast("清除成功");
            }
        });

        bt_login_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginDao.LoginOut(new UIHandler() {
                    @Override
                    public void onSuccess(final Result rs) throws Exception {
                        // The reply is handled through runOnUiThread so the toast and the re-login
                        // run on the main thread; data that is not valid JSON is printed and
                        // nothing else happens.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(rs.getData().toString());
                                    showToast(jsonObject.optString("msg"));
                                    LoginHelper.INSTANCE.reLogin();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Result rs) {

                    }
                });
            }
        });
    }

    /**
     * Public, void and taking a View: the signature Android requires of a handler named by
     * android:onClick in a layout.
     */
    public void addressclick(View v) {
        startActivity(new Intent(this, AddressManagementAactivity.class));
    }

    public void passwordclick(View v) {
        Intent intent = new Intent();
        intent.setClass(this, FindPasswordActivity.class);
        // FindPasswordActivity receives index 1 as an extra.
        intent.putExtra("index", 1);
        startActivity(intent);
    }

    public void cancellclick(View v) {

        startActivity(new Intent(this, CancelActivity.class));
    }

    /**
     * Returns the versionName of this app's own package, or an empty string when the lookup
     * throws.
     */
    public String getVersion() {
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
