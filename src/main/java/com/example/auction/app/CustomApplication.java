/*
 * Process-wide Application that stores its context and itself in static fields during onCreate,
 * then runs initali. initali always sets up toasts but starts the other SDKs (main library,
 * notification channel, push, identity verification, HTTP, refresh-list defaults, crash reporting)
 * only when the stored privacy-consent flag is true. Other classes such as LoginManager reach the
 * context through getAppContext and getInstance, which return null before onCreate. getResources
 * is overridden so resources use a default configuration.
 */
package com.example.auction.app;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.security.realidentity.RPVerify;
import com.applib.MainApp;
import com.blankj.utilcode.util.Utils;
import com.example.auction.R;
import com.example.auction.httpconfig.EasyHttpUtils;
import com.example.auction.utils.SPManager;
import com.example.auction.wxapi.WXEntryActivity;
import com.hjq.toast.ToastUtils;
import com.mob.MobSDK;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class CustomApplication extends Application {
    /**
     * Set in onCreate before initali reads it through SPManager and initCloudChannel; null until
     * then.
     */
    private static Context context;
    public static CustomApplication customApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are assigned before initali because it reads them instead of taking
        // parameters.
        context = getApplicationContext();
        customApplication = this;
        initali();
        Utils.init(this);
    }

    /**
     * Public and static; any call re-initialises toasts and, if consent is stored, runs every
     * setup below again.
     */
    public static void initali() {
        ToastUtils.init(customApplication);
        // 用户同意隐私政策和协议后才初始化各 SDK
        if (SPManager.getIsAgreeYSAndXY(context)) {
            String packageName = customApplication.getApplicationInfo().packageName;
            String curProcessName = getCurProcessName(customApplication.getApplicationContext());
            // MainApp.init runs only in the main process, whose name equals the package name; a
            // process named package:push is skipped, as is a null from getCurProcessName, since
            // equals(null) is false. The steps after this block run in every process.
            if (packageName.equals(curProcessName)) {
                MainApp.init(customApplication.getApplicationContext());
            }

            // Notification channels exist only from API 26; older versions skip this block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) customApplication.getSystemService(Context.NOTIFICATION_SERVICE);
                String channelName = "示例拍卖";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // Notifications posted to channel id "1" get this importance, lights and
                // vibration; creating a channel whose id already exists does not reset settings
                // the user changed.
                NotificationChannel notificationChannel = new NotificationChannel("1", channelName, importance);
                notificationChannel.setDescription("示例拍卖");
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                // Values are milliseconds: wait 100, then 200 on, 300 off, 400 on, and so on.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notificationChannel);
            }


            initCloudChannel(context);
            // 隐私政策授权结果
            MobSDK.submitPolicyGrantResult(true, null);
            RPVerify.init(context);
            EasyHttpUtils.init(customApplication, false);
            initSmartRefreshLayout();
            initBugly(context);
        }
    }

    /**
     * 初始化腾讯 Bugly 崩溃上报
     *
     * @param context
     */
    private static void initBugly(Context context) {
        // The last argument false keeps Bugly's debug mode off.
        CrashReport.initCrashReport(context, "BUGLY_APP_ID", false);
    }

    /**
     * Registers global creators that SmartRefreshLayout calls for each layout lacking its own
     * header or footer, so the layout settings inside them are applied to each layout as it is
     * built.
     */
    private static void initSmartRefreshLayout() {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setDragRate(1f);//下拉显示高度与手指拖动距离的比例
                ClassicsHeader classicsHeader = new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
                //指定为经典Header，默认是贝塞尔雷达Header
                classicsHeader.setEnableLastTime(false);//不显示上次刷新时间
                // The first colour fills the background and the second colours text and arrow; the
                // footer below uses the same pair.
                classicsHeader.setPrimaryColors(
                        ContextCompat.getColor(context, R.color.color_f5f5f5),
                        ContextCompat.getColor(context, R.color.color_323232)
                );
                return classicsHeader;
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer，默认是 BallPulseFooter
                layout.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能
                layout.setEnableScrollContentWhenLoaded(false);//是否在加载完成时滚动列表显示新的内容
                layout.setEnableAutoLoadMore(true);//是否在列表滚动到底部时自动加载更多
                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                classicsFooter.setSpinnerStyle(SpinnerStyle.Translate);
                classicsFooter.setPrimaryColors(
                        ContextCompat.getColor(context, R.color.color_f5f5f5),
                        ContextCompat.getColor(context, R.color.color_323232)
                );
                return classicsFooter;
            }
        });


    }

    /**
     * Registration is asynchronous; the outcome is only logged, with the device id on success, and
     * a failure is not retried.
     */
    public static void initCloudChannel(final Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("aliissuccess", "init cloudchannel success" + pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("aliissuccess", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * Matches this process's pid against the running app processes and returns that entry's name,
     * or null when none matches.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context

                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager

                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;

            }

        }

        return null;

    }

    /**
     * Returns null if read before onCreate has run.
     */
    public static Context getAppContext() {
        return context;
    }

    public static CustomApplication getInstance() {
        return customApplication;
    }

    //微信
    public boolean isWXAppInstalledAndSupported(Context context) {
        // Creates and registers a fresh IWXAPI on each call; when WeChat is missing or its API
        // unsupported, a toast is shown on the given context, and the result is true only when
        // both checks pass.
        IWXAPI api = WXAPIFactory.createWXAPI(this, WXEntryActivity.WX_APP_ID, true);
        api.registerApp(WXEntryActivity.WX_APP_ID);
        if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
            Toast.makeText(context, "目前您的微信版本过低或未安装微信，需要安装微信才能使用", Toast.LENGTH_SHORT).show();
        }
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    /**
     * Every lookup applies a default Configuration, so fontScale returns to 1: with a system font
     * size of 1.3, sp text still renders at scale 1.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


}
