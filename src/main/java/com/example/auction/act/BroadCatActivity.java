/*
 * Shows a live auction screen for one session and, when a sign number is passed in, lets the user
 * bid on the current lot. onCreate reads the intent, builds the views and chooses between a
 * view-only layout and a bidding layout. From onResume until onStop a one-second loop on handler
 * re-fetches the current lot, and refreshUi turns each reply into prices, bid button states and
 * the step list used by the plus and minus buttons. Bids go out through initDataPushPrice after a
 * check against the deposit quota that getServerRemaining keeps in remainAmount. A bound
 * VideoService plays the stream in a floating view started by live(), and a right-hand drawer
 * lists the session's other lots through auctionAdapter.
 */
package com.example.auction.act;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrolor.VideoService;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.auction.Adapter.MyPriceAdapther;
import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.bean.EventBean;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.AuctionDao;
import com.example.auction.entity.BroadCastRightListEntity;
import com.example.auction.entity.DealEntity;
import com.example.auction.entity.PriceEntity;
import com.example.auction.entity.PriceHalfEntity;
import com.example.auction.entity.PriceMessageEntity;
import com.example.auction.entity.ZBEntity;
import com.example.auction.helper.BondedImageLoadHelper;
import com.example.auction.httpconfig.HttpData;
import com.example.auction.httpconfig.UrlUtils;
import com.example.auction.other.OnFullScreenListener;
import com.example.auction.persenter.BroadCatPresenter;
import com.example.auction.popup.ContentConfirmPopup;
import com.example.auction.utils.ClickHelper;
import com.example.auction.utils.CommonUtil;
import com.example.auction.utils.EventBusUtils;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.RongLoginUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.example.auction.utils.httputils.Result;
import com.example.network.bean.LiveConfigBean;
import com.example.network.bean.TipContentBean;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.lifecycle.ActivityLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;

/**
 * @描述:直播界面
 */

public class BroadCatActivity extends BaseActivity implements OnClickListener {

    /**
     * Intent extra keys: initView reads title, specNum, auctionId, islive and specId, and onCreate
     * reads signNo.
     */
    public static final String INTENT_IN_TITLE = "title";
    public static final String INTENT_IN_SPEC_NUM = "specNum";
    public static final String INTENT_IN_AUCTION_ID = "auctionId";
    public static final String INTENT_IN_IS_LIVE = "islive";
    public static final String INTENT_IN_SPEC_ID = "specId";

    public static final String INTENT_IN_SIGN_NO = "signNo";

    /**
     * Session number, sent with every bid as specNum.
     */
    private String mSpecNum;
    /**
     * Auction id from the intent, 0 when missing; used in the bid body, the deposit quota query
     * and the margin screen extra.
     */
    private int auctionId;

    private BroadCatPresenter mBroadCatPresenter = new BroadCatPresenter();
    /**
     * Read by initView, which onCreate calls before it tests this flag.
     */
    private boolean islive = false;
    public static TextView auction_title;

    public static ImageView start_live;
    public static ImageView start_live2;
    private ImageView mImage_action, featuresBondedIv;

    private TextView mTv_now_money, mGo_pay, mTv_number, mTitle_action, mTv_acting, mTv_acting_price, mTv_acting_prent,
            mAbout_money, mNow_money;
    private TextView cehua, baozhengjin;
    private ImageView mLock;
    private ImageButton fanhui_img;
    private Button bt_off, bt_bkj, bt_cj;
    private MyPriceAdapther mPriceAdapther;
    private RecyclerView mPrice_rcl;
    private View view;


    private ImageView mPrice_reduce, mAdd;
    private RelativeLayout rel;

    private int i = 0;

    /**
     * Paging markers for the drawer list: -1, -1 and an empty tag ask for the first page,
     * getRightList then stores the small and big values the server returns, and a pull down sets
     * tag 1 while a pull up sets tag 2.
     */
    int big = -1;
    int small = -1;
    String tag = "";

    private PriceEntity mPriceEntity;
    private DealEntity mDealEntity;
    private ZBEntity mZBEntity;
    /**
     * Notice popup shown on entry to the bidding layout; confirming it stores the user locally and
     * starts the video.
     */
    BasePopupView basePopupView;
    private RelativeLayout rel_fenliu;
    private LinearLayout daipai;
    private LinearLayout line_test;
    /**
     * Rows of the drawer list; the adapter reads this field on every call, so getRightList can
     * swap in the server's list.
     */
    private List<BroadCastRightListEntity.RecordsBean> list = new ArrayList<>();
    auctionAdapter adapter;
    private String TAG = "BroadCatActivity";
    PullToRefreshListView search_pulltorefresh;
    private View ll_txt, ll_price, ll_search_type;
    private DrawerLayout drawerlayout;
    private RelativeLayout rl_sp;

    /**
     * Last next price seen by refreshUi; stays 0 until the first nonzero one arrives, and jjfw
     * starts stepPriceDataList at the step equal to it.
     */
    private int cjs = 0;//出价的价格
    /**
     * Set on every refreshUi; when true while the lock is on, the steppers reset to the lowest
     * step.
     */
    private boolean change = false;//出价的价格有没有改变

    private LinearLayout linear_name;
    private TextView title_name;

    private PriceHalfEntity mPriceHalfEntity;
    /**
     * Price that a tap on bt_cj submits; refreshUi sets it to each new next price and the plus and
     * minus taps move it along stepPriceDataList.
     */
    private int jycj = 0;//出价的价格
    private RelativeLayout.LayoutParams lp;//出价按钮布局
    private RelativeLayout.LayoutParams rl, rl2;//半口价按钮布局
    private boolean isjia, isjian;//加价和减价的状态
    /**
     * They start as true and false, so the first lock enables plus and disables minus.
     */
    private boolean jiaState, jianState;//锁状态之前的增减按钮的状态
    private boolean suo = false;//锁的状态
    private TextView Lot_name, tvNormalTip;
    /**
     * Next half price from the lot reply; 0 or less hides the half-price button.
     */
    private int bkj;
    /**
     * Sign number from the intent; empty or null selects the view-only layout and the initData2
     * endpoint for polling.
     */
    private String signNoM;
    /**
     * Step prices from the current next price upward, rebuilt by jjfw; index points into this
     * list.
     */
    private List<PriceHalfEntity.DataBean> stepPriceDataList = new ArrayList<>();

    /**
     * Remaining deposit quota from getServerRemaining; it stays 0 until that reply, so until then
     * every positive price counts as insufficient.
     */
    private int remainAmount;
    /**
     * Stream settings from getLiveAddress; live() does nothing while this is null.
     */
    private LiveConfigBean liveConfigBean;
    /**
     * Session id from the intent, 0 when missing; part of the lot, statistics, step price and
     * drawer requests.
     */
    private int specId;

