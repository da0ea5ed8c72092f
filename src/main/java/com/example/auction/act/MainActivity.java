/*
 * Hosts the app's main screen: a four-page pager driven by a bottom tab bar, plus an in-app update
 * dialog and a refresh of the signed-in user's review state. Nothing is built until the
 * system-settings request calls back. Then an update request is sent, the tabs and pages are set
 * up, and the update dialog is built. The update response is compared with the installed version
 * name. A newer version opens the dialog, whose confirm and cancel labels act as its state, with
 * download bookkeeping kept in the "appUpdate" preferences. When no update is shown, or the user
 * postpones it, getUserInfo runs and may open ChoiceCardActivity, while each resume refreshes the
 * user state and runs the blacklist check.
 */
package com.example.auction.act;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.auction.Adapter.NewsFragmentAdapter;
import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.app.update.AppUpdate;
import com.example.auction.app.update.DownloadTask;
import com.example.auction.dao.LoginDao;
import com.example.auction.dao.UpdateDao;
import com.example.auction.entity.AppVersion;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.entity.UserInfoEntity;
import com.example.auction.fragment.ArticleFragment;
import com.example.auction.fragment.AuctionFragment;
import com.example.auction.fragment.HomeFragment;
import com.example.auction.fragment.MyFragment;
import com.example.auction.persenter.BlackListPersenter;
import com.example.auction.persenter.SystemSetPresenter;
import com.example.auction.utils.FileOpenUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.MyViewPager;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three arrays are parallel: index i holds the container, icon and label of tab i, which
     * shows page i of the pager, in the order the fragments are added in init.
     */
    private RelativeLayout[] rlT = new RelativeLayout[4];
    private ImageView[] img = new ImageView[4];
    private TextView[] text = new TextView[4];

    private List<Fragment> fragmentList;

    private MyViewPager vp;
    private NewsFragmentAdapter adapter;

    private LayoutInflater inflater;
    private View rootView;
    private LinearLayout progress_ll;
    private TextView progress_tv;
    private TextView appTitle;
    private TextView appContent;
    private Button appCancel;
    private Button appConfirm;
    private ProgressBar progress_pb;
    private Dialog dialog;
    /**
     * Set by isUpdate to "是" when the server marks the update as forced, and to "不是" otherwise.
     * The download callbacks compare it with "是" to choose between an exit label and a cancel
     * label. It stays empty until a newer version is found.
     */
    private String isForced = "";
    private AppUpdate update;
    /**
     * Ends with a slash, so dowloadDir + path names the APK file. path and url are only set in
     * isUpdate, so download and the confirm handler depend on isUpdate having run first.
     */
    private String dowloadDir;
    private String path;
    /**
     * The last parsed update response. It stays null until a successful update request has been
     * handled.
     */
    private AppVersion version;
    /**
     * Points to the "appUpdate" preferences once init2 runs. The keys are appUpdate (1 after a
     * finished download), appVersion, updateTime and updateVersionCode.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor editor;
    private String url;
    private boolean isDoingUpdateCheck = false;
    /**
     * Set to true when the update response leads to isUpdate, and to false otherwise.
     */
    private boolean isShowUpdate = false;

    private SystemSetPresenter mSystemSetPresenter = new SystemSetPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initData runs only when getSystemSet invokes this callback, so nothing on the screen is
        // wired up before the settings request completes.
        mSystemSetPresenter.getSystemSet(MainActivity.this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                initData();
                return null;
            }
        });

    }

    /**
     * updateCheck only sends the request. Its response handling goes through isUpdate, which uses
     * the dialog and views that init2 creates, so init2 must stay in this same sequence and must
     * not move after anything that could let the response be handled first.
     */
    private void initData() {
        updateCheck();
        init();
        init2();
    }

    private void init() {
        vp = findViewById(R.id.vp);

        //底部导航栏
        rlT[0] = findViewById(R.id.rlT1);
        rlT[1] = findViewById(R.id.rlT2);
        rlT[2] = findViewById(R.id.rlT3);
        rlT[3] = findViewById(R.id.rlT4);

        img[0] = findViewById(R.id.tab_bar1);
        img[1] = findViewById(R.id.tab_bar2);
        img[2] = findViewById(R.id.tab_bar3);
        img[3] = findViewById(R.id.tab_bar4);

        text[0] = findViewById(R.id.txt1);
        text[1] = findViewById(R.id.txt2);
        text[2] = findViewById(R.id.txt3);
        text[3] = findViewById(R.id.txt4);


        rlT[0].setOnClickListener(this);
        rlT[1].setOnClickListener(this);
        rlT[2].setOnClickListener(this);
        rlT[3].setOnClickListener(this);


        fragmentList = new ArrayList<>();
        fragmentList.add(new HomeFragment());
        fragmentList.add(new AuctionFragment());
        fragmentList.add(new ArticleFragment());
        fragmentList.add(new MyFragment());
        adapter = new NewsFragmentAdapter(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(adapter);
        vp.setOffscreenPageLimit(3);
        // This local variable hides the share field. It reads the "login" preferences, while the
        // field holds the "appUpdate" preferences.
        SharedPreferences share = getSharedPreferences("login", Activity.MODE_PRIVATE);
        String entry = share.getString("index", "");
        /**
         * 根据保存的入口标记跳转到对应的页面
         */
        if(entry.equals("1007")){
            setMyFragmen();
        }else if(entry.equals("Hotzcl")){
            setTab();
        }
    }

    /**
     * Moves to page 1 for the "Hotzcl" entry flag. It commits the consumed flag before switching
     * so that a later init does not repeat the jump.
     */
    public void setTab(){
        SharedPreferences share=getSharedPreferences("login", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit=share.edit();
        edit.putString("index","Hotzcl_over");
        edit.commit();
        vp.setCurrentItem(1, false);//2、启动跳转
        // setView resets every tab first, so the highlight for tab 1 must come after it or it
        // would be overwritten.
        setView();
        img[1].setBackgroundResource(R.drawable.banner6);
        text[1].setTextColor(Color.parseColor("#A57A43"));
    }

    @Override
    public void onClick(View v) {
        // Each case selects page i without animation, resets all tabs, then highlights tab i with
        // its selected drawable and colour. Clicks from any other view fall through and do
        // nothing.
        switch (v.getId()){
            case R.id.rlT1:
                vp.setCurrentItem(0, false);//2、启动跳转
                setView();
                img[0].setBackgroundResource(R.drawable.banner5);
                text[0].setTextColor(Color.parseColor("#A57A43"));
                break;
            case R.id.rlT2:
                vp.setCurrentItem(1, false);//2、启动跳转
                setView();
                img[1].setBackgroundResource(R.drawable.banner6);
                text[1].setTextColor(Color.parseColor("#A57A43"));
                break;

            case R.id.rlT3:
                vp.setCurrentItem(2, false);//2、启动跳转
                setView();
                img[2].setBackgroundResource(R.drawable.banner7);
                text[2].setTextColor(Color.parseColor("#A57A43"));
                break;
            case R.id.rlT4:
                vp.setCurrentItem(3, false);//2、启动跳转
                setView();
                img[3].setBackgroundResource(R.drawable.banner8);
                text[3].setTextColor(Color.parseColor("#A57A43"));
                break;
        }
    }
    private void setMyFragmen() {
//1、跳转到"我的"页面
        SharedPreferences share=getSharedPreferences("login", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit=share.edit();
        edit.putString("index","1007_over");
        edit.commit();
        vp.setCurrentItem(3, false);//2、启动跳转
        setView();
        img[3].setBackgroundResource(R.drawable.banner8);
        text[3].setTextColor(Color.parseColor("#A57A43"));
    }

    /**
     * Puts all four tabs in their unselected look (banner1 to banner4 and grey text). Every caller
     * then highlights exactly one tab.
     */
    public void setView() {
        img[0].setBackgroundResource(R.drawable.banner1);
        img[1].setBackgroundResource(R.drawable.banner2);
        img[2].setBackgroundResource(R.drawable.banner3);
        img[3].setBackgroundResource(R.drawable.banner4);
        text[0].setTextColor(Color.parseColor("#646464"));
        text[1].setTextColor(Color.parseColor("#646464"));
        text[2].setTextColor(Color.parseColor("#646464"));
        text[3].setTextColor(Color.parseColor("#646464"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the stored user state on every resume. Unlike getUserInfo it never opens
        // another screen, so returning from ChoiceCardActivity does not send the user back there.
        getUserInfo2();
        verifyBlackList();
    }

    //验证黑名单，重新登录
    private void verifyBlackList() {
        BlackListPersenter.INSTANCE.verifyBlackListAndReLogin(this);
    }

    private void init2() {
        /**初始化Dialog*/
        inflater = LayoutInflater.from(this);

        share = getSharedPreferences("appUpdate", Context.MODE_PRIVATE);
        editor = share.edit();

        // The dialog is built once and reused for the whole update flow. Its labels are changed in
        // place rather than being recreated.
        rootView = inflater.inflate(R.layout.dialog_app_update, null);
        appTitle = rootView.findViewById(R.id.app_update_title);
        appContent = rootView.findViewById(R.id.app_update_content);
        appCancel = rootView.findViewById(R.id.app_update_cancel);
        appConfirm = rootView.findViewById(R.id.app_update_confirm);
        progress_ll = rootView.findViewById(R.id.app_update_progress_ll);
        progress_tv = rootView.findViewById(R.id.app_update_progress_tv);
        progress_pb = rootView.findViewById(R.id.app_update_progress_pb);
        dialog = new Dialog(this, R.style.Activity_Dialog_Theme);
        dialog.setContentView(rootView);
        // With outside taps disabled and keylistener attached, the dialog cannot be dismissed by
        // an outside tap or a first back press. isUpdate removes the key listener for optional
        // updates.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);

        appCancel.setOnClickListener(click);
        appConfirm.setOnClickListener(click);

        dowloadDir = getExternalFilesDir(null) + "/auction/dowload/app/";

        Log.i("TAG", "dowloadDir:" + dowloadDir);
    }

    public  Boolean updateCheck() {
        UpdateDao.UpdateApp(new UIHandler() {
            @Override
            public void onError(Result result) {
                isDoingUpdateCheck = false;

            }

            @Override
            public void onSuccess(Result result) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response code of 0 leads to the version comparison, and any other code
                        // skips straight to getUserInfo.
                        version = new Gson().fromJson(result.getData().toString(), AppVersion.class);
                        if (version.getCode() == 0) {
                            // Exceptions thrown inside isUpdate, for example a version part that
                            // Integer.valueOf cannot parse, are caught here. In that case
                            // isShowUpdate still becomes true and getUserInfo is not called.
                            try {
                                isUpdate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isShowUpdate = true;
                            isDoingUpdateCheck = false;
                        } else {
                            isShowUpdate = false;
                            isDoingUpdateCheck = false;
                            getUserInfo();
                        }
                    }
                });

            }
        });
        // The request completes asynchronously, so the value returned here is whatever
        // isShowUpdate held before this response was handled.
        return isShowUpdate;
    }

    private void download() {
        try {
            // Downloads url into dowloadDir under the name path. The callbacks rewrite the dialog
            // for the success, progress and failure cases.
            DownloadTask task = new DownloadTask(this, url, dowloadDir, path, new DownloadTask.CallBack() {
                @Override
                public void onSuccess() {
                    //更新按钮设置
                    appCancel.setVisibility(View.VISIBLE);
                    //隐藏进度条，显示内容
                    progress_ll.setVisibility(View.GONE);
                    appContent.setVisibility(View.VISIBLE);
                    appConfirm.setEnabled(true);
                    appCancel.setEnabled(true);
                    appTitle.setText("下载成功");
                    appConfirm.setText("立即安装");
                    appContent.setText("您已成功下载新版本");
                    if (isForced.equals("是")) {
                        appCancel.setText("退出应用");
                    } else {
                        appCancel.setText("取消安装");
                        // For optional updates, removing the key listener lets the back key close
                        // the dialog. Forced updates keep it blocked.
                        dialog.setOnKeyListener(null);
                    }
                    // These values mark the file at dowloadDir + path as complete for the confirm
                    // handler. The code stored is the response code, which was 0 when isUpdate
                    // opened the dialog.
                    editor.putInt("appUpdate", 1);
                    editor.putInt("appVersion", version.getCode());
                    editor.commit();

                }

                @Override
                public void onProgressChange(int percent) {
                    progress_pb.setProgress(percent);
                    progress_tv.setText("已下载：" + percent + "%");
                }

                @Override
                public void onError(String error) {
                    Log.d("AppUpdate", "requesturl is:" + url);
                    appCancel.setVisibility(View.VISIBLE);
                    appTitle.setText(error);
                    // This label must match, spaces included, the retry text the confirm handler
                    // checks, or a tap will no longer restart the download.
                    appConfirm.setText("重        试");
                    appContent.setText("下载新版本失败\n请确认网络畅通后点击重试");
                    if (isForced.equals("是")) {
                        appCancel.setText("退出应用");
                    } else {
                        appCancel.setText("取消安装");
                        dialog.setOnKeyListener(null);
                    }
                    //隐藏进度条，显示内容
                    progress_ll.setVisibility(View.GONE);
                    appContent.setVisibility(View.VISIBLE);

                    appConfirm.setEnabled(true);
                    appCancel.setEnabled(true);
                }
            }, "");
            task.start();
        } catch (Exception e) {

        }
    }

    //拦截返回键，防止对话框被关闭
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        // Consumes only the first back event, where getRepeatCount is 0, and returns false for
        // every other key and for repeated back events.
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; //默认返回 false
            }

        }
    };

    private void isUpdate() throws Exception {

        String[] appVersion = version.getData().getVersionNum().split("\\.");
        String[] curVersion = getVersionName().split("\\.");
        // parts are compared in order, a missing part counting as 0 (1.10.0 is newer than 1.9)
        int appPart = 0, curPart = 0;
        // The loop stops at the first part that differs. With "2.0" against "2.0.0", every step
        // compares equal (2/2, 0/0, 0/0), so there is no update and getUserInfo runs. With "1.2.3"
        // against "1.3", it stops at 2 versus 3, so there is no update either.
        for (int k = 0; appPart == curPart && k < Math.max(appVersion.length, curVersion.length); k++) {
            appPart = k < appVersion.length ? Integer.valueOf(appVersion[k]).intValue() : 0;
            curPart = k < curVersion.length ? Integer.valueOf(curVersion[k]).intValue() : 0;
        }
        if (appPart > curPart) {
            Log.d("AppUpdate", "find new version begin to update");
            // If the dialog is already showing, nothing happens, and getUserInfo is not called
            // either.
            if (!dialog.isShowing()) {
                appTitle.setText("发现新版本");
                appContent.setText(version.getData().getVersionExplain());
                appConfirm.setText("立即更新");
                appConfirm.setTag("立即更新");
//下载Apk
                path = "auction_" + version.getData().getVersionNum() + "_.apk";
                url = version.getData().getDownloadUrl();
                if (version.getData().getIsForce() == 1) {
//隐藏不更新按钮
                    appCancel.setVisibility(View.GONE);
                    appCancel.setText("退出应用");
                    isForced = "是";
                } else {
                    dialog.setOnKeyListener(null);
                    isForced = "不是";
                    appCancel.setText("下次再说");
                }
//显示更新对话框
                dialog.show();
            }
        } else {

            getUserInfo();
        }
    }

    /**
     * Returns the installed versionName, which isUpdate splits on dots to compare with the server
     * version.
     */
    private String getVersionName() throws Exception {
//获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
//读取当前应用的包信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_update_confirm:
                    // Without write permission, the app requests it with request code 1 and this
                    // tap does nothing more. The user has to tap confirm again once permission is
                    // granted.
                    int hasWriteSdCardPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteSdCardPermission == PackageManager.PERMISSION_GRANTED) {
                        // The confirm label is the dialog's state: "立即更新" or the retry text starts
                        // a download, and "立即安装" installs the finished file.
                        if (appConfirm.getText().equals("立即更新") || appConfirm.getText().equals("重        试")) {
//隐藏更新说明
                            appContent.setVisibility(View.GONE);
//显示进度条
                            progress_ll.setVisibility(View.VISIBLE);
                            //初始化进度
                            progress_pb.setProgress(0);
                            progress_tv.setText("已下载：0%");
                            //下载时按钮失效
                            appTitle.setText("下载中");
                            appConfirm.setEnabled(false);
                            appCancel.setEnabled(false);
                            //为了防止其他操作关闭对话框或程序,在下载时不让对话框和进度条消失
                            dialog.setOnKeyListener(keylistener);
                            int appUpdate = share.getInt("appUpdate", 0);

                            int appVersion = share.getInt("appVersion", 0);

                            File file = new File(dowloadDir + path);
                            if (file.exists()) {
                                // An existing file is treated as stale unless a download was
                                // recorded as finished for the same response code. In that case
                                // appUpdate is reset to 0.
                                if (appUpdate != 1 || version==null ||appVersion !=version.getCode()) {

                                    file.delete();

                                    editor.putInt("appUpdate", 0);
                                    editor.commit();
                                }
                            } else {
                                editor.putInt("appUpdate", 0);
                                editor.commit();


                            }
                            // Any file still at the path is deleted at this point, so every
                            // download starts from an empty path. The branch above only decides
                            // whether appUpdate is reset.
                            try {
                                if (file.exists())
                                    file.delete();

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                            //执行下载方法
                            download();
                        } else if (appConfirm.getText().equals("立即安装")) {
                            // Resets updateTime before handing the file to the installer intent
                            // built by FileOpenUtil.
                            editor.putLong("updateTime", 0);
                            editor.commit();
//安装已下载的APK
                            Intent intent = FileOpenUtil.openFile(dowloadDir + path);
                            startActivity(intent);
                        }
                        break;
                    }else {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                    break;
                case R.id.app_update_cancel:
                    // Postponing records the time and the response code, closes the dialog, and
                    // continues to getUserInfo, just as when no update is found.
                    if (appCancel.getText().equals("取消安装") || appCancel.getText().equals("下次再说")) {
//记录本次提示的时间和版本
                        editor.putLong("updateTime", System.currentTimeMillis());
                        editor.putInt("updateVersionCode", version.getCode());
                        editor.commit();
//关闭对话框
                        dialog.dismiss();

                        getUserInfo();
                    } else if (appCancel.getText().equals("退出应用")) {
                        dialog.dismiss();
                        finish();
                    }
                    break;
            }
        }
    };


    /**
     * Fetches the user's profile and stores its examine status into the local login entity. It
     * runs only after the update step ends without a shown dialog, or after the user postpones the
     * update.
     */
    private void getUserInfo() {

        LoginDao.getuserinfo(new UIHandler() {
            @Override
            public void onError(Result result) {
            }

            @Override
            public void onSuccess(Result result) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UserInfoEntity response = new Gson().fromJson(result.getData().toString(), UserInfoEntity.class);

                            // The local user is updated only when the response code is 0 and data
                            // is present. Request errors and parse failures leave it unchanged.
                            if (response.getCode() == 0) {
                                if (response.getData() != null) {

                                    LoginUserInfo localUser = LoginManager.getInstance().getUserEntity();
                                    localUser.setUserState(response.getData().getExamineStatus());
                                    // The new state is written through LocalKeeperNew so that it
                                    // persists beyond the in-memory LoginManager entity.
                                    LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), localUser);

                                    // Opens ChoiceCardActivity when the examine status is 0 or 3.
                                    // Any other status keeps the user on this screen.
                                    if (response.getData().getExamineStatus() == 0 || response.getData().getExamineStatus() == 3) {
                                        Intent intent = new Intent(MainActivity.this, ChoiceCardActivity.class);
                                        startActivity(intent);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * Works the same way as getUserInfo, parsing the response, setting the user state and
     * persisting it, but never starts another activity, which is why onResume can call it each
     * time.
     */
    private void getUserInfo2() {

        LoginDao.getuserinfo(new UIHandler() {
            @Override
            public void onError(Result result) {
            }

            @Override
            public void onSuccess(Result result) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UserInfoEntity response = new Gson().fromJson(result.getData().toString(), UserInfoEntity.class);

                            if (response.getCode() == 0) {
                                if (response.getData() != null) {

                                    LoginUserInfo localUser = LoginManager.getInstance().getUserEntity();
                                    localUser.setUserState(response.getData().getExamineStatus());
                                    LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), localUser);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }
}
