/*
 * Common base for the app's activities: it wraps every layout in a shared root that holds two
 * optional title bars and a loading overlay, sets up a transparent status bar, and registers with
 * the app's activity stack. setContentView inserts the subclass layout into that root and caches
 * the title and overlay views, so setTitle, setTitle2, showLoading and cancelLoading work only
 * after setContentView has run. EventBus registration is opt-in through useEventBus. onDestroy
 * undoes the registrations made in onCreate and cancels network work tagged with this activity.
 */
package com.example.auction.act;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.example.auction.R;
import com.example.auction.action.ActivityAction;
import com.example.auction.action.BundleAction;
import com.example.auction.action.KeyboardAction;
import com.example.auction.app.ActivityManager;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.example.auction.view.RoundProgressDialog;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends FragmentActivity implements OnHttpListener<Object>, BundleAction, ActivityAction, KeyboardAction {
    public RoundProgressDialog mRoundProgressDialog;
    private boolean isShowNetState = true;
    private ImageButton img_back;
    private LinearLayout ll_title;
    private FrameLayout progressbar;
    private Handler mHandler = new Handler();
    private TextView title;
    private ImageButton img_back2;
    private LinearLayout ll_title2;
    protected Context context;
    private TextView title2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        try {
            // From Lollipop on, content is laid out under a transparent status bar with dark
            // status icons; any failure here is logged and creation continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 添加到Activity栈管理
        ActivityManager.getInstance().onActivityCreate(this);

        // Subclasses whose useEventBus returns true are registered here and unregistered in
        // onDestroy, so the method must give the same answer both times.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void setContentView(int layoutResID) {
        // Both overloads pass the caller's layout through setRootView, so every subclass screen
        // sits inside base_activity_root.
        super.setContentView(setRootView(View.inflate(this, layoutResID, null)));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(setRootView(view));
    }

    /**
     * Inflates the shared root, caches its title bars and overlay in fields, and appends the given
     * view to flRoot; each setContentView call repeats this and replaces the cached views.
     */
    private View setRootView(View view) {

        View baserootview = View.inflate(this, R.layout.base_activity_root, null);
        LinearLayout flRoot = (LinearLayout) baserootview.findViewById(R.id.flRoot);
        ll_title = baserootview.findViewById(R.id.ll_title);
        title = baserootview.findViewById(R.id.title);
        img_back = baserootview.findViewById(R.id.img_back);

        ll_title2 = baserootview.findViewById(R.id.ll_title2);
        title2 = baserootview.findViewById(R.id.title2);
        img_back2 = baserootview.findViewById(R.id.img_back2);


        progressbar = baserootview.findViewById(R.id.progressbar);

        flRoot.addView(view);


        return baserootview;
    }


    /**
     * 是否显示网络状态
     *
     * @param isShowNetState
     */
    public void setIsShowNewState(boolean isShowNetState) {
        this.isShowNetState = isShowNetState;
    }

    /**
     * The back button finishes the given activity, which need not be this one.
     */
    public void setTitle(Activity activity, String text) {
        ll_title.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        title.setText(text);
    }

    public void setTitle(String text) {
        ll_title.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(text);
    }

    /**
     * Hides only the first title bar; the activity argument is not used.
     */
    public void removeTitle(Activity activity) {
        ll_title.setVisibility(View.GONE);
    }

    /**
     * Fills the second title bar, separate from the one setTitle uses; its back button finishes
     * the given activity.
     */
    public void setTitle2(Activity activity, String title2) {
        ll_title2.setVisibility(View.VISIBLE);
        img_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        this.title2.setText(title2);
    }

    @Override
    public void finish() {
        super.finish();
    }


    public void showLoading() {
        showLoading("");
    }

    /**
     * The message is not displayed; only the overlay is made visible.
     */
    public void showLoading(String msg) {
        progressbar.setVisibility(View.VISIBLE);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Exceptions are swallowed, so calling this before setContentView, while progressbar is still
     * null, does nothing.
     */
    public void cancelLoading() {
        try {
            progressbar.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }

        //取消网络请求
        OkhttpUtils.getInstance().cancelTag(this);

        ActivityManager.getInstance().onActivityDestroy(this);
    }

    @Override
    public void onSucceed(Object result) {

    }

    /**
     * Failed requests reported through OnHttpListener show the exception's message as a toast.
     */
    @Override
    public void onFail(Exception e) {
        ToastUtils.show(e.getMessage());
    }

    //  --------------------- Action ---------------------

    @Override
    public Bundle getBundle() {
        // Returns the launching intent's extras, which is null when the intent carried none.
        return getIntent().getExtras();
    }

    @Override
    public Context getContext() {
        return this;
    }


    /**
     * Defaults to false; a subclass overrides it to return true to receive EventBus events.
     */
    public boolean useEventBus() {
        return false;
    }
}