    private PriceMessageEntity mPriceMessageEntity;
    /**
     * The launch extras, passed on unchanged when the video goes full screen.
     */
    private Bundle myBundle;
    /**
     * Set when the service connection reports in; null until then, and each use checks for that.
     */
    private VideoService mVideoService;
    /**
     * Position of jycj in stepPriceDataList; refreshUi resyncs it while the lock is on, and the
     * plus and minus taps move it by one.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad_cat);
        // Writes user = 2 to the auction preferences; onDrawerClosed restarts the video only when
        // this value is not 1.
        SharedPreferences sharedPreferences = getSharedPreferences("auction", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("user", 2);
        edit.commit();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The service is bound at once, but mVideoService only arrives later in
        // onServiceConnected, so live() has to cope with it being null.
        Intent intent = new Intent(this, VideoService.class);
        mServiceConnectin = new mServiceConnectin();
        bindService(intent, mServiceConnectin, Context.BIND_AUTO_CREATE);
        RongLoginUtils.initrong();
        myBundle = getIntent().getExtras();
        signNoM = getIntent().getStringExtra(INTENT_IN_SIGN_NO);
        // initView must run first: it reads the intent extras such as specId and islive and
        // creates basePopupView, and both branches below depend on them.
        initView();
        // No sign number: the view-only layout, with the bid list, price panel and drawer button
        // hidden and the lot shown through initData2.
        if (TextUtils.isEmpty(signNoM)) {
            if (islive) {
                start_live2.setVisibility(View.VISIBLE);
            }
            start_live.setVisibility(View.GONE);
            line_test.setVisibility(View.GONE);
            start_live2.setVisibility(View.VISIBLE);
            rl_sp.setVisibility(View.GONE);
            cehua.setVisibility(View.GONE);
            mPrice_rcl.setVisibility(View.GONE);
            ll_txt.setVisibility(View.GONE);
            ll_price.setVisibility(View.GONE);
            daipai.setVisibility(View.GONE);
            rel_fenliu.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            linear_name.setVisibility(View.VISIBLE);
            initData2();
            getTip2();
            // authRunnable waits one second off the main thread and then has timeHandler call
            // live(), starting the video without a tap.
            new Thread(authRunnable).start();
        } else {
            if (islive) {
                start_live.setVisibility(View.VISIBLE);
            }
            basePopupView.show();
            initData();
            line_test.setVisibility(View.VISIBLE);
            start_live.setVisibility(View.GONE);
            start_live2.setVisibility(View.VISIBLE);
            rl_sp.setVisibility(View.GONE);
            linear_name.setVisibility(View.VISIBLE);
            daipai.setVisibility(View.VISIBLE);
            ll_txt.setVisibility(View.VISIBLE);
            ll_price.setVisibility(View.VISIBLE);
            mPrice_rcl.setVisibility(View.VISIBLE);
            cehua.setVisibility(View.VISIBLE);
            rel_fenliu.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            adapter = new auctionAdapter(this);
            search_pulltorefresh.getListView().setAdapter(adapter);
        }

        // Both pull directions reload the drawer list; only tag differs, and it tells the server
        // which way to page from the stored small and big markers.
        search_pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
        search_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                tag = "1";
                getRightList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                tag = "2";
                getRightList();
            }
        });
        // handler must exist before onResume calls startTimer, and onResume always follows
        // onCreate.
        handler = new Handler();
        // Session statistics are fetched once here and again by TimeThread2 whenever the lot
        // number changes.
        getChengJiaoLv();
    }

    private Handler handler;

    /**
     * Posts a self-repeating task: each run bumps num, fetches the current lot through the
     * endpoint that matches the layout, and reposts itself one second later. It keeps going until
     * stopTimer clears handler, and each call starts its own loop.
     */
    private void startTimer() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                num++;
                if (TextUtils.isEmpty(signNoM)) {
                    initData2();
                } else {
                    initData();
                }
                handler.postDelayed(this, 1000); // 在这里设置你的时间间隔
            }
        });
    }


    /**
     * Removes every pending callback and message on handler, which ends each running poll loop at
     * once.
     */
    private void stopTimer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 按权益比例计算保证金是否足够
     *
     * @param rawPrice 原价
     * @return true：保证金不足
     */
    private boolean isInsufficientBalance(int rawPrice) {
        // With remainAmount 11500 the limit is 11500 / 1.15 = 10000, so a price of 10000 passes
        // and 10001 is reported as insufficient; the division is done in double, so no integer
        // rounding moves the limit.
        double price = rawPrice;
        try {
            return price > remainAmount / 1.15;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param isHalf      是否是半口价
     * @param checkAmount 需要判断保证金是否充足的金额
     */
    private void initDataPushPrice(boolean isHalf, int checkAmount) {
        //需要判断保证金是否充足可以这里处理
        if (isInsufficientBalance(checkAmount)) {
            // The quota check comes before any request, so an amount over the limit never reaches
            // the server; both bid buttons come through here, including when they are only styled
            // grey.
            Toast toast = Toast.makeText(this, getString(R.string.string_is_insufficient_balance), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        // Same two headers as every request in this class: tenant 2 and the bearer token of the
        // logged-in user.
        String token = LoginManager.getInstance().getUserEntity().getAccess_token();
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + token)
                .build();
        // Body sent as JSON: price is the int amount, auctionId goes as a string, and
        // pushPriceIsHalf marks a half-price bid, for example price 1200 with pushPriceIsHalf
        // false for a full bid.
        Map<String, Object> mPushPrice = new HashMap<>();
        mPushPrice.put("price", checkAmount);
        mPushPrice.put("specNum", mSpecNum);
        mPushPrice.put("auctionId", String.valueOf(auctionId));
        mPushPrice.put("pushPriceIsHalf", isHalf);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(mPushPrice);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        OkhttpUtils.stringRequest(new Request.Builder()
                .url(UrlUtils.online + "/proxy/lotauctbase/pushPrice")
                .headers(headers).post(body).build(), new UIHandler() {

            @Override
            public void onError(Result result) {
                // Failures are logged and shown, so the user knows the bid was not placed.
                Log.e(TAG, "onError: " + result);
                Toast toast = Toast.makeText(BroadCatActivity.this, result.getMsg(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                // The reply is handled on the UI thread because it shows toasts and changes
                // buttons.
                BroadCatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        mPriceMessageEntity = gson.fromJson(rs.getData().toString(), PriceMessageEntity.class);
                        int code = mPriceMessageEntity.getCode();
                        String msg = mPriceMessageEntity.getMsg();
                        // Code 0 means the bid was accepted; any other code shows the server's
                        // message as the toast.
                        if (code == 0) {
                            Toast toast = Toast.makeText(BroadCatActivity.this, getString(R.string.string_push_price_success), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            if (isHalf) {
                                // After a half-price bid the button is disabled at once; the next
                                // poll then styles it from pushHalfPrice in refreshUi.
                                bt_bkj.setEnabled(false);
                            }
                        } else {
                            Toast toast = Toast.makeText(BroadCatActivity.this, msg, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    }
                });
            }
        });
    }

    /**
     * Polling fetch for the view-only layout: it uses the online_fenliu base URL, also sends
     * userId, and fills only the lot picture, name, estimate and current price, leaving every bid
     * control alone.
     */
    private void initData2() {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("userId", LoginManager.getUserId())
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        OkhttpUtils.stringRequest(new Request.Builder().url(UrlUtils.online_fenliu + "/live/getCurrentLotInfo/" + specId)
                .headers(headers).build(), new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                Gson gson = new Gson();
                mZBEntity = gson.fromJson(result.getData().toString(), ZBEntity.class);
                BroadCatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mZBEntity.getData() != null) {
                            mTitle_action.setText("");
                            ImageLoader.getInstance().displayImage(mZBEntity.getData().getLotImageUrl(), mImage_action);
                            String mAssessValue = mZBEntity.getData().getAssessValue();
                            String mAssessEndValue = mZBEntity.getData().getAssessEndValue();
                            Lot_name.setText("Lot " + mZBEntity.getData().getLotNum());
                            title_name.setText(mZBEntity.getData().getLotName().trim());
                            showLotBondedView();
                            int mCurrentPrice = mZBEntity.getData().getCurrentPrice();
                            // An empty or 0 end value shows 无底价; the check below then overwrites
                            // either text with 估价待询 when assessInquiry is 0.
                            if (mAssessEndValue.equals("") || mAssessEndValue.equals("0")) {
                                mAbout_money.setText("无底价");
                            } else {
                                mAbout_money.setText(StringUtils.num2thousand(mAssessValue) + "-" + StringUtils.num2thousand(mAssessEndValue));
                            }
                            //价格待询
                            if (mZBEntity.getData().getAssessInquiry() == 0) {
                                mAbout_money.setText("估价待询");
                            }
                            mNow_money.setText("RMB " + StringUtils.num2thousand(mCurrentPrice + ""));
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {

            }
        });
    }

    /**
     * Polling fetch for the bidding layout; the parsed lot goes to refreshUi on the UI thread, and
     * errors are ignored, so the next tick simply tries again.
     */
    private void initData() {
        String token = LoginManager.getInstance().getUserEntity().getAccess_token();
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + token)
                .build();
        OkhttpUtils.stringRequest(new Request.Builder()
                .url(UrlUtils.online + "/proxy/lotauctbase/getCurrentLotInfo/" + specId)
                .headers(headers).build(), new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                Gson gson = new Gson();
                mZBEntity = gson.fromJson(result.getData().toString(), ZBEntity.class);
                BroadCatActivity.this.runOnUiThread(() -> {
                    if (mZBEntity == null) {
                        return;
                    }
                    refreshUi(mZBEntity);
                });
            }

            @Override
            public void onError(Result result) {

            }
        });
    }

    /**
     * One list instance handed to MyPriceAdapther; refreshUi clears and refills it in place, so
     * the adapter keeps reading the same object.
     */
    private List<ZBEntity.DataBean.LotAuctMsgListBean> lotAuctMsgList = new ArrayList<>();

    /**
     * @param zbEntity 直播Entity实体类
     */
    private void refreshUi(ZBEntity zbEntity) {
        // Called about once a second with the newest lot reply. Order matters: the bid message
        // list and lot labels come first, then the quota refresh, the step list through jjfw, and
        // last the button states that depend on cjs, jycj, suo and index.
        if (zbEntity.getData() == null) {
            return;
        }
        List<ZBEntity.DataBean.LotAuctMsgListBean> msgList = zbEntity.getData().getLotAuctMsgList();
        lotAuctMsgList.clear();
        lotAuctMsgList.addAll(msgList);

        // The adapter is created on the first reply and only notified after that.
        if (mPriceAdapther == null) {
            mPriceAdapther = new MyPriceAdapther(BroadCatActivity.this, lotAuctMsgList);
            mPrice_rcl.setAdapter(mPriceAdapther);
        } else {
            mPriceAdapther.notifyDataSetChanged();
        }

        Lot_name.setText("Lot " + zbEntity.getData().getLotNum());
        title_name.setText(zbEntity.getData().getLotName().trim());

        showLotBondedView();
        // The quota is re-read on every refresh, so remainAmount follows deposits made while the
        // screen is open.
        getServerRemaining();

        // The last lot number seen is kept in the login preferences; when a new lot comes up it is
        // saved and TimeThread2 re-reads the session statistics three seconds later. The default
        // read is "", so the first lot seen counts as new.
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String now_lotNum = sharedPreferences.getString("LotNum", "");
        if (now_lotNum != null) {
            if (!now_lotNum.equals("" + zbEntity.getData().getLotNum())) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("LotNum", "" + zbEntity.getData().getLotNum());
                edit.commit();
                TimeThread2 timeThread2 = new TimeThread2();
                timeThread2.start();
            }
        } else {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("LotNum", "" + zbEntity.getData().getLotNum());
            edit.commit();
        }

        ImageLoader.getInstance().displayImage(zbEntity.getData().getLotImageUrl(), mImage_action);
        String mAssessValue = zbEntity.getData().getAssessValue();
        String mAssessEndValue = zbEntity.getData().getAssessEndValue();

        int mCurrentPrice = zbEntity.getData().getCurrentPrice();
        //价格待询
        if (zbEntity.getData().getAssessInquiry() == 0) {
            mAbout_money.setText("估价待询");
        } else if (mAssessEndValue.equals("") || mAssessEndValue.equals("0")) {
            mAbout_money.setText("无底价");
        } else {
            mAbout_money.setText(StringUtils.num2thousand(mAssessValue) + "-" + StringUtils.num2thousand(mAssessEndValue));
        }

        mNow_money.setText("RMB " + StringUtils.num2thousand(mCurrentPrice + ""));

        // bkj and cjj are the next half price and next full price; their string forms are what the
        // buttons show.
        bkj = zbEntity.getData().getNextHalfPrice();
        final int cjj = zbEntity.getData().getNextPrice();
        String cjStr = zbEntity.getData().getNextPriceStr();
        String nextHalfPriceStr = zbEntity.getData().getNextHalfPriceStr();

        int state = zbEntity.getData().getState();
        int lockFlag = zbEntity.getData().getLockFlag();
        // Three cases for the next price: the first nonzero one while cjs is still 0, an unchanged
        // one, and a new one. A first or new price becomes cjs and jycj and resets the bid label;
        // e.g. cjs 1100 and cjj 1200 set change and make jycj 1200. jjfw runs in all three so the
        // steps follow the latest table, and cjj 0 with cjs 0 counts as unchanged.
        if (cjj > 0 && cjs == 0) {
            change = true;
            cjs = cjj;
            jjfw();
            bt_cj.setText("出价：" + cjStr);
            jycj = cjj;
        } else if (cjj == cjs) {
            change = false;
            jjfw();
        } else {
            change = true;
            cjs = cjj;
            jjfw();
            bt_cj.setText("出价：" + cjStr);
            jycj = cjj;
        }

        // Bidding is open only when state is 2, lockFlag is 0 and notAllowPrice is false; in every
        // other case the else branch disables the controls.
        boolean isColockUserArea = zbEntity.getData().notAllowPrice();
        if (state == 2 && lockFlag == 0 && !isColockUserArea) {
            setAllowPriceHint(true);
            mLock.setEnabled(true);
            // While locked, index is resynced to jycj's position among the steps, keeping its old
            // value when no step matches. Then index 0 disables minus, the last index disables
            // plus, and any index between enables both.
            if (suo) {
                //这里处理是因为，下面会处理逻辑，用户正常的手动加减价操作和主动推送的价格处理考虑区分。
                for (int i = 0; i < stepPriceDataList.size(); i++) {
                    if (stepPriceDataList.get(i).getOnePrice() == jycj) {
                        index = i;
                    }
                }
                if (index == 0) {
                    mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
                    mPrice_reduce.setEnabled(false);
                    isjian = false;
                    mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hei));
                    mAdd.setEnabled(true);
                    isjia = true;
                } else if (index == (stepPriceDataList.size() - 1)) {
                    mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hei));
                    mPrice_reduce.setEnabled(true);
                    isjian = true;
                    mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hui));
                    mAdd.setEnabled(false);
                    isjia = false;
                } else {
                    mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hei));
                    mAdd.setEnabled(true);
                    isjia = true;
                    mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hei));
                    mPrice_reduce.setEnabled(true);
                    isjian = true;
                }
            }
            // When oneselfPushPrice is true both bid buttons are greyed; the half-price button is
            // still shown if locked with a positive bkj.
            if (zbEntity.getData().oneselfPushPrice()) {
                if (suo) {
                    if (bkj > 0) {
                        bt_bkj.setVisibility(View.VISIBLE);
                    } else {
                        bt_bkj.setVisibility(View.GONE);
                    }
                }
                setHalfBidButtonEnableStyle(false);
                setBidButtonEnableStyle(false);
            } else {
                //已推半口价
                boolean alreadyPushHalfPrice = zbEntity.getData().pushHalfPrice();
                // With a positive bkj and the lock off, the method returns here, so the half-price
                // text and the change handling below wait for a refresh while locked.
                if (bkj > 0) {
                    if (!suo) {
                        return;
                    }
                    bt_bkj.setVisibility(View.VISIBLE);
                    if (alreadyPushHalfPrice) {
                        setHalfBidButtonEnableStyle(false);
                    } else if (isInsufficientBalance(bkj)) {
                        //保证金不足，仅出价可出价
                        setHalfBidButtonEnableStyle(false);
                        // Greyed but left enabled, so a tap still reaches initDataPushPrice, which
                        // shows the insufficient-quota toast instead of sending.
                        bt_bkj.setEnabled(true);
                    } else {
                        setHalfBidButtonEnableStyle(true);
                    }
                } else {
                    bt_bkj.setVisibility(View.GONE);
                    setHalfBidButtonEnableStyle(false);
                }
                // Same rule for the full bid: greyed but clickable when jycj is over the quota
                // limit, fully enabled otherwise.
                if (isInsufficientBalance(jycj)) {
                    setBidButtonEnableStyle(false);
                    bt_cj.setEnabled(true);
                } else {
                    setBidButtonEnableStyle(true);
                }
            }
            bt_bkj.setText("半口价\n" + nextHalfPriceStr);
            //价格有改变执行半口价逻辑，没改变则不执行。
            if (change) {
                bt_cj.setText("出价：" + cjStr);
                //处理锁状态下的加减按钮之后触发的逻辑操作
                if (suo) {
                    // On a new price jycj equals cjs, the first step, so index is already 0 here
                    // and the steppers reset to minus off and plus on.
                    mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
                    mPrice_reduce.setEnabled(false);
                    isjian = false;
                    mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hei));
                    mAdd.setEnabled(true);
                    isjia = true;
                }
            }
        } else {
            //不可出价时禁用加减和出价按钮
            mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hui));
            mAdd.setEnabled(false);
            isjia = false;
            mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
            mPrice_reduce.setEnabled(false);
            isjian = false;
            setBidButtonEnableStyle(false);
            setHalfBidButtonEnableStyle(false);
            // When notAllowPrice blocks this user, the lock is also released and disabled and the
            // hint switches to the not-allowed text.
            if (isColockUserArea) {
                setSelfAuctionNotAllowPrice();
            }
        }
    }


    /**
     * Passes the bonded-feature value of the last parsed lot, with the two labels it sits beside,
     * to BondedImageLoadHelper.
     */
    private void showLotBondedView() {
        ArrayList<TextView> suspendViewList = new ArrayList<>();
        suspendViewList.add(Lot_name);
        suspendViewList.add(title_name);
        BondedImageLoadHelper.INSTANCE.setBondedImageViewData(featuresBondedIv, mZBEntity.getData().getFeaturesBonded(), suspendViewList);
    }

    /**
     * performClick runs the lock's own listener, so unlocking takes the same path as a user tap,
     * saving stepper state and hiding both bid buttons, before the lock is disabled.
     */
    private void setSelfAuctionNotAllowPrice() {
        if (suo) {
            mLock.performClick();
        }
        mLock.setEnabled(false);
        setAllowPriceHint(false);
    }

    /**
     * Chooses the hint bt_off shows while the lock is off: the default text when bidding is open,
     * the not-allowed text otherwise.
     */
    private void setAllowPriceHint(boolean allowPrice) {
        if (allowPrice) {
            bt_off.setText(R.string.string_allow_price_hint_defalut);
        } else {
            bt_off.setText(R.string.string_allow_price_hint_not);
        }
    }

    /**
     * Enabled state and background change together here; callers that want a grey but clickable
     * button call setEnabled(true) afterwards.
     */
    private void setBidButtonEnableStyle(boolean enable) {
        bt_cj.setEnabled(enable);
        if (enable) {
            bt_cj.setBackground(getResources().getDrawable(R.drawable.shape_corner_c8a171));
        } else {
            bt_cj.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray));
        }
    }

    private void setHalfBidButtonEnableStyle(boolean enable) {
        bt_bkj.setEnabled(enable);
        if (enable) {
            bt_bkj.setBackground(getResources().getDrawable(R.drawable.shape_corner_c8a171));
        } else {
            bt_bkj.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray));
        }
    }

    /**
     * Reads the deposit quota for auctionId, shows the sign number and the remaining amount, and
     * stores that amount in remainAmount for isInsufficientBalance. Failures are ignored, so the
     * last known value stays.
     */
    public void getServerRemaining() {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        OkhttpUtils.stringRequest(new Request.Builder()
                .url(UrlUtils.online + "/proxy/deposit/getLimitDeposit?auctionId=" + auctionId)
                .headers(headers).build(), new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                Gson gson = new Gson();
                mPriceEntity = gson.fromJson(result.getData().toString(), PriceEntity.class);
                BroadCatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPriceEntity != null) {
                            if (mPriceEntity.getData() != null) {
                                mTv_number.setText(mPriceEntity.getData().getSignNo());
                                remainAmount = mPriceEntity.getData().getRemainAmount();
                                mTv_now_money.setText("剩余额度 " + StringUtils.num2thousand(remainAmount + ""));
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {
            }
        });
    }

    /**
     * 获取本场成交统计
     */
    public void getChengJiaoLv() {
        // Fills the three statistics labels: lots still waiting, turnover and turnover rate.
        // Called from onCreate and, after a lot change, from TimeThread2's background thread; the
        // reply is applied on the UI thread.
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        OkhttpUtils.stringRequest(new Request.Builder()
                .url(UrlUtils.online + "/proxy/lotauctbase/getLotCensus/" + specId)
                .headers(headers).build(), new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                Gson gson = new Gson();
                mDealEntity = gson.fromJson(result.getData().toString(), DealEntity.class);
                BroadCatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDealEntity.getData() != null) {
                            mTv_acting.setText("本场待拍:" + mDealEntity.getData().getWaitLot() + "件 | ");
                            mTv_acting_price.setText("成交额:RMB " + StringUtils.num2thousand(mDealEntity.getData().getTurnover() + ""));
                            mTv_acting_prent.setText(" | 成交率:" + mDealEntity.getData().getTurnoverRate() + "%");
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {

            }
        });
    }

    /**
     * Loads one page of lots for the drawer from small, big, specId and tag. On success the
     * markers are kept for the next pull and the shown list is replaced by the new page rather
     * than extended; on failure only the refresh spinner and loading state are cleared.
     */
    public void getRightList() {
        AuctionDao.getBroadCatRightList(small + "", big + "", specId + "", tag + "", new UIHandler() {
            @Override
            public void onError(Result result) {
                search_pulltorefresh.onRefreshComplete();
                cancelLoading();
            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                BroadCatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        search_pulltorefresh.onRefreshComplete();
                        cancelLoading();
                        Gson gson = new Gson();
                        BroadCastRightListEntity entity = gson.fromJson(rs.getData().toString(), BroadCastRightListEntity.class);
                        // Only code 0 with data replaces the list; other replies leave the drawer
                        // as it was.
                        if (entity.getCode() == 0) {
                            if (entity.getData() != null) {
                                small = entity.getData().getSmall();
                                big = entity.getData().getBig();

                                list.clear();
                                list = entity.getData().getLotListVos();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });
    }

    //处理加减行情的问题
    private void jjfw() {
        //每次处理都要清空一下数据，不然会追加添加数据
        stepPriceDataList.clear();
        // Copies the step table from the entry whose onePrice equals cjs to its end. Example:
        // steps 1000, 1100, 1200, 1300 with cjs 1100 give 1100, 1200, 1300. If the table has not
        // loaded or no entry equals cjs, the list stays empty and the plus and minus taps only
        // show their limit toasts.
        if (mPriceHalfEntity != null) {
            if (mPriceHalfEntity.getData() != null) {
                for (int i = 0; i < mPriceHalfEntity.getData().size(); i++) {

                    int onePrice = mPriceHalfEntity.getData().get(i).getOnePrice();
                    if (cjs == onePrice) {
                        for (int j = i; j < mPriceHalfEntity.getData().size(); j++) {
                            stepPriceDataList.add(mPriceHalfEntity.getData().get(j));
                        }
                        break;
                    }
                }
            }
        }
    }

    private void initView() {
        // Looks up the views, sizes the drawer, sets the starting button states, builds the notice
        // popup, reads the intent extras, starts the live config and step price requests, and
        // wires the click listeners.
        featuresBondedIv = (ImageView) findViewById(R.id.featuresBondedIv);
        line_test = (LinearLayout) findViewById(R.id.line_test);
        baozhengjin = (TextView) findViewById(R.id.baozhengjin);
        linear_name = (LinearLayout) findViewById(R.id.line_name);
        title_name = (TextView) findViewById(R.id.title_name);
        Lot_name = (TextView) findViewById(R.id.Lot_name);
        tvNormalTip = (TextView) findViewById(R.id.now_money2);
        rl_sp = (RelativeLayout) findViewById(R.id.rl_sp);
        view = findViewById(R.id.view);
        rel_fenliu = (RelativeLayout) findViewById(R.id.rel_fenliu);
        daipai = (LinearLayout) findViewById(R.id.daipai);
        ll_txt = findViewById(R.id.ll_txt);
        ll_price = findViewById(R.id.ll_price);
        cehua = (TextView) findViewById(R.id.cehua);
        cehua.setOnClickListener(this);
        ll_search_type = findViewById(R.id.ll_search_type);
        search_pulltorefresh = (PullToRefreshListView) findViewById(R.id.search_pulltorefresh);
        //获取drawerlayout控件对象
        drawerlayout = (DrawerLayout) this.findViewById(R.id.drawerlayout);
        //这里要设置一下，不然滑动空白处也会触发滑动效果，设置为0即可
        drawerlayout.setScrimColor(0);
        //获取屏幕的宽和高
        WindowManager wm = this.getWindowManager();
        // The drawer panel takes half the screen width, for example 540 px on a 1080 px wide
        // display.
        int width = wm.getDefaultDisplay().getWidth();
        //获取drawer2的布局对象
        ViewGroup.LayoutParams layoutParams = ll_search_type.getLayoutParams();
        //设置宽度
        layoutParams.width = (width / 2) * 1;
        ll_search_type.setLayoutParams(layoutParams);

        mPrice_rcl = findViewById(R.id.price_rcl);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mPrice_rcl.setLayoutManager(linearLayoutManager);
        mPrice_rcl.setSaveEnabled(false);
        mTitle_action = (TextView) findViewById(R.id.title_action);
        mTv_acting = (TextView) findViewById(R.id.tv_acting);
        mTv_acting_prent = (TextView) findViewById(R.id.tv_acting_prent);
        mTv_acting_price = (TextView) findViewById(R.id.tv_acting_price);
        mAbout_money = findViewById(R.id.about_money);
        mNow_money = findViewById(R.id.now_money);
        fanhui_img = findViewById(R.id.fanhui_img);
        start_live = (ImageView) findViewById(R.id.start_live);
        start_live2 = (ImageView) findViewById(R.id.start_live2);
        auction_title = (TextView) findViewById(R.id.auction_title);
        mImage_action = (ImageView) findViewById(R.id.image_action);
        mTv_now_money = (TextView) findViewById(R.id.tv_now_money);
        mTv_number = (TextView) findViewById(R.id.tv_number);
        mGo_pay = (TextView) findViewById(R.id.go_pay);
        mLock = (ImageView) findViewById(R.id.lock);
        bt_off = (Button) findViewById(R.id.bt_show_price);
        bt_bkj = (Button) findViewById(R.id.bt_bkj);
        bt_bkj.setOnClickListener(this);
        bt_cj = (Button) findViewById(R.id.bt_cj);
        bt_cj.setOnClickListener(this);
        mPrice_reduce = (ImageView) findViewById(R.id.price_reduce);
        mAdd = (ImageView) findViewById(R.id.image_add);
        rel = findViewById(R.id.rel);
        // Places the top bar below the status bar, with a further 10 px margin.
        int statusHeight = CommonUtil.getStatusHeight(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, statusHeight + 10, 0, 0);
        rel.setLayoutParams(params);
        mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
        mPrice_reduce.setEnabled(false);
        isjian = false;
        mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hei));
        mAdd.setEnabled(true);
        isjia = true;
        mLock.setSelected(false);
        suo = false;
        bt_off.setVisibility(View.VISIBLE);
        bt_bkj.setVisibility(View.GONE);
        bt_cj.setVisibility(View.GONE);
        lp = (RelativeLayout.LayoutParams) bt_cj.getLayoutParams();
        rl = (RelativeLayout.LayoutParams) bt_bkj.getLayoutParams();
        rl2 = (RelativeLayout.LayoutParams) bt_off.getLayoutParams();


        // These are what the first lock restores, plus on and minus off; both steppers end
        // disabled here because the lock starts off.
        jiaState = true;
        jianState = false;
        mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hui));
        mAdd.setEnabled(false);
        isjia = false;
        mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
        mPrice_reduce.setEnabled(false);
        isjian = false;

        //弹出自定义popup
        basePopupView = new XPopup.Builder(BroadCatActivity.this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new ContentConfirmPopup(BroadCatActivity.this, "ZBZYTS",
                        new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), LoginManager.getInstance().getUserEntity());
                            }
                        },
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), LoginManager.getInstance().getUserEntity());
                                live();
                            }
                        }));

        // Missing int extras default to 0 and a missing islive to false.
        Intent intent = getIntent();
        String mTitle = intent.getStringExtra(INTENT_IN_TITLE);
        mSpecNum = intent.getStringExtra(INTENT_IN_SPEC_NUM);
        auctionId = intent.getIntExtra(INTENT_IN_AUCTION_ID, 0);

        islive = intent.getBooleanExtra(INTENT_IN_IS_LIVE, false);
        specId = intent.getIntExtra(INTENT_IN_SPEC_ID, 0);
        if (mTitle != null) {
            auction_title.setText(mTitle);
        }
        // Both requests start before onCreate picks a layout: getLiveAddress fills liveConfigBean
        // for live(), and getStepPrice fills the step table for jjfw.
        getLiveAddress();
        getStepPrice();
        mPrice_reduce.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        //点击锁执行操作
        mLock.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!suo) {
                    mLock.setSelected(true);
                    suo = true;
                    bt_off.setVisibility(View.GONE);
                    bt_cj.setVisibility(View.VISIBLE);
                    //之前默认按钮为不可用状态，
                    setBidButtonEnableStyle(false);
                    setHalfBidButtonEnableStyle(false);
                    if (jianState) {
                        mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hei));
                        mPrice_reduce.setEnabled(true);
                        isjian = true;
                    } else {
                        mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
                        mPrice_reduce.setEnabled(false);
                        isjian = false;
                    }
                    if (jiaState) {
                        mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hei));
                        mAdd.setEnabled(true);
                        isjia = true;
                    } else {
                        mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hui));
                        mAdd.setEnabled(false);
                        isjia = false;
                    }
                    jiaState = isjia;
                    jianState = isjian;
                } else {
                    mLock.setSelected(false);
                    suo = false;
                    bt_off.setVisibility(View.VISIBLE);
                    bt_cj.setVisibility(View.GONE);
                    bt_bkj.setVisibility(View.GONE);
                    jiaState = isjia;
                    jianState = isjian;
                    mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hui));
                    mAdd.setEnabled(false);
                    isjia = false;
                    mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
                    mPrice_reduce.setEnabled(false);
                    isjian = false;
                }
            }
        });

        // Users whose state is not 2 are sent to ChoiceCardActivity, the same gate the bid buttons
        // use; others go to SubmitMarginActivity with auctionId as a string extra.
        mGo_pay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getInstance().getUserEntity().getUserState() != 2) {
                    startActivity(new Intent(BroadCatActivity.this, ChoiceCardActivity.class));
                    return;
                }
                Intent intent = new Intent(BroadCatActivity.this, SubmitMarginActivity.class);
                intent.putExtra(INTENT_IN_AUCTION_ID, String.valueOf(auctionId));
                startActivity(intent);
            }
        });

        // Both start buttons store user = 2 and call live(), which disables them while the
        // floating video is up.
        start_live.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("auction", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt("user", 2);
                edit.commit();

                live();

            }
        });

        start_live2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("auction", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt("user", 2);
                edit.commit();

                live();

            }
        });

        fanhui_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        drawerlayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            /**
             * 当抽屉滑动状态改变的时候被调用
             * 状态值是STATE_IDLE（闲置--0）, STATE_DRAGGING（拖拽的--1）, STATE_SETTLING（固定--2）中之一。
             * 抽屉打开的时候，点击抽屉，drawer的状态就会变成STATE_DRAGGING，然后变成STATE_IDLE
             */
            public void onDrawerStateChanged(int newState) {
            }

            /**
             * 当抽屉被滑动的时候调用此方法
             * slideOffset 表示 滑动的幅度（0-1）
             */
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            /**
             * 当一个抽屉被完全打开的时候被调用
             */
            public void onDrawerOpened(View drawerView) {
                // Opening resets the paging markers so the list starts from its first page, and
                // removes the floating video while the drawer is open.
                tag = "";
                big = -1;
                small = -1;
                getRightList();
                if (mVideoService != null && mVideoService.isOpen()) {
                    mVideoService.removeView();
                }

            }

            /**
             * 当一个抽屉完全关闭的时候调用此方法
             */
            public void onDrawerClosed(View drawerView) {
                // Closing empties the list and, unless the user preference is 1, binds the service
                // again and restarts the video; onCreate and the start buttons write 2, which
                // passes this check.
                list.clear();
                adapter.notifyDataSetChanged();
                SharedPreferences sharedPreferences = getSharedPreferences("auction", Context.MODE_PRIVATE);
                int user = sharedPreferences.getInt("user", 0);
                if (user != 1) {
                    Intent intent = new Intent(BroadCatActivity.this, VideoService.class);
                    bindService(intent, mServiceConnectin, Context.BIND_AUTO_CREATE);
                    live();
                }

            }
        });
        // LOCK_MODE_LOCKED_CLOSED stops swipe gestures, so the drawer opens only through
        // showDrawerLayout from the cehua button.
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        // The deposit label opens MyMarginActivity and closes this screen.
        baozhengjin.setOnClickListener(v -> {
            MyMarginActivity.start(BroadCatActivity.this);
            finish();
        });

    }

    /**
     * 获取阶梯价格
     */
    private void getStepPrice() {
        // Fetches the step table for specId into mPriceHalfEntity and rebuilds stepPriceDataList
        // at once; later refreshes reuse the stored table through jjfw.
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        OkhttpUtils.stringRequest(new Request.Builder()
                .url(UrlUtils.online + "/proxy/lotauctbase/getVariableScale/" + specId)
                .headers(headers).build(), new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                Gson gson = new Gson();
                mPriceHalfEntity = gson.fromJson(result.getData().toString(), PriceHalfEntity.class);
                BroadCatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jjfw();

                    }
                });
            }

            @Override
            public void onError(Result result) {

            }
        });
    }

    /**
     * Connection used for both binds, in onCreate and on drawer close, and for unbinding in
     * onDestroy.
     */
    ServiceConnection mServiceConnectin;

    private class mServiceConnectin implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            Log.e("broad", name + "");
            // The binder is cast to VideoService.MyBinder to reach the service;
            // onServiceDisconnected does nothing, so mVideoService keeps its last value.
            VideoService.MyBinder binder = (VideoService.MyBinder) service;
            mVideoService = binder.getBinder();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * On Android 6.0 and later, without the draw-over-other-apps permission the settings page is
     * opened and nothing else happens. Otherwise the video starts only when the service is bound,
     * not already showing and the live config has loaded; the start buttons are switched to
     * cxzb_sp2 and disabled first.
     */
    private void live() {
        //6.0以上版本
        if (isBuildVersionGreaterM()) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                return;
            }
        }
        if (mVideoService != null && !mVideoService.isOpen() && liveConfigBean != null) {
            start_live.setBackgroundResource(R.drawable.cxzb_sp2);
            start_live.setEnabled(false);
            start_live2.setBackgroundResource(R.drawable.cxzb_sp2);
            start_live2.setEnabled(false);


            // The full-screen callback opens FullScreenLiveActivity with the original launch
            // extras.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoService.addData(BroadCatActivity.this, liveConfigBean);
                    mVideoService.setOnFullScreenListener(new OnFullScreenListener() {
                        @Override
                        public void onFullScreen() {
                            FullScreenLiveActivity.Companion.start(BroadCatActivity.this.context, myBundle);
                        }
                    });
                }
            });
        }
    }


    private void getTip2() {

        // Loads the tip text for the view-only layout and renders it as HTML into tvNormalTip; the
        // request is tied to the lifecycle of the top activity, and failures leave the label
        // unchanged.
        EasyHttp.get(new ActivityLifecycle(ActivityUtils.getTopActivity()))
                .api(new IRequestApi() {
                    @Override
                    public String getApi() {
                        return "/customer/textTips/getAppTip/ZBFL";
                    }
                })
                .request(new OnHttpListener<HttpData<TipContentBean>>() {
                    @Override
                    public void onSucceed(HttpData<TipContentBean> tipContentBeanHttpData) {
                        tvNormalTip.setText(Html.fromHtml(tipContentBeanHttpData.getData().getTipContent()));
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    private void getLiveAddress() {

        // Caches the live config for live(); on failure liveConfigBean stays null and live() will
        // not start the video.
        AuctionDao.getLiveConfig(this, new OnHttpListener<HttpData<LiveConfigBean>>() {
            @Override
            public void onSucceed(HttpData<LiveConfigBean> liveBeanHttpData) {
                liveConfigBean = liveBeanHttpData.getData();

            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    private boolean isBuildVersionGreaterM() {
        // Build.VERSION_CODES.M is API 23, Android 6.0, from which the overlay permission is
        // granted through a settings screen.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_bkj:
                // Both bid buttons share the same gates: a fast second tap is dropped, users whose
                // state is not 2 go to ChoiceCardActivity, and only then is the bid sent, bkj for
                // the half price and jycj for the full bid.
                if (ClickHelper.isFastDoubleClick()) {
                    return;
                }
                if (LoginManager.getInstance().getUserEntity().getUserState() != 2) {
                    startActivity(new Intent(BroadCatActivity.this, ChoiceCardActivity.class));
                    return;
                }
                initDataPushPrice(true, bkj);
                break;
            case R.id.bt_cj:
                if (ClickHelper.isFastDoubleClick()) {
                    return;
                }

                if (LoginManager.getInstance().getUserEntity().getUserState() != 2) {
                    startActivity(new Intent(BroadCatActivity.this, ChoiceCardActivity.class));
                    return;
                }
                initDataPushPrice(false, jycj);
                break;
            case R.id.cehua:
                showDrawerLayout();
                break;
            // Plus moves index one step up and makes that step's price the bid. With steps 1100,
            // 1200, 1300 and index 0, one tap sets jycj 1200 and index 1, a second sets 1300 and
            // index 2 and disables plus; at the top a tap only shows the 已经是最高价格 toast, and an
            // empty list gives that toast too because 0 < -1 fails.
            case R.id.image_add:
                if (index < stepPriceDataList.size() - 1) {
                    int price = stepPriceDataList.get(index + 1).getOnePrice();
                    jycj = price;
                    bt_cj.setText("出价：" + StringUtils.formatNum(String.valueOf(price), false));
                    index++;
                    if (index >= stepPriceDataList.size() - 1) {
                        mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hui));
                        mAdd.setEnabled(false);
                        isjia = false;
                    }
                    mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hei));
                    mPrice_reduce.setEnabled(true);
                    isjian = true;
                } else {
                    Toast toast = Toast.makeText(this, "已经是最高价格", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            // Minus mirrors plus: from index 2 one tap gives 1200 and index 1, another gives 1100
            // and index 0 and disables minus; at 0 the lowest-price toast appears.
            case R.id.price_reduce:
                if (index > 0) {
                    int price = stepPriceDataList.get(index - 1).getOnePrice();
                    jycj = price;
                    bt_cj.setText("出价：" + StringUtils.formatNum(String.valueOf(price), false));
                    index--;
                    if (index == 0) {
                        mPrice_reduce.setBackground(getResources().getDrawable(R.drawable.cxzb_jian_hui));
                        mPrice_reduce.setEnabled(false);
                        isjian = false;
                    }
                    mAdd.setBackground(getResources().getDrawable(R.drawable.cxzb_jia_hei));
                    mAdd.setEnabled(true);
                    isjia = true;
                } else {
                    Toast toast = Toast.makeText(this, "已经是最低价格", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;

            default:
                break;
        }

    }

    private void showDrawerLayout() {
        // Toggles the right-hand drawer.
        if (!drawerlayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerlayout.openDrawer(Gravity.RIGHT);
        } else {
            drawerlayout.closeDrawer(Gravity.RIGHT);
        }

    }

    /**
     * Counts poll ticks; startTimer increments it each second.
     */
    int num = 0;

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the bidding layout refreshes the quota, and the one-second lot poll
        // restarts; onStop stops it, so polling runs only while the screen is visible.
        if (!TextUtils.isEmpty(signNoM)) {
            getServerRemaining();
        }
        startTimer();
    }

    private void restartLive() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                live();
            }
        }, 1000);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the foreground removes the floating video; it comes back through live(), for
        // example from the start buttons or the start-live event.
        if (mVideoService != null && mVideoService.isOpen()) {
            mVideoService.removeView();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the floating video and unbinds the service; any exception, such as unbinding a
        // connection that is not bound, is printed and ignored.
        try {
            if (mVideoService != null && mVideoService.isOpen()) {
                mVideoService.removeView();
            }
            if (mServiceConnectin != null) {
                unbindService(mServiceConnectin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe
    public void onEvent(EventBean eventBean) {
        // The start-live event restarts the video after 1 s through handler, so stopTimer also cancels a
        // pending restart.
        if (eventBean.getType() == EventBusUtils.TYPE_START_LIVE) {
            restartLive();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Drawer list adapter over the outer list field; row positions serve as ids, and each row is
     * bound through a cached ViewHolder.
     */
    public class auctionAdapter extends BaseAdapter {

        private Context context;

        public auctionAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused; the holder kept as the view's tag saves the
            // lookups on reuse.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.auction_detail_right_list, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);// 获取该布局内的图片视图
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);// 获取该布局内的文本视图
                holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);// 获取该布局内的文本视图
                holder.money = (TextView) convertView.findViewById(R.id.money);
                holder.type = (ImageView) convertView.findViewById(R.id.type);
                holder.type2 = (ImageView) convertView.findViewById(R.id.type2);
                holder.featuresBondedIv = (ImageView) convertView.findViewById(R.id.featuresBondedIv);
                holder.money_type = (TextView) convertView.findViewById(R.id.money_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Any exception while binding, such as a deal price that is not a number, is printed
            // and the row is returned with whatever was set so far.
            try {

                String lotAuthor = "";
                if (list.get(position).getLotAuthor() != null) {
                    lotAuthor = list.get(position).getLotAuthor();
                }
                String createYear = list.get(position).getCreateYear();
                // featuresExit 1 prefixes the title with *, and a null author becomes an empty
                // string in the title.
                if (list.get(position).getFeaturesExit() == 1) {
                    holder.txt_title.setText("*Lot " + list.get(position).getLotNum() + " " + lotAuthor + " " + createYear + " " + list.get(position).getLotName());
                } else {
                    holder.txt_title.setText("Lot " + list.get(position).getLotNum() + " " + lotAuthor + " " + createYear + " " + list.get(position).getLotName());
                }
                //设置角标
                BondedImageLoadHelper.INSTANCE.setBondedImageViewData(holder.featuresBondedIv, list.get(position).getFeaturesBonded(), holder.txt_title);


                // Status decides the badges and price line: 1 hides both badges and shows the
                // current price or, at 0, the estimate range, 无底价 for 0-0 or 估价待询 when
                // assessInquiry is 0; 2 shows type and the current price, falling back to the
                // start price at 0; 3 shows type2 and the deal price times 1.15; 4 shows type2 and
                // 未成交 with no amount.
                if (list.get(position).getStatus() == 1) {
                    holder.type.setVisibility(View.GONE);
                    holder.type2.setVisibility(View.GONE);
                    if (list.get(position).getCurrentPrice() != 0) {

                        holder.money_type.setText("当前价 ");

                        holder.money.setText("(RMB) " + StringUtils.num2thousand(list.get(position).getCurrentPrice() + ""));
                    } else {
                        holder.money_type.setText("估价 ");

                        int mAssessValue = list.get(position).getAssessValue();
                        int mAssessEndValue = list.get(position).getAssessEndValue();

                        if (mAssessValue == 0 && mAssessEndValue == 0) {
                            holder.money.setText("无底价");
                        } else {
                            holder.money.setText("(RMB) " + StringUtils.num2thousand(mAssessValue + "") + "-" + StringUtils.num2thousand(mAssessEndValue + ""));
                        }
                        if (list.get(position).getAssessInquiry() == 0) {
                            holder.money_type.setText("估价待询");
                            holder.money.setText("");
                        }
                    }
                } else if (list.get(position).getStatus() == 2) {
                    holder.type.setVisibility(View.VISIBLE);
                    holder.type2.setVisibility(View.GONE);
                    if (list.get(position).getCurrentPrice() == 0) {
                        holder.money_type.setText("当前价 ");
                        holder.money.setText("(RMB) " + StringUtils.num2thousand(list.get(position).getStartPrice() + ""));
                    } else {
                        holder.money_type.setText("当前价 ");
                        holder.money.setText("(RMB) " + StringUtils.num2thousand(list.get(position).getCurrentPrice() + ""));
                    }
                } else if (list.get(position).getStatus() == 3) {
                    holder.type2.setVisibility(View.VISIBLE);
                    holder.type.setVisibility(View.GONE);
                    holder.money_type.setText("成交价 ");
                    // Integer.valueOf parses the deal price string, and the product with 1.15 is a
                    // double whose text goes to num2thousand.
                    holder.money.setText("(RMB) " + StringUtils.num2thousand(Integer.valueOf(list.get(position).getDealPrice()) * 1.15 + ""));
                } else if (list.get(position).getStatus() == 4) {
                    holder.type.setVisibility(View.GONE);
                    holder.type2.setVisibility(View.VISIBLE);
                    holder.money_type.setText("未成交");
                    holder.money.setText("");
                }
                holder.txt_content.setText(list.get(position).getLotName());

                ImageLoader.getInstance().displayImage(list.get(position).getMediumUrl(), holder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                // A new listener is set on each bind, so a recycled row opens
                // AuctionDetailActivity for the lot now at its position.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BroadCatActivity.this, AuctionDetailActivity.class);
                        intent.putExtra("lotid", list.get(position).getLotId());
                        startActivity(intent);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            return convertView;
        }

        private class ViewHolder {
            private ImageView img, type, type2, featuresBondedIv;
            private TextView txt_content, txt_title, money, money_type;

        }
    }

    /**
     * Background thread that waits three seconds and then requests the session statistics;
     * refreshUi starts one whenever the lot number changes.
     */
    public class TimeThread2 extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                sleep(3 * 1000); // sleep 3 seconds
            } catch (InterruptedException e) {
                e.printStackTrace();

            }
            getChengJiaoLv();

        }
    }

    /**
     * Created while the activity is constructed, on the main thread, so live() runs there; only
     * message 1 from authRunnable is acted on.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                live();
            }
        }
    };

    Runnable authRunnable = new Runnable() {
        @Override
        public void run() {

            try {
                // Runs on the thread started in onCreate's view-only branch; after one second it
                // hands over to timeHandler, because live() changes views, which must happen on
                // the main thread.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            msg.what = 1;

            timeHandler.sendMessage(msg);// 用Handler来更新UI
        }
    };

}
