/*
 * Shows one auction lot and routes the user into bidding, margin payment, sharing and the live
 * room. initData loads the lot and redraws pictures, prices, title and two WebFragment tabs. It
 * then picks the bid controls from the status string and preProxyState, and chains getMoney or
 * getmoney2 to read the available margin. A bid tap passes login and verification checks, then
 * goes through setSignNo2, the bidder-number chooser in dialog2 and its confirm button before a
 * price-entry screen opens. A right drawer pages nearby lots through getRightList into
 * auctionAdapter, and every network reply updates shared fields and views inside runOnUiThread.
 */
package com.example.auction.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.example.auction.Adapter.NewsFragmentAdapter;
import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.AuctionDao;
import com.example.auction.dao.FavoriteDao;
import com.example.auction.dao.LoginDao;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.AuctionDeailEntity;
import com.example.auction.entity.BroadCastRightListEntity;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.entity.MailEntity;
import com.example.auction.entity.UserInfoEntity;
import com.example.auction.entity.XeMoneyEntity;
import com.example.auction.fragment.WebFragment;
import com.example.auction.helper.BondedImageLoadHelper;
import com.example.auction.httpconfig.HttpData;
import com.example.auction.httpconfig.UrlUtils;
import com.example.auction.persenter.AppCommonPresenter;
import com.example.auction.persenter.AuctionPresenter;
import com.example.auction.utils.ButtonUtils;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.ReturnPayResult;
import com.example.auction.utils.ToastUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.NoScrollViewPager;
import com.example.auction.view.PhoneDialog;
import com.example.auction.view_mvp.AuctionView;
import com.google.gson.Gson;
import com.hjq.http.listener.HttpCallback;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.mob.MobSDK;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Holds the lot being shown, identified by lotid from the launching intent, and mirrors server
 * state in plain fields. Most click handlers read those fields instead of asking the server again,
 * so the order in which replies arrive decides what a later tap does.
 */
public class AuctionDetailActivity extends BaseActivity implements View.OnClickListener {
    private NewsFragmentAdapter fragmentAdapter;
    private ImageButton fanhui_img, share;
    private TextView auction_title,current_limit;
    private ImageView img_message;
    private RelativeLayout rel,dibu_rel;
    private View view;
    private TextView state,cehua;
    private Banner banner;
    private NoScrollViewPager detailsPager;
    private TextView tv_spec_name, tv_parameter, tv_dqj,tv_dqj2, tv_gj, tv_bzjgz,tv_cjjl;
    private LinearLayout ll1, paipinxiangqing_lin, paipinxijie_lin, ll2,ll_auction,ll_auction2,ll_search_type;
    private TextView tv_ppxq, tv_ppxj;
    private TextView tv_ppxq_content;
    private View v_ppxq, v_ppxj;
    private LinearLayout ll_detail,ll_favorite,ll_focus;
    private TextView txt_service;//客服
    private ImageView img_favorite,img_focus;
    private TextView txt_favorite,txt_focus;

    private Button bt_dlcj,bt_jnbzj,bt_jnbzj2,bt_jnbzj3;//代理出价
    private WebFragment ppxqFragment;
    private WebFragment ppxjFragment;
    private List<Fragment> fragmentList = new ArrayList<>();
    private LayoutInflater inflater;
    private LinearLayout header;
    private ImageView arrowImg;
    private ProgressBar headProgress;
    private TextView tipsTxt;
    private TextView lastUpdateTxt;
    private RelativeLayout globleLayout;

    /**
     * headerHeight is the pull header's measured height. lastHeaderPadding is its current top
     * padding: minus headerHeight while the header is hidden above the top, and 0 while it is
     * pinned open for a refresh.
     */
    private int lastHeaderPadding,headerHeight; // 提示头高度 和底部列表的paddingTop
    /**
     * Starts at DONE, so the pull header begins hidden. changeHeaderViewByState switches on this
     * value, and onRefreshComplete puts it back to DONE.
     */
    private int headerState = DONE;
    private boolean isBack;

    /**
     * States of the pull header. Only REFRESHING reloads anything, by calling initData from
     * changeHeaderViewByState; the other states only change the arrow, texts and padding.
     */
    private final static int RELEASE_To_REFRESH = 0;
    private final static int PULL_To_REFRESH = 1;
    private final static int REFRESHING = 2;
    private final static int DONE = 3;

    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    /**
     * Id of the shown lot, read from the lotid extra in initView, with 0 when the extra is absent.
     * Every detail, favorite, follow, like and share request is keyed by it.
     */
    private int lotid;

    private int from = 0;
    /**
     * Message from the detail reply. It is shown as a toast on a bid tap when dlcjStatus is 3,
     * which initData sets when preState is not 0.
     */
    private String preMsg = "";
    /**
     * Available margin stored by getmoney2. When it is above 0 it is shown in current_limit,
     * formatted by num2thousand, and the bid row ll_auction2 becomes visible.
     */
    private int usermoney = 0;
    /**
     * Chooses the text for the first detail tab in initData: 1 uses lotDetail, and any other value
     * uses lotPhase. It starts at 1, and tapping tv_ppxq sets it to 1 again.
     */
    private int status = 1;
    /**
     * Bidder number picked in the chooser. getsignNumList preselects the text of bt1, and a tap on
     * any of bt1 to bt4 overwrites it. confirm registers it with chooseSignNo and passes it on as
     * the signNo extra.
     */
    private String signnum = "";
    /**
     * isfavorite, isfocus and iszan are filled by getstatus and flip only after a reply with code
     * 0. onClick reads them to choose between the add request and the remove request.
     */
    private boolean isfavorite = false;
    private boolean isfocus = false;
    /**
     * Like count from the detail reply. After a like toggle, the number shown in tv_zan is parsed
     * and adjusted; this field keeps the loaded value.
     */
    private int likeNum;
    private boolean iszan = false;
    private ImageView iv_zan;
    private TextView tv_zan;
    /**
     * Both are refreshed by each initData. specId also keys the drawer list and is passed to the
     * live screen; specNum is passed to the live screen as a string.
     */
    private int specId, specNum;//出价用的specid

    /**
     * Set to 1 by getMoney when margin is available and preState is 0, and to 2 when no margin is
     * available or the proxy-scale reply has a nonzero code. initData sets it to 3 when preState
     * is not 0. The bid handler in onClick branches on it.
     */
    private int dlcjStatus = 0;//1 可以代理出价 2 保证金不足 3 不可以预出价

    /**
     * Follow dialog, created with its view inflated. Both of its buttons only dismiss it in
     * onClick.
     */
    private AlertDialog dialog;
    private View dialog_viw,dialog_view2;
    private Button bt_confirm;
    private Button bt_cancel;

    /**
     * Bidder-number chooser. getsignNumList shows it with dialog_view2 as its content and makes it
     * non-cancelable, so only confirm or cancel closes it.
     */
    private AlertDialog dialog2;
    private Button bt1, bt2, bt3, bt4, confirm, cancel;

    /**
     * Taken from each detail reply. It is used for margin payment, bidder-number requests, the
     * second-tab URL and the live screen.
     */
    private int auctionId;//专场id

    private Button btn_yjs;

    private String lotAuthor,createYear,lotName;

    private TextView tv_spec_name2;

    /**
     * featuresBondedIv and bondedTipsView show the bonded marking and its tip HTML. Both are
     * driven by the featuresBonded value of the detail reply.
     */
    private View featuresBondedIv;
    private HtmlTextView bondedTipsView;

    private TextView tv_wljtgz;//网络竞投规则
    private TextView tv_pxbg;//品相报告

    /**
     * Set to 1 by setSignNo2 just before it opens the chooser. The confirm handler opens a
     * price-entry screen only while it is 1, and once set it stays 1 for the life of this
     * activity.
     */
    private int tiao = 0;
    /**
     * Drives go_live visibility, both in initData and in setViewVisible.
     */
    int liveStatus;//直播状态 1为直播中

    private RelativeLayout go_live;

    /**
     * Holds the list of other lots. It is locked closed against swipes, so only the cehua button
     * opens it, through showDrawerLayout.
     */
    private DrawerLayout drawerlayout;

    /**
     * Lot status string from the detail reply. Per the branch comments in initData, "1" is
     * preview, "2" is in auction and "3" is sold, and any other value is treated as unsold. It is
     * forwarded to the price-entry screens as the status extra.
     */
    private String statuss;//是何种状态

    FrameLayout mLayout;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;


    int pagePosition;//当前子页面 0为拍品详情1为拍品细节
    /**
     * Assigned only when statuss is "1" and preProxyState is 1. A value of 0 colours the bid
     * button red and shows the bid-record link; any other value sets dlcjStatus to 3 and greys the
     * button.
     */
    int preState;//预展览的状态 是否可以出价
    /**
     * Used in the red "Lot n" title, the share title, the drawer request, the second-tab URL and
     * the price-entry screens.
     */
    int lotNum;//拍品第几件
    /**
     * Mirrors the boolean data of the setSignNo reply, that is, whether the user already holds a
     * bidder number for this auction. It is set to true just before the chooser is requested.
     */
    private boolean isQuestedsignNo;

    /**
     * tipsAnimation turns the arrow from 0 to -180 degrees, and reverseAnimation turns it back.
     * Both are configured in initPullHeader to keep their end angle.
     */
    private RotateAnimation tipsAnimation;
    private RotateAnimation reverseAnimation;

    private GestureDetector gestureDetector;

    /**
     * Last detail reply. It is assigned before its code is checked, so it can hold a reply whose
     * code is not 0. Share, rules, bid and live handlers dereference it and assume initData has
     * run.
     */
    private AuctionDeailEntity auctionDeailEntity;

    /**
     * Address for the second tab. initData appends lotNum and auctionId when minutiaStatus is 0
     * and sets it to null otherwise, and tv_ppxj switches tabs only while it is non-empty.
     */
    String detail_url = UrlUtils.online + "/#/preDetail";
    private TextView tvSiteName;

    /**
     * Opens the screen for one lot id, which initView reads back as the lotid extra.
     */
    public static void start(Context context, int lotId) {
        Intent intent = new Intent(context, AuctionDetailActivity.class);
        intent.putExtra("lotid", lotId);
        context.startActivity(intent);
    }

    /**
     * Opens the screen from a mail record, passing the record's order id and order status along
     * with its lot id.
     */
    public static void start(Context context, MailEntity.DataBean.RecordsBean recordsBean) {
        Intent intent = new Intent(context, AuctionDetailActivity.class);
        intent.putExtra("ids", recordsBean.getOrderId());//orderId
        intent.putExtra("lotid",recordsBean.getLotId());
        intent.putExtra("state",recordsBean.getOrderStatus());
        context.startActivity(intent);
    }

    private AuctionPresenter mAuctionPresenter;
    /**
     * Registers with EventBus first, so that onEvent can receive payment results; onDestroy
     * unregisters it. initView must run before the adapter is attached, because
     * search_pulltorefresh is looked up there. The adapter reads the list field, which starts
     * empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_auction_detail);

        initView();
        adapter = new auctionAdapter(this);
        search_pulltorefresh.getListView().setAdapter(adapter);

        // BOTH enables pull-down and pull-up. Pull-down resets pageNo to 1 with tag "1", and
        // pull-up increments pageNo with tag "2". Both call getRightList, whose reply replaces the
        // whole list.
        search_pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
        search_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                tag = "1";
                getRightList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                tag = "2";
                getRightList();
            }
        });

        mAuctionPresenter = new AuctionPresenter();

    }

    /**
     * Hides the main blocks of the screen together, go_live included. setViewVisible reverses it.
     */
    public void setViewGone() {
        rel.setVisibility(View.GONE);
        ll1.setVisibility(View.GONE);
        paipinxijie_lin.setVisibility(View.GONE);
        paipinxiangqing_lin.setVisibility(View.GONE);
        dibu_rel.setVisibility(View.GONE);
        cehua.setVisibility(View.GONE);
        go_live.setVisibility(View.GONE);
    }

    /**
     * Brings the same blocks back, but shows go_live only while liveStatus is 1, so a lot that is
     * not live keeps it hidden.
     */
    public void setViewVisible() {
        rel.setVisibility(View.VISIBLE);
        ll1.setVisibility(View.VISIBLE);
        paipinxijie_lin.setVisibility(View.VISIBLE);
        paipinxiangqing_lin.setVisibility(View.VISIBLE);
        dibu_rel.setVisibility(View.VISIBLE);
        cehua.setVisibility(View.VISIBLE);
        if (liveStatus == 1) {
            go_live.setVisibility(View.VISIBLE);

        } else {
            go_live.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view and click listener, reads lotid, builds both dialogs, requests the
     * favorite, follow and like status, and sets up the drawer and the pull header. onResume calls
     * it as well, so every resume binds the views again and fetches that status again.
     */
    private void initView() {
        // Shows the available margin when getmoney2 finds a positive balance.
        current_limit = findViewById(R.id.current_limit);
        detailsPager = findViewById(R.id.details_pager);
        mLayout = (FrameLayout) findViewById(R.id.fl_video);

        paipinxijie_lin = (LinearLayout) findViewById(R.id.paipinxijie_lin);
        cehua = (TextView) findViewById(R.id.cehua);
        tv_cjjl = (TextView) findViewById(R.id.tv_cjjl);
        tv_cjjl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        ll_search_type = (LinearLayout) findViewById(R.id.ll_search_type);
        // The drawer's pull list. Its adapter is attached in onCreate after this method returns.
        search_pulltorefresh = (PullToRefreshListView) findViewById(R.id.search_pulltorefresh);

        drawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawerlayout.setScrimColor(Color.TRANSPARENT);// 设置抽屉滑动时空间的底色

        tvSiteName = (TextView) findViewById(R.id.tv_site_name);

        WindowManager wm = this.getWindowManager();
        // Screen width in pixels from the default display. The drawer panel below is set to half
        // of it: a width of 1080 gives a panel 540 wide.
        int width = wm.getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams params = ll_search_type.getLayoutParams(); //取控件当前的布局参数
        params.width = width / 2 * 1;// 控件的宽设为屏幕宽度的一半
        ll_search_type.setLayoutParams(params); //使设置好的布局参数应用到控件

        auction_title = (TextView) findViewById(R.id.auction_title);
        fanhui_img = (ImageButton) findViewById(R.id.fanhui_img);
        fanhui_img.setOnClickListener(this);
        share = (ImageButton) findViewById(R.id.share);
        share.setOnClickListener(this);
        img_message = (ImageView) findViewById(R.id.img_message);
        rel = (RelativeLayout) findViewById(R.id.rel);
        dibu_rel = (RelativeLayout) findViewById(R.id.dibu_rel);
        view = findViewById(R.id.view);
        state = (TextView) findViewById(R.id.state);

        banner = (Banner) findViewById(R.id.banner);

        tv_spec_name = (TextView) findViewById(R.id.tv_spec_name);
        tv_parameter = (TextView) findViewById(R.id.tv_parameter); //尺寸/材质
        tv_dqj = (TextView) findViewById(R.id.tv_dqj);//当前价
        bondedTipsView = findViewById(R.id.bondedTipsView);
        tv_dqj2 = (TextView) findViewById(R.id.tv_dqj2);
        tv_gj = (TextView) findViewById(R.id.tv_gj);    //估价

        tv_bzjgz = (TextView) findViewById(R.id.tv_bzjgz);

        ll1 = (LinearLayout) findViewById(R.id.ll1);
        paipinxiangqing_lin = (LinearLayout) findViewById(R.id.paipinxiangqing_lin);
        tv_ppxq = (TextView) findViewById(R.id.tv_ppxq);
        tv_bzjgz.setOnClickListener(this);
        tv_ppxq.setOnClickListener(this);
        tv_ppxj = (TextView) findViewById(R.id.tv_ppxj);
        tv_ppxj.setOnClickListener(this);
        v_ppxq = findViewById(R.id.v_ppxq);
        v_ppxj = findViewById(R.id.v_ppxj);

        // The second tab's underline starts hidden, because the first tab is the selected one when
        // the screen opens.
        v_ppxj.setVisibility(View.GONE);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);

        txt_service = (TextView) findViewById(R.id.txt_service);
        txt_service.setOnClickListener(this);
        img_favorite = (ImageView) findViewById(R.id.img_favorite);
        txt_favorite = (TextView) findViewById(R.id.txt_favorite);
        ll_favorite = (LinearLayout) findViewById(R.id.ll_favorite);
        ll_favorite.setOnClickListener(this);
        img_focus = (ImageView) findViewById(R.id.img_focus);
        txt_focus = (TextView) findViewById(R.id.txt_focus);
        ll_focus = (LinearLayout) findViewById(R.id.ll_focus);
        ll_focus.setOnClickListener(this);

        bt_dlcj = (Button) findViewById(R.id.bt_dlcj);
        bt_dlcj.setOnClickListener(this);
        bt_jnbzj = (Button) findViewById(R.id.bt_jnbzj);
        bt_jnbzj.setOnClickListener(this);
        bt_jnbzj2 = (Button) findViewById(R.id.bt_jnbzj2);
        bt_jnbzj2.setOnClickListener(this);
        bt_jnbzj3 = (Button) findViewById(R.id.bt_jnbzj3);
        bt_jnbzj3.setOnClickListener(this);
        ll_auction = (LinearLayout) findViewById(R.id.ll_auction);
        ll_auction2 = (LinearLayout) findViewById(R.id.ll_auction2);
        tv_wljtgz = (TextView) findViewById(R.id.tv_wljtgz);
        tv_wljtgz.setOnClickListener(this);
        tv_pxbg = (TextView) findViewById(R.id.tv_pxbg);
        tv_spec_name2 = (TextView) findViewById(R.id.tv_spec_name2);
        // Bonded icon placed beside tv_spec_name2 by BondedImageLoadHelper after each load.
        featuresBondedIv = findViewById(R.id.featuresBondedIv);


        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        iv_zan.setOnClickListener(this);
        tv_zan = (TextView) findViewById(R.id.tv_zan);

        // Shown, and disabled, only for ended lots.
        btn_yjs = (Button) findViewById(R.id.btn_yjs);
        go_live = (RelativeLayout) findViewById(R.id.go_live);
        go_live.setOnClickListener(this);
        cehua.setOnClickListener(this);


        // Defaults to 0 when the extra is missing. Both start methods and a tap on a drawer row
        // put this extra.
        lotid = getIntent().getIntExtra("lotid", 0);

        // Created again on each initView. dialog_viw is inflated here, but it is not set as the
        // dialog's content.
        dialog = new AlertDialog.Builder(this).create();
        dialog_viw = getLayoutInflater().inflate(R.layout.dialog_follow, null);
        bt_cancel = (Button) dialog_viw.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(this);
        bt_confirm = (Button) dialog_viw.findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(this);

        //======竞买号选择框
        dialog2 = new AlertDialog.Builder(this).create();
        // The four number buttons, confirm and cancel live in this inflated view. getsignNumList
        // sets it as dialog2's content after showing the dialog.
        dialog_view2 = getLayoutInflater().inflate(R.layout.setsignnum_layout, null);
        bt1 = (Button) dialog_view2.findViewById(R.id.bt1);
        bt2 = (Button) dialog_view2.findViewById(R.id.bt2);
        bt3 = (Button) dialog_view2.findViewById(R.id.bt3);
        bt4 = (Button) dialog_view2.findViewById(R.id.bt4);
        confirm = (Button) dialog_view2.findViewById(R.id.confirm);
        cancel = (Button) dialog_view2.findViewById(R.id.cancel);
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        bt4.setOnClickListener(this);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);

        tv_cjjl.setOnClickListener(this);

        // Requests the favorite, follow and like flags as soon as lotid is known. The reply only
        // touches those flags and their icons.
        getstatus();

        // 禁止手势滑动打开抽屉
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // DrawerLayout实现监听接口
        drawerlayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {// 抽屉在滑动滚动过程中执行的方法
            }

            // Opening the drawer requests page 1 of the nearby lots. tag keeps its last value,
            // which is an empty string before the first pull.
            @Override
            public void onDrawerOpened(View drawerView) {// 抽屉完全打开时执行的方法
                pageNo = 1;
                getRightList();
                cehua.setVisibility(View.GONE);
            }

            // Closing the drawer empties the list, so the next open stays blank until getRightList
            // answers.
            @Override
            public void onDrawerClosed(View drawerView) {// 抽屉完全关闭时执行的方法
                list.clear();
                adapter.notifyDataSetChanged();
                cehua.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {// 手指操作抽屉滑动状态改变时执行的方法
            }
        });
        // Must run after setContentView, because it adds the header into linelayout_rel.
        initPullHeader();

    }

    /**
     * Toggles the right drawer. Because initView locks it closed against swipes, this is the only
     * way it opens.
     */
    private void showDrawerLayout() {
        if (!drawerlayout.isDrawerOpen(Gravity.RIGHT)) { // 如果右边栏没有打开，就打开
            drawerlayout.openDrawer(Gravity.RIGHT);

        }else{
            drawerlayout.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Reads the user's available margin after a detail load and decides whether proxy bidding is
     * possible. Only a reply whose code is "0" changes anything; a JSON error leaves code empty,
     * and then nothing happens.
     */
    private void getMoney() {
        AuctionDao.getXeMoney(new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                AuctionDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(rs.getData() != null) {
                            String s = rs.getData().toString();
                            JSONObject jsonObject = null;
                            String code = "";
                            try {
                                jsonObject = new JSONObject(s);
                                code = jsonObject.getString("code");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if ("0".equals(code)) {
                                Gson gson = new Gson();
                                XeMoneyEntity jsonBean = gson.fromJson(rs.getData().toString(), XeMoneyEntity.class);
                                if (jsonBean.getData() != null) {
                                    // A positive balance sets dlcjStatus to 1 only when preState
                                    // is 0, then asks for the proxy scale. setSignNo runs for any
                                    // positive balance, so a user without a bidder number is
                                    // offered one.
                                    if (jsonBean.getData().getAvailable() > 0) {//可以代理出价
                                        // initData assigns preState only for preProxyState 1. In
                                        // every other case it keeps its earlier value, which is 0
                                        // at first.
                                        if(preState == 0) {
                                            dlcjStatus = 1;
                                            // Only the reply code matters here: a nonzero code
                                            // lowers dlcjStatus to 2. If data is missing,
                                            // getString throws before that check, the catch logs
                                            // it, and dlcjStatus stays 1.
                                            AuctionDao.getProxyScale(0, lotid, new UIHandler() {
                                                @Override
                                                public void onSuccess(final Result result) throws Exception {
                                                    AuctionDetailActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                JSONObject jsonObject = new JSONObject(result.getData().toString());
                                                                int code;
                                                                code = jsonObject.getInt("code");
                                                                jsonObject.getString("data");
                                                                if (code != 0) {
                                                                    dlcjStatus = 2;
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(Result result) {

                                                }
                                            });
                                        }
                                        setSignNo();
                                    } else {
                                        // A balance of zero or less gives dlcjStatus 2 and a grey
                                        // button. On a tap the bid handler then shows the
                                        // low-margin toast, or first checks for an existing
                                        // network entrust.
                                        dlcjStatus = 2;
                                        bt_dlcj.setBackgroundColor(getResources().getColor(R.color.chengxuan_color_gray));
                                    }
                                }
                            }
                        }

                    }
                });

            }

            @Override
            public void onError(Result rs) {

            }
        });
    }

    /**
     * Loads the lot detail and rebuilds most of the screen from it on the UI thread. It runs from
     * onResume and from the REFRESHING header state. Any exception inside the runnable is caught
     * and logged, so a malformed reply leaves whatever the earlier load drew.
     */
    private void initData() {
        AuctionDao.getlotDetail(lotid, new UIHandler() {
            @Override
            public void onError(Result rs) {

            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                AuctionDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            auctionDeailEntity = gson.fromJson(rs.getData().toString(), AuctionDeailEntity.class);
                            // A nonzero code or missing data stops the update here, but
                            // auctionDeailEntity already holds the new reply.
                            if (auctionDeailEntity.getCode() != 0) {
                                return;
                            }
                            if (auctionDeailEntity.getData() == null) {
                                return;
                            }

                            liveStatus = auctionDeailEntity.getData().getLiveStatus();
                            if (liveStatus == 1) {
                                go_live.setVisibility(View.VISIBLE);

                            } else {
                                go_live.setVisibility(View.GONE);
                            }

                            // Collects the picture URLs for the banner. The same list goes to the
                            // full-screen viewer, so the indexes match: tapping banner item 2
                            // opens the viewer at index 2.
                            final List<Object> list = new ArrayList();
                            for (int a = 0; a < auctionDeailEntity.getData().getVpicUrlsList().size(); ++a) {
                                list.add(auctionDeailEntity.getData().getVpicUrlsList().get(a).getUrl());
                            }
                            tvSiteName.setText("拍卖会："+auctionDeailEntity.getData().getAuctionName());

                            banner.setImages(list).setImageLoader(new ImageLoader() {
                                @Override
                                public void displayImage(Context context, Object path, ImageView imageView) {
                                    // Fits each picture inside the banner without cropping.
                                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    Glide.with(context).load((String) path).into(imageView);
                                }
                            }).setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    showBigImgDialog(position, list);
                                }
                            }).start();

                            likeNum = auctionDeailEntity.getData().getLikeNum();
                            // Shown as plain digits, because addzan and removezan later parse this
                            // text and adjust it.
                            tv_zan.setText("" + likeNum);
                            final String lotSize = auctionDeailEntity.getData().getLotSize();
                            String lotMaterial = auctionDeailEntity.getData().getLotMaterialQuality();
                            // Combines size and material. Both null hides the row; one present
                            // shows it alone; both present shows "size/material", so "50x60cm" and
                            // "ink" give "50x60cm/ink". Empty strings are not null, so they still
                            // take part.
                            if (lotSize == null && lotMaterial == null) {
                                tv_parameter.setText("");
                                tv_parameter.setVisibility(View.GONE);
                            } else if (lotSize == null) {
                                tv_parameter.setText(lotMaterial);// 材质
                                tv_parameter.setVisibility(View.VISIBLE);
                            } else if (lotMaterial == null) {
                                tv_parameter.setText(lotSize);// 尺寸
                                tv_parameter.setVisibility(View.VISIBLE);
                            } else {
                                tv_parameter.setText(lotSize + "/" + lotMaterial);// 尺寸/材质
                                tv_parameter.setVisibility(View.VISIBLE);
                            }
                            String detail = null;
                            // status 1, which is the default and is set again by the first tab,
                            // uses lotDetail. Otherwise lotPhase is used, and detail stays null if
                            // that is missing too.
                            if (status == 1) {
                                detail = auctionDeailEntity.getData().getLotDetail();
                            } else if (auctionDeailEntity.getData().getLotPhase() != null) {
                                detail = auctionDeailEntity.getData().getLotPhase();
                            }
                            int auctionStatus = auctionDeailEntity.getData().getAuctionStatus();
                            int minutiaStatus = auctionDeailEntity.getData().getMinutiaStatus();

                            // The second tab's header is shown only when auctionStatus is 0.
                            if (auctionStatus == 0) {
                                paipinxijie_lin.setVisibility(View.VISIBLE);
                            } else {
                                paipinxijie_lin.setVisibility(View.GONE);
                            }
                            // lotNum and auctionId are stored before the second-tab URL below is
                            // built from them.
                            lotNum = auctionDeailEntity.getData().getLotNum();
                            auctionId = auctionDeailEntity.getData().getAuctionId();

                            //=============拍品详情
                            if (detail != null) {
                                ppxqFragment = WebFragment.getInstance(detail, false);
                            } else {
                                ppxqFragment = WebFragment.getInstance("暂无内容", false);
                            }

                            //拍品细节
                            if(minutiaStatus == 0) {
                                detail_url = UrlUtils.online + "/#/preDetail?lotNum=" + lotNum + "&auctionId=" + auctionId;
                                ppxjFragment = WebFragment.getInstance(detail_url, true);
                            }else {
                                detail_url = null;
                                ppxjFragment = WebFragment.getInstance("暂无拍品细节", false);
                            }

                            // A new two-page adapter is set on each load. Index 0 returns the
                            // detail fragment, and every other index returns the second fragment.
                            detailsPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                                @Override
                                public Fragment getItem(int i) {
                                    if (i == 0) {
                                        return ppxqFragment;
                                    } else {
                                        return ppxjFragment;
                                    }
                                }

                                @Override
                                public int getCount() {
                                    return 2;
                                }
                            });
                            // Started once the pager is in place. It may change dlcjStatus and
                            // request a bidder number.
                            getMoney();

                            //==========
                            specId = auctionDeailEntity.getData().getSpecId();
                            // Refreshed on every load. The drawer request and the live screen read
                            // them later.
                            specNum = auctionDeailEntity.getData().getSpecNum();

                            // An end value of 0 shows the no-reserve text; otherwise both ends are
                            // formatted with num2thousand into a "low - high" range. An inquiry
                            // flag of 0 then overrides either text with the on-request label.
                            if (auctionDeailEntity.getData().getAssessEndValue() == 0) {
                                tv_gj.setText("无底价");
                            } else {
                                tv_gj.setText(StringUtils.num2thousand("" + auctionDeailEntity.getData().getAssessValue()) + " - " + StringUtils.num2thousand("" + auctionDeailEntity.getData().getAssessEndValue()));
                            }
                            if (auctionDeailEntity.getData().getAssessInquiry() == 0) {
                                tv_gj.setText("估价待询");
                            }
                        // The status string selects one of four layouts. Per the branch comments,
                        // preProxyState 0 is not entrustable, 1 is entrustable and 2 is network
                        // entrust; it selects which bid controls show. A null status throws, and
                        // the catch ends the update.
                        statuss = auctionDeailEntity.getData().getStatus();
                        int preProxyState = auctionDeailEntity.getData().getPreProxyState();

                        // For preview, preProxyState 0 hands the choice to getmoney2. 1 shows a
                        // pre-bid button whose colour and dlcjStatus depend on preState. 2
                        // relabels the button as network entrust, which isNetworkEntrust later
                        // tests by its text.
                        if (statuss.equals("1")) {//	预展览
                            if(preProxyState == 0) {//不可委托
                                getmoney2();
                            }else if(preProxyState == 1) {//可委托
                                bt_dlcj.setText("预出价");
                                ll_auction.setVisibility(View.VISIBLE);
                                bt_jnbzj2.setVisibility(View.GONE);
                                ll_auction2.setVisibility(View.GONE);
                                preState = auctionDeailEntity.getData().getPreState();
                                if (preState == 0) {
                                    bt_dlcj.setBackgroundColor(getResources().getColor(R.color.common_red));
                                }else {
                                    dlcjStatus = 3;
                                    preMsg = auctionDeailEntity.getData().getPreMsg();
                                    bt_dlcj.setBackgroundColor(getResources().getColor(R.color.chengxuan_color_gray));
                                }
                                if (preState == 0) {
                                    tv_cjjl.setVisibility(View.VISIBLE);
                                } else {
                                    tv_cjjl.setVisibility(View.GONE);
                                }
                            }else if(preProxyState == 2) {//网络委托
                                bt_dlcj.setText("网络委托");
                                ll_auction.setVisibility(View.VISIBLE);
                                bt_jnbzj2.setVisibility(View.GONE);
                                ll_auction2.setVisibility(View.GONE);
                            }

                                // A preview lot shows its current price when that price is
                                // nonzero; otherwise it shows the pending label with no amount.
                                if (auctionDeailEntity.getData().getCurrentPrice() != 0) {
                                    tv_dqj.setText("当前价(RMB):");
                                    tv_dqj.setTextColor(getResources().getColor(R.color.common_font_black));
                                    tv_dqj2.setText(StringUtils.num2thousand("" + auctionDeailEntity.getData().getCurrentPrice()));
                                } else {
                                    tv_dqj.setText("待拍卖");
                                    tv_dqj.setTextColor(getResources().getColor(R.color.chengxuan_color_yellow));
                                    tv_dqj2.setText("");
                                }
                                state.setText("待拍卖");

                            } else if (statuss.equals("2")) {//	拍卖中
                                // In auction, preProxyState 0 and 1 both show only the margin
                                // button bt_jnbzj2, and 2 shows the network-entrust button. The
                                // bid-record link is hidden in every case.
                                if(preProxyState == 0) {//不可委托
                                    ll_auction.setVisibility(View.GONE);
                                    bt_jnbzj2.setVisibility(View.VISIBLE);
                                    ll_auction2.setVisibility(View.GONE);
                                }else if(preProxyState == 1) {//可委托
                                    ll_auction2.setVisibility(View.GONE);
                                    ll_auction.setVisibility(View.GONE);
                                    bt_jnbzj2.setVisibility(View.VISIBLE);
                                }else if(preProxyState == 2) {//网络委托
                                    bt_dlcj.setText("网络委托");
                                    ll_auction.setVisibility(View.VISIBLE);
                                    bt_jnbzj2.setVisibility(View.GONE);
                                    ll_auction2.setVisibility(View.GONE);
                                }
                                tv_cjjl.setVisibility(View.GONE);
                                tv_dqj.setText("拍卖中");
                                tv_dqj.setTextColor(getResources().getColor(R.color.chengxuan_color_yellow));
                                state.setText("拍卖中");
                            } else if (statuss.equals("3")) {// 已拍卖
                                state.setText("已结束");
                                tv_cjjl.setVisibility(View.GONE);
                                ll_auction.setVisibility(View.GONE);
                                bt_jnbzj2.setVisibility(View.GONE);
                                btn_yjs.setVisibility(View.VISIBLE);
                                btn_yjs.setEnabled(false);
                                if (auctionDeailEntity.getData().getTranPrice() > 0) {
                                    tv_dqj.setText("成交价(RMB):");
                                    tv_dqj.setTextColor(getResources().getColor(R.color.common_font_black));
                                    tv_dqj2.setText(""
                                            + StringUtils.num2thousand(""
                                            + (auctionDeailEntity.getData().getTranPrice() * 1.15))
                                    );
                                } else {
                                    tv_dqj.setText("未成交");
                                    tv_dqj.setTextColor(getResources().getColor(R.color.chengxuan_color_yellow));
                                }
                            } else {// 流拍
                                tv_cjjl.setVisibility(View.GONE);
                                tv_dqj.setText("未成交");
                                tv_dqj.setTextColor(getResources().getColor(R.color.chengxuan_color_yellow));
                                tv_dqj2.setText("");
                                state.setText("已结束");
                                ll_auction.setVisibility(View.GONE);
                                btn_yjs.setVisibility(View.VISIBLE);
                                btn_yjs.setEnabled(false);
                            }

                            // Kept in fields for the share title and for the titles of the
                            // price-entry screens.
                            lotAuthor = auctionDeailEntity.getData().getLotAuthor();
                            createYear = auctionDeailEntity.getData().getCreateYear();
                            lotName = auctionDeailEntity.getData().getLotName();
                            // The page header shows the spec name.
                            auction_title.setText(auctionDeailEntity.getData().getSpecName());

                            // Missing parts become empty strings, so "null" never appears in the
                            // titles, although each empty part still leaves its separating space.
                            if (TextUtils.isEmpty(lotAuthor)) {
                                lotAuthor = "";
                            }
                            if (TextUtils.isEmpty(createYear)) {
                                createYear = "";
                            }
                            if (TextUtils.isEmpty(lotName)) {
                                lotName = "";
                            }
                            // featuresExit 1 adds a leading "*". The red span covers the digits of
                            // lotNum plus 5 characters: for lot 12 that is "Lot 12 " without the
                            // star, or "*Lot 12" with it.
                            if (auctionDeailEntity.getData().getFeaturesExit() == 1) {
                                SpannableStringBuilder spannableString = new SpannableStringBuilder("*Lot "
                                        + lotNum + " " + ToDBC(lotAuthor + " " + createYear + " " + lotName));
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.zhongmao_red));
                                spannableString.setSpan(colorSpan, 0, ("" + lotNum).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv_spec_name2.setText(spannableString);
                            } else {
                                SpannableStringBuilder spannableString = new SpannableStringBuilder("Lot "
                                        + lotNum + " " + ToDBC(lotAuthor + " " + createYear + " " + lotName));
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.zhongmao_red));
                                spannableString.setSpan(colorSpan, 0, ("" + lotNum).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv_spec_name2.setText(spannableString);
                            }

                            /**
                             * 不允许出价状态
                             */
                            if (notAllowPrice()) {
                                // Greys the button when pre-bidding is not allowed. A tap still
                                // reaches onClick, which then shows a tip from the server instead
                                // of starting a bid.
                                bt_dlcj.setBackgroundColor(getResources().getColor(R.color.chengxuan_color_gray));
                            }
                            // The bonded flag drives both the icon next to the title and the HTML
                            // tips block.
                            int bonded = auctionDeailEntity.getData().getFeaturesBonded();
                            BondedImageLoadHelper.INSTANCE.setBondedImageViewData(featuresBondedIv, bonded, tv_spec_name2);
                            setBondedTipsView(bonded);
                            // The quality-report link shows only when a URL exists. A tap passes
                            // that URL as the qualityReportUrl extra.
                            final String reportUrl = auctionDeailEntity.getData().getQualityReportUrl();
                            tv_pxbg.setVisibility(TextUtils.isEmpty(reportUrl) ? View.GONE : View.VISIBLE);
                            tv_pxbg.setOnClickListener(v -> startActivity(new Intent(AuctionDetailActivity.this,
                                    PinXiangBaoGaoWebViewActivity.class).putExtra("qualityReportUrl", reportUrl)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, this);



    }
    /**
     * Reads tipContent from the loaded detail, so it must be called after auctionDeailEntity is
     * set. Any value other than 1 hides the block.
     */
    private void setBondedTipsView(int bonded) {
        if (bonded == 1) {
            // we show tips only when bonded
            bondedTipsView.setVisibility(View.VISIBLE);
            String tips = auctionDeailEntity.getData().getTipContent();
            bondedTipsView.setHtml(tips, new HtmlResImageGetter(context));
        } else {
            bondedTipsView.setVisibility(View.GONE);
        }
    }
    /**
     * 不允许出价
     * @return
     */
    private boolean notAllowPrice() {
        // True only when the bid button is not in network-entrust mode and the lot's allowPrice is
        // 0. It reads auctionDeailEntity, so the detail must already be loaded.
        int allowPrice = auctionDeailEntity.getData().getAllowPrice();
        return isPrePrice()
                && allowPrice == 0;
    }

    /**
     * Used for preview lots that cannot be entrusted. A positive balance shows the amount and the
     * bid row ll_auction2; zero or less shows only the margin button bt_jnbzj2.
     */
    private void getmoney2() {
        PayDao.getXeMoney(new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                AuctionDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A failed parse leaves code as "", which stops here like a missing code.
                        if(rs.getData() != null) {
                            String s = rs.getData().toString();
                            JSONObject jsonObject = null;
                            String code = "";
                            try {
                                jsonObject = new JSONObject(s);
                                code = jsonObject.getString("code");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(code)) {
                                return;
                            }
                            if (Integer.valueOf(code) == 0) {
                            Gson gson = new Gson();
                                XeMoneyEntity jsonBean = gson.fromJson(rs.getData().toString(), XeMoneyEntity.class);
                                if (jsonBean.getData() != null) {
                                    usermoney = jsonBean.getData().getAvailable();
                                    if (usermoney > 0) {//可以代理出价
                                        current_limit.setText(StringUtils.num2thousand("" + usermoney));
                                        bt_jnbzj2.setVisibility(View.GONE);
                                        ll_auction.setVisibility(View.GONE);
                                        ll_auction2.setVisibility(View.VISIBLE);
                                    } else {
                                        bt_jnbzj2.setVisibility(View.VISIBLE);
                                        ll_auction.setVisibility(View.GONE);
                                        ll_auction2.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Result rs) {

            }
        });

    }

    /**
     * Opens a full-screen viewer at pos over the banner's URL list, on a dark background, with
     * taps outside it ignored. The source view is a new ImageView that is not added to any layout,
     * and the update callback keeps returning that same view.
     */
    private void showBigImgDialog(int pos, List<Object> list) {
        ImageView imageView = new ImageView(this);

        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asImageViewer(imageView,  pos , list,
                        false, true, -1, -1, -1, false,
                        Color.rgb(32, 36, 46),
                        new OnSrcViewUpdateListener() {//设置图片加载器和srcView更新器，如果你想要动画效果，就需要设置此接口
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {

                                popupView.updateSrcView(imageView);
                            }
                        }, new SmartGlideImageLoader(), null)
                .show();
    }

    /**
     * 全角转半角
     *
     * @param input String.
     * @return 半角字符串
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space, 12288, becomes a plain space, 32.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms from 65281 to 65374 shift down by 65248 onto ASCII 33 to 126:
            // full-width "Ａ" (65313) becomes "A" (65). Every other character, other CJK text
            // included, stays unchanged.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Fetches the favorite, follow and like flags for this lot, with type "2", and redraws the
     * three toggles. The like count shown comes from likeNum, so it matches the lot only once
     * initData has filled that field. A reply with no parseable data object is logged and changes
     * nothing.
     */
    private void getstatus() {
        FavoriteDao.getfollowstatus("2", ""+lotid, new UIHandler() {

            @Override
            public void onSuccess(final Result rs) throws Exception {
                AuctionDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(rs.getData().toString());
                            JSONObject object = new JSONObject(jsonObject.optString("data"));
                            boolean fav = object.optBoolean("fav");
                            boolean follow = object.optBoolean("follow");
                            boolean like = object.optBoolean("like");
                            isfavorite = fav;
                            isfocus = follow;
                            iszan = like;

                            if (isfocus) {
                                img_focus.setBackgroundResource(R.drawable.cx_guanzhu2);
                                txt_focus.setText("已关注");
                            } else {
                                img_focus.setBackgroundResource(R.drawable.cx_guanzhu);
                                txt_focus.setText("关注");
                            }
                            if (isfavorite) {
                                img_favorite.setBackgroundResource(R.drawable.cx_shoucang2);
                                txt_favorite.setText("已收藏");
                            } else {
                                img_favorite.setBackgroundResource(R.drawable.cx_shoucang);
                                txt_favorite.setText("收藏");
                            }

                            if (iszan) {
                                iv_zan.setBackgroundResource(R.drawable.cx_zan2);
                                tv_zan.setText("" + likeNum);
                            } else {
                                iv_zan.setBackgroundResource(R.drawable.cx_zan);
                                tv_zan.setText("" + likeNum);
                            }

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

    /**
     * Builds the pull-to-refresh header and hides it above the top with negative padding: a header
     * measured at 120 px gets a top padding of -120. Its child views are found through the
     * activity, which works only because the header is added to globleLayout first.
     */
    private void initPullHeader() {

        globleLayout = (RelativeLayout) findViewById(R.id.linelayout_rel);
        //===========
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        header = (LinearLayout) inflater.inflate(
                R.layout.drag_drop_header, null);

        // Measures the header before it is attached, so that getMeasuredHeight is already filled
        // on the next line.
        measureView(header);
        // 实际高度
        headerHeight = header.getMeasuredHeight();
        // 用负的高度把提示头隐藏在顶部之外
        lastHeaderPadding = -1 * headerHeight;
        header.setPadding(0, lastHeaderPadding, 0, 0);
        header.invalidate();

        // 添加到父布局顶部
        globleLayout.addView(header, 0);

        headProgress = (ProgressBar) findViewById(R.id.head_progressBar);
        arrowImg = (ImageView) findViewById(R.id.head_arrowImageView);
        arrowImg.setMinimumHeight(50);
        arrowImg.setMinimumWidth(50);

        tipsTxt = (TextView) findViewById(R.id.head_tipsTextView);
        lastUpdateTxt = (TextView) findViewById(R.id.head_lastUpdatedTextView);

        //===========
        tipsAnimation = new RotateAnimation(0, -180, // 逆时针旋转180度
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        tipsAnimation.setInterpolator(new LinearInterpolator()); // 匀速
        tipsAnimation.setDuration(200);
        // setFillAfter keeps the arrow at its end angle after the 200 ms turn, so a flipped arrow
        // stays flipped until reverseAnimation or clearAnimation runs.
        tipsAnimation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(-180, 0, // 顺时针旋转180度
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator()); // 匀速
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);
    }

    /**
     * Gives a measured size to a view that has no parent yet, assuming full width and wrapped
     * height when the view has no layout params. The width spec comes from a zero, unspecified
     * parent spec. The height is exact for a positive height in the params and unspecified
     * otherwise, so the view reports its natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child
                .getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Redraws the header for headerState. REFRESHING pins it at padding 0, swaps the arrow for the
     * progress bar and calls initData; DONE hides it again at minus headerHeight.
     */
    private void changeHeaderViewByState() {
        switch (headerState) {
            case PULL_To_REFRESH:
                // 是由RELEASE_To_REFRESH状态转变来的
                if (isBack) {
                    isBack = false;
                    arrowImg.startAnimation(reverseAnimation);
                    tipsTxt.setText("下拉刷新");
                }
                tipsTxt.setText("下拉刷新");
                break;

            case RELEASE_To_REFRESH:
                arrowImg.setVisibility(View.VISIBLE);
                headProgress.setVisibility(View.GONE);
                tipsTxt.setVisibility(View.VISIBLE);
                lastUpdateTxt.setVisibility(View.VISIBLE);
                arrowImg.clearAnimation();
                arrowImg.startAnimation(tipsAnimation);
                tipsTxt.setText("松开刷新");
                break;
            // Pins the header fully visible and reloads the lot. It stays open until
            // onRefreshComplete moves the state to DONE.
            case REFRESHING:
                lastHeaderPadding = 0;
                header.setPadding(0, 0, 0, 0);
                header.invalidate();

                headProgress.setVisibility(View.VISIBLE);
                arrowImg.clearAnimation();
                arrowImg.setVisibility(View.INVISIBLE);
                tipsTxt.setText("正在刷新...");
                lastUpdateTxt.setVisibility(View.VISIBLE);
                initData();
                break;
            case DONE:
                lastHeaderPadding = -1 * headerHeight;
                header.setPadding(0, lastHeaderPadding, 0, 0);
                header.invalidate();

                headProgress.setVisibility(View.GONE);
                arrowImg.clearAnimation();
                arrowImg.setVisibility(View.VISIBLE);
                tipsTxt.setText("下拉刷新");
                lastUpdateTxt.setVisibility(View.VISIBLE);

                break;
        }
    }

    // 刷新执行的操作
    private void onRefresh() {
        // Waits two seconds off the main thread; onPostExecute then calls onRefreshComplete on the
        // main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    // 休眠2s
                    Thread.sleep(2 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                onRefreshComplete();
            }

        }.execute();
    }

    // 刷新完成时，将刷新状态置为DONE
    public void onRefreshComplete() {
        // Returns the header to DONE, stamps the current time in locale format into lastUpdateTxt,
        // and hides the header through changeHeaderViewByState.
        headerState = DONE;
        lastUpdateTxt.setText("最近更新:"
                + new Date().toLocaleString());
        changeHeaderViewByState();
    }

    /**
     * Shows the loading view, then sets isfavorite and the filled icon only for code 0; any other
     * code toasts the server's msg. Loading is cancelled on both error and success, and a reply
     * without code or msg is logged and leaves the flag unchanged.
     */
    private void addfavorite() {
        showLoading();
        FavoriteDao.addfavorite("2", "" + lotid, new UIHandler() {
            @Override
            public void onError(final Result bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onSuccess(final Result bean) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(bean.getData().toString());
                            int code;
                            String msg;
                            code = jsonObject.getInt("code");
                            msg = jsonObject.getString("msg");
                            if (code == 0) {
                                isfavorite = true;
                                txt_favorite.setText("已收藏");
                                img_favorite.setBackgroundResource(R.drawable.cx_shoucang2);
                            } else {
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
     * Works like addfavorite in reverse: code 0 clears isfavorite and restores the outline icon.
     */
    private void removefavorite() {
        showLoading();
        FavoriteDao.removefavorite("2", "" + lotid, new UIHandler() {
            @Override
            public void onError(final Result bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onSuccess(final Result bean) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(bean.getData().toString());
                            int code;
                            String msg;
                            code = jsonObject.getInt("code");
                            msg = jsonObject.getString("msg");
                            if (code == 0) {
                                isfavorite = false;
                                txt_favorite.setText("收藏");
                                img_favorite.setBackgroundResource(R.drawable.cx_shoucang);
                            } else {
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
     * Same pattern as addfavorite, with an extra leading "0" argument. Code 0 also shows a toast
     * saying the user will be reminded when bidding starts.
     */
    private void addfollow() {
        showLoading();
        FavoriteDao.addfollow("0", "2", "" + lotid, new UIHandler() {
            @Override
            public void onError(final Result bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onSuccess(final Result bean) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(bean.getData().toString());
                            int code;
                            String msg;
                            code = jsonObject.getInt("code");
                            msg = jsonObject.getString("msg");
                            if (code == 0) {
                                isfocus = true;
                                ToastUtils.getToast(AuctionDetailActivity.this, "关注成功，我们将在开拍提醒您");
                                txt_focus.setText("已关注");
                                img_focus.setBackgroundResource(R.drawable.cx_guanzhu2);
                            } else {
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
     * Code 0 clears isfocus and restores the follow icon; any other code toasts msg.
     */
    private void removefollow() {
        showLoading();
        FavoriteDao.removefollow("2", "" + lotid, new UIHandler() {
            @Override
            public void onError(final Result bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onSuccess(final Result bean) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(bean.getData().toString());
                            int code;
                            String msg;
                            code = jsonObject.getInt("code");
                            msg = jsonObject.getString("msg");
                            if (code == 0) {
                                isfocus = false;
                                txt_focus.setText("关注");
                                img_focus.setBackgroundResource(R.drawable.cx_guanzhu);
                            } else {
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
     * One handler for every clickable view here. ButtonUtils.isFastDoubleClick is checked by view
     * id before the switch, so a quick second tap on the same view is dropped.
     */
    @Override
    public void onClick(View v) {

        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.fanhui_img:
                finish();
                break;
            case R.id.share:
                OnekeyShare oks = new OnekeyShare();
                // The share title has a "Lot n" prefix only when lotNum is nonzero, followed by
                // the author and year when they are non-empty and then the name. Lot 12 with an
                // author and no year gives "Lot 12 author name".
                if(lotNum != 0) {
                    if (!TextUtils.isEmpty(lotAuthor)) {
                        if (!TextUtils.isEmpty(createYear)) {
                            oks.setTitle("Lot " + lotNum + " " + lotAuthor + " " + createYear + " " + lotName);
                        } else {
                            oks.setTitle("Lot " + lotNum + " " + lotAuthor + " " + lotName);
                        }
                    } else {
                        if (!TextUtils.isEmpty(createYear)) {
                            oks.setTitle("Lot " + lotNum + " " + createYear + " " + lotName);
                        } else {
                            oks.setTitle("Lot " + lotNum + " " + lotName);
                        }
                    }
                }else {
                    if (!TextUtils.isEmpty(lotAuthor)) {
                        if (!TextUtils.isEmpty(createYear)) {
                            oks.setTitle(lotAuthor + " " + createYear + " " + lotName);
                        } else {
                            oks.setTitle(lotAuthor + " " + lotName);
                        }
                    } else {
                        if (!TextUtils.isEmpty(createYear)) {
                            oks.setTitle(createYear + " " + lotName);
                        } else {
                            oks.setTitle(lotName);
                        }
                    }
                }

                // The title link and the page link are the same lot address with type=1. The image
                // is the first banner picture, or null.
                oks.setTitleUrl(UrlUtils.online + "/#/cAuctionDetails?lotId=" + lotid + "&type=1");
                oks.setText("示范艺术机构成立于2005年，专门从事文物艺术品拍卖，主营项目包括中国书画、现当代艺术、瓷器工艺品、钱币等，每年定期举办拍卖会。");
                oks.setImageUrl(getShareImageUrl());
                oks.setUrl(UrlUtils.online + "/#/cAuctionDetails?lotId=" + lotid + "&type=1");

                // Shown with the MobSDK context rather than this activity.
                oks.show(MobSDK.getContext());

                break;
            case R.id.bt_dlcj://代理出价
                // A user who is not logged in goes to the login screen, and the tap ends there.
                if (!LoginManager.getInstance().getUserEntity().isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // userState 0 or 3 goes to identity verification, and 1 (still in review) only
                // toasts. Any other state reaches the bid logic, which branches on dlcjStatus.
                if (LoginManager.getInstance().getUserEntity().getUserState() == 0 || LoginManager.getInstance().getUserEntity().getUserState() == 3) {//未实名认证
                    //跳到认证页面
                    startActivity(new Intent(AuctionDetailActivity.this, ChoiceCardActivity.class));
                } else if (LoginManager.getInstance().getUserEntity().getUserState() == 1) {//实名认证审核中
                    showToast("您还未通过实名认证");
                    return;
                } else {
                    if (dlcjStatus == 3) {
                        // Shows the server's preMsg when pre-bidding is closed for this lot.
                        ToastUtils.getToast(AuctionDetailActivity.this, preMsg);
                    } else if (dlcjStatus == 2) {//保证金不足
                        // With low margin in network-entrust mode, the presenter is asked whether
                        // an entrust already exists. If one does, bidding continues through
                        // setSignNo2; otherwise the low-margin toast shows.
                        if (isNetworkEntrust()) {
                            mAuctionPresenter.checkNetworkEntrust(AuctionDetailActivity.this, lotid, new AuctionView() {
                                @Override
                                public void alreadyNetworkEntrust(boolean isNetworkEntrust) {
                                    if (isNetworkEntrust) {
                                        setSignNo2();
                                    }else {
                                        showCommonDialogByUnderMargin();
                                    }
                                }
                            });
                        }else {
                            showCommonDialogByUnderMargin();
                        }
                    } else {
                        // With dlcjStatus 0 or 1 the lot may still forbid pre-bids. In that case
                        // the tip for code PPBJSBRCJ is shown with its line breaks removed,
                        // instead of a bid.
                        if (notAllowPrice()) {
                            AppCommonPresenter.INSTANCE.getCommonTipByCode("PPBJSBRCJ", new Function1<Spanned, Unit>() {
                                @Override
                                public Unit invoke(Spanned spanned) {
                                    com.hjq.toast.ToastUtils.show(spanned.toString().replace("\n", ""));
                                    return null;
                                }
                            });
                        } else {
                            setSignNo2();
                        }
                    }
                }
                break;
            // The three margin buttons share the same checks and open SubmitMarginActivity with
            // type "pp" and the auction id. onEvent later reacts to a result whose status is "pp".
            case R.id.bt_jnbzj://缴纳保证金
                if (LoginManager.getInstance().getUserEntity().getUserState() == 0 || LoginManager.getInstance().getUserEntity().getUserState() == 3) {
                    startActivity(new Intent(this, ChoiceCardActivity.class));
                } else if (LoginManager.getInstance().getUserEntity().getUserState() == 1) {
                    ToastUtils.getToast(this, "您还未通过实名认证");
                } else {
                    Intent intent = new Intent(this, SubmitMarginActivity.class);
                    intent.putExtra("issync", true);
                    intent.putExtra("type", "pp");
                    intent.putExtra("auctionId", "" + auctionId);
                    startActivity(intent);
                }
                break;
            // Same checks and the same margin screen as bt_jnbzj.
            case R.id.bt_jnbzj2://缴纳保证金
                if (LoginManager.getInstance().getUserEntity().getUserState() == 0 || LoginManager.getInstance().getUserEntity().getUserState() == 3) {
                    startActivity(new Intent(this, ChoiceCardActivity.class));
                } else if (LoginManager.getInstance().getUserEntity().getUserState() == 1) {
                    ToastUtils.getToast(this, "您还未通过实名认证");
                } else {
                    Intent intent = new Intent(this, SubmitMarginActivity.class);
                    intent.putExtra("issync", true);
                    intent.putExtra("type", "pp");
                    intent.putExtra("auctionId", "" + auctionId);
                    startActivity(intent);
                }
                break;
            // Same checks and the same margin screen as bt_jnbzj.
            case R.id.bt_jnbzj3://缴纳保证金
                if (LoginManager.getInstance().getUserEntity().getUserState() == 0 || LoginManager.getInstance().getUserEntity().getUserState() == 3) {
                    startActivity(new Intent(this, ChoiceCardActivity.class));
                } else if (LoginManager.getInstance().getUserEntity().getUserState() == 1) {
                    ToastUtils.getToast(this, "您还未通过实名认证");
                } else {
                    Intent intent = new Intent(this, SubmitMarginActivity.class);
                    intent.putExtra("issync", true);
                    intent.putExtra("type", "pp");
                    intent.putExtra("auctionId", "" + auctionId);
                    startActivity(intent);
                }
                break;
            case R.id.cehua:
                showDrawerLayout();
                break;
            case R.id.go_live:
                // Fetches the user info first, so the live screen can receive the user's bidder
                // number.
                getUserInfo3();
                break;
            case R.id.txt_service:
                // Opens the phone dialog for customer service.
                PhoneDialog phoneDialog = new PhoneDialog(AuctionDetailActivity.this);
                phoneDialog.showDialog();
                break;
            case R.id.ll_favorite:
                // The choice between add and remove follows the flag last confirmed by the server.
                if (!isfavorite) {
                    addfavorite();
                } else {
                    removefavorite();
                }
                break;
            case R.id.ll_focus:
                if (!isfocus) {
                    addfollow();
                } else {
                    removefollow();
                }
                break;
            case R.id.iv_zan:
                // Same add or remove choice for likes, based on iszan.
                if (!iszan) {
                    addzan();
                } else {
                    removezan();
                }
                break;
            case R.id.tv_ppxq://拍品详情
                pagePosition = 0;
                detailsPager.setCurrentItem(0, true); //参数二指定是否平滑滚动
                // Setting status back to 1 makes the next initData fill the first tab from
                // lotDetail.
                status = 1;
                v_ppxq.setVisibility(View.VISIBLE);
                v_ppxj.setVisibility(View.GONE);
                tv_ppxq.setTextColor(Color.parseColor("#A57A43"));
                tv_ppxj.setTextColor(Color.parseColor("#000000"));

                break;
            case R.id.tv_ppxj://拍品细节
                // detail_url is null when the lot has no detail page; the pager then stays on page
                // 0 and a toast explains why.
                if (!TextUtils.isEmpty(detail_url)) {
                    pagePosition = 1;
                    detailsPager.setCurrentItem(1, true); //参数二指定是否平滑滚动
                    v_ppxq.setVisibility(View.GONE);
                    v_ppxj.setVisibility(View.VISIBLE);
                    tv_ppxj.setTextColor(Color.parseColor("#A57A43"));
                    tv_ppxq.setTextColor(Color.parseColor("#000000"));

                } else {
                    showToast("暂无拍品细节");
                }

                break;
            case R.id.tv_bzjgz://保证金规则
                // The rules pages need the loaded detail, so a tap before it loads does nothing.
                if (auctionDeailEntity != null && auctionDeailEntity.getData() != null) {
                    Intent intent = new Intent(this, TextWebViewActivity.class);
                    intent.putExtra("title", "保证金规则");
                    intent.putExtra("info_Text", auctionDeailEntity.getData().getBondRule());
                    startActivity(intent);
                }
                break;
            case R.id.tv_wljtgz://网络竞投规则
                if (auctionDeailEntity != null && auctionDeailEntity.getData() != null) {
                    Intent intent = new Intent(this, TextWebViewActivity.class);
                    intent.putExtra("title", "网络竞投规则");
                    intent.putExtra("info_Text", auctionDeailEntity.getData().getAuctionNotice());
                    startActivity(intent);
                }
                break;
            case R.id.bt_cancel:
                dialog.dismiss();
                break;
            case R.id.bt_confirm:
                dialog.dismiss();

                break;
            case R.id.bt1:
                // Each number tap resets all four buttons to grey, highlights the chosen one and
                // stores its text in signnum.
                signnum = bt1.getText().toString();
                setBackGround();
                bt1.setBackgroundColor(Color.parseColor("#A57A43"));
                bt1.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt2:
                signnum = bt2.getText().toString();
                setBackGround();
                bt2.setBackgroundColor(Color.parseColor("#A57A43"));
                bt2.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt3:
                signnum = bt3.getText().toString();
                setBackGround();
                bt3.setBackgroundColor(Color.parseColor("#A57A43"));
                bt3.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt4:
                signnum = bt4.getText().toString();
                setBackGround();
                bt4.setBackgroundColor(Color.parseColor("#A57A43"));
                bt4.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.confirm:
                // signnum holds the number that getsignNumList preselected, unless another button
                // was tapped since.
                AuctionDao.chooseSignNo(this, "" + auctionId, signnum, new HttpCallback<HttpData<Boolean>>(this) {});
                // Confirm leads on only after setSignNo2 opened the chooser (tiao 1). The chosen
                // signnum is registered above and passed on as signNo.
                if (tiao == 1) {
                    // Network-entrust mode opens SetAgentMoneyActivity, and any other mode opens
                    // SetPrepareMoneyActivity. Both get the same extras, signNo included.
                    if(isNetworkEntrust()){
                        Intent intent = new Intent(this, SetAgentMoneyActivity.class);
                        intent.putExtra("title_txt", "Lot " + lotNum + " " + ToDBC(lotAuthor + " " + createYear + " " + lotName));
                        intent.putExtra("lotid", String.valueOf(lotid));
                        intent.putExtra("specId", String.valueOf(specId));
                        intent.putExtra("lotNum", lotNum);
                        intent.putExtra("auctionId", String.valueOf(auctionId));
                        intent.putExtra("status", statuss);
                        intent.putExtra("signNo", signnum);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(this, SetPrepareMoneyActivity.class);
                        intent.putExtra("title_txt", "Lot " + lotNum + " " + ToDBC(lotAuthor + " " + createYear + " " + lotName));
                        intent.putExtra("lotid", String.valueOf(lotid));
                        intent.putExtra("specId", String.valueOf(specId));
                        intent.putExtra("auctionId", String.valueOf(auctionId));
                        intent.putExtra("status", statuss);
                        intent.putExtra("lotNum", lotNum);
                        intent.putExtra("signNo", signnum);
                        startActivity(intent);
                    }
                    // The chooser closes on confirm whether or not a price screen opened.
                    dialog2.dismiss();
                } else {
                    dialog2.dismiss();
                }
                break;
            case R.id.cancel:
                dialog2.dismiss();

                break;
            case R.id.tv_cjjl:
                // Opens the bid history for this lot, keyed by the int lotid.
                Intent intent = new Intent(this, ChuJiaHistoryActivity.class);
                intent.putExtra("lotid", lotid);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the first banner picture, or null when the detail is not loaded or has no pictures,
     * because any exception is caught.
     */
    private String getShareImageUrl() {
        try {
            return auctionDeailEntity.getData().getVpicUrlsList().get(0).getUrl();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens BroadCatActivity with islive set to true unless parsing or the detail lookup throws. A
     * failed or empty reply sends the title extra this screen was started with and an empty
     * signNo. Otherwise the title is the spec name and signNo is the user's number, empty when the
     * user has none.
     */
    private void getUserInfo3() {
        LoginDao.getuserinfo(new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                AuctionDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            UserInfoEntity jsonBean = gson.fromJson(rs.getData().toString(), UserInfoEntity.class);

                            if (jsonBean.getCode() != 0) {
                                Intent intent = new Intent(AuctionDetailActivity.this, BroadCatActivity.class);
                                intent.putExtra("specId", specId);
                                intent.putExtra("specNum", "" + specNum);
                                intent.putExtra("islive", true);
                                intent.putExtra("auctionId", auctionId);
                                intent.putExtra("title", getIntent().getStringExtra("title"));
                                intent.putExtra("signNo", "");
                                startActivity(intent);
                                return;
                            }
                            if (jsonBean.getData() == null) {
                                Intent intent = new Intent(AuctionDetailActivity.this, BroadCatActivity.class);
                                intent.putExtra("specId", specId);
                                intent.putExtra("specNum", "" + specNum);
                                intent.putExtra("islive", true);
                                intent.putExtra("auctionId", auctionId);
                                intent.putExtra("title", getIntent().getStringExtra("title"));
                                intent.putExtra("signNo", "");
                                startActivity(intent);
                                return;
                            }

                            String signno = jsonBean.getData().getSignNo();
                            String title = auctionDeailEntity.getData().getSpecName();
                            if (TextUtils.isEmpty(signno)) {
                                Intent intent = new Intent(AuctionDetailActivity.this, BroadCatActivity.class);
                                intent.putExtra("specId", specId);
                                intent.putExtra("specNum", "" + specNum);
                                intent.putExtra("islive", true);
                                intent.putExtra("auctionId", auctionId);
                                intent.putExtra("title", title);
                                intent.putExtra("signNo", "");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(AuctionDetailActivity.this, BroadCatActivity.class);
                                intent.putExtra("specId", specId);
                                intent.putExtra("specNum", "" + specNum);
                                intent.putExtra("auctionId", auctionId);
                                intent.putExtra("title", title);
                                intent.putExtra("signNo", signno);
                                intent.putExtra("islive", true);
                                startActivity(intent);
                            }

                        } catch (Exception e) {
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

    /**
     * Code 0 decrements the number currently shown, so "13" becomes "12", and restores the outline
     * icon. likeNum itself is not changed.
     */
    private void removezan() {
        FavoriteDao.removezan("2", "" + lotid, new UIHandler() {
            @Override
            public void onError(final Result bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onSuccess(final Result bean) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(bean.getData().toString());
                            int code;
                            String msg;
                            code = jsonObject.getInt("code");
                            msg = jsonObject.getString("msg");
                            if (code == 0) {
                                iszan = false;
                                Integer number = Integer.valueOf(String.valueOf(tv_zan.getText()));
                                tv_zan.setText("" + (number - 1));
                                iv_zan.setBackgroundResource(R.drawable.cx_zan);
                            } else {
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
     * Code 0 increments the number shown, so "12" becomes "13", and fills the icon; any other code
     * toasts msg.
     */
    private void addzan() {
        FavoriteDao.addzan("2", "" + lotid, new UIHandler() {
            @Override
            public void onError(final Result bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onSuccess(final Result bean) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(bean.getData().toString());
                            int code;
                            String msg;
                            code = jsonObject.getInt("code");
                            msg = jsonObject.getString("msg");
                            if (code == 0) {
                                iszan = true;
                                Integer number = Integer.valueOf(String.valueOf(tv_zan.getText()));
                                tv_zan.setText("" + (number + 1));
                                iv_zan.setBackgroundResource(R.drawable.cx_zan2);
                            } else {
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
     * Resets the backgrounds of all four number buttons to grey before one of them is highlighted.
     */
    private void setBackGround() {
        bt1.setBackgroundColor(Color.parseColor("#dedede"));
        bt2.setBackgroundColor(Color.parseColor("#dedede"));
        bt3.setBackgroundColor(Color.parseColor("#dedede"));
        bt4.setBackgroundColor(Color.parseColor("#dedede"));

    }

    /**
     * small and big start at -1 and are replaced by each right-list reply; the next request sends
     * them back.
     */
    int small = -1, big = -1, pageNo = 1;
    /**
     * "1" for a pull-down and "2" for a pull-up; an empty string until the first pull.
     */
    String tag = "";
    auctionAdapter adapter;
    PullToRefreshListView search_pulltorefresh;

    /**
     * Rows for the drawer. The adapter reads this field on every call, so replacing the reference
     * in getRightList is picked up by notifyDataSetChanged.
     */
    private List<BroadCastRightListEntity.RecordsBean> list = new ArrayList<BroadCastRightListEntity.RecordsBean>();


    /**
     * Requests lots around lotNum in the same spec, sending the stored small and big bounds and
     * the tag. A reply with code 0 and data replaces the whole list instead of appending to it,
     * then stores the new bounds. Both callbacks end the pull animation and the loading view.
     */
    private void getRightList() {
        Map<String, Object> map = new HashMap<>();
        map.put("current", pageNo);

        map.put("specId", specId);

        AuctionDao.getRightList("" + small, "" + big, "" + specId, "" + tag, "" + lotNum, new UIHandler() {
            @Override
            public void onError(final Result bean) {
                search_pulltorefresh.onRefreshComplete();
                cancelLoading();
            }

            @Override
            public void onSuccess(final Result bean) throws Exception {

                AuctionDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        search_pulltorefresh.onRefreshComplete();
                        cancelLoading();

                        Gson gson = new Gson();
                        BroadCastRightListEntity jsonBean = gson.fromJson(bean.getData().toString(), BroadCastRightListEntity.class);
                        if (jsonBean.getCode() != 0) {
                            return;
                        }
                        if (jsonBean.getData() == null) {
                            return;
                        }

                        small = jsonBean.getData().getSmall();
                        big = jsonBean.getData().getBig();
                        list.clear();
                        list = jsonBean.getData().getLotListVos();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }


    //竞买号

    private void getsignNumList() {
        // Loads the user's selectable bidder numbers for this auction and opens the chooser. An
        // empty array opens nothing. Up to four numbers fill the buttons in order; with more than
        // four, none of the length cases apply and the buttons keep their earlier text.
        AuctionDao.getSignNumList("" + auctionId, new UIHandler() {

            @Override
            public void onError(final Result bean) {

            }

            @Override
            public void onSuccess(final Result bean) throws Exception {
                // Parsed on the callback thread before posting; a missing data array throws from
                // onSuccess and never reaches the runnable.
                JSONObject jsonObject = new JSONObject(bean.getData().toString());
                final JSONArray array = jsonObject.getJSONArray("data");
                AuctionDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (array == null || array.length() == 0) {
                                return;
                            }
                            // show() comes before setContentView, so the dialog's window exists
                            // when its content is replaced. setCancelable(false) leaves only
                            // confirm and cancel to close it.
                            dialog2.show();
                            dialog2.setContentView(dialog_view2);
                            dialog2.setCancelable(false);
                            if (array.length() == 1) {
                                bt1.setText(array.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                            }
                            if (array.length() == 2) {
                                bt1.setText(array.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                                bt2.setText(array.get(1).toString());
                                bt2.setVisibility(View.VISIBLE);
                            }
                            if (array.length() == 3) {
                                bt1.setText(array.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                                bt2.setText(array.get(1).toString());
                                bt2.setVisibility(View.VISIBLE);
                                bt3.setText(array.get(2).toString());
                                bt3.setVisibility(View.VISIBLE);
                            }
                            if (array.length() == 4) {
                                bt1.setText(array.get(0).toString());
                                bt1.setVisibility(View.VISIBLE);
                                bt2.setText(array.get(1).toString());
                                bt2.setVisibility(View.VISIBLE);
                                bt3.setText(array.get(2).toString());
                                bt3.setVisibility(View.VISIBLE);
                                bt4.setText(array.get(3).toString());
                                bt4.setVisibility(View.VISIBLE);
                            }
                            // For any non-empty array, bt1 is highlighted and its text becomes
                            // signnum, so confirm works without a tap.
                            if (array.length() > 0) {
                                signnum = bt1.getText().toString();
                                bt1.setBackgroundColor(Color.parseColor("#A57A43"));
                                bt1.setTextColor(Color.parseColor("#ffffff"));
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
     * Runs after onCreate and on every return, for example from a margin or bid screen. It binds
     * the views again, refreshes the stored verification state and reloads the lot, so the bid
     * controls reflect the new state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initView();
        getUserInfo2();
        initData();
    }

    /**
     * Copies examineStatus into the shared login user as userState and saves it; the bid and
     * margin taps check this value. Only a reply with code 0 and data updates it.
     */
    private void getUserInfo2() {
        LoginDao.getuserinfo(new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                AuctionDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            UserInfoEntity jsonBean = gson.fromJson(rs.getData().toString(), UserInfoEntity.class);

                            if (jsonBean.getCode() == 0 && jsonBean.getData() != null) {
                                LoginUserInfo userEntity = LoginManager.getInstance().getUserEntity();
                                userEntity.setUserState(jsonBean.getData().getExamineStatus());
                                LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), userEntity);
                            }

                        } catch (Exception e) {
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

    /**
     * Draws the drawer rows from the outer list field. getItem returns null, so rows read list by
     * position directly.
     */
    public class auctionAdapter extends BaseAdapter {

        private Context context;

        public auctionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count follows whichever list the field references at the moment.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view;
            ViewHolder holder = null;
            // A recycled row reuses the ViewHolder stored in its tag.
            if (convertView == null) {
                view = View.inflate(context, R.layout.auction_detail_right_list, null);
                holder = new ViewHolder();
                holder.img = (ImageView) view.findViewById(R.id.img);
                holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
                holder.txt_content = (TextView) view.findViewById(R.id.txt_content);
                holder.money = (TextView) view.findViewById(R.id.money);
                holder.type = (ImageView) view.findViewById(R.id.type);
                holder.type2 = (ImageView) view.findViewById(R.id.type2);
                holder.featuresBondedIv = view.findViewById(R.id.featuresBondedIv);
                holder.money_type = (TextView) view.findViewById(R.id.money_type);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            try {
                // Status 1 shows the current price if it is nonzero, and otherwise the estimate
                // range, no reserve when both ends are 0, or the inquiry label when assessInquiry
                // is 0.
                if (list.get(position).getStatus() == 1) {
                    holder.type.setVisibility(View.GONE);
                    holder.type2.setVisibility(View.GONE);
                    if (list.get(position).getCurrentPrice() != 0) {
                        holder.money_type.setText("当前价 ");
                        holder.money.setText("(RMB) " + StringUtils.num2thousand("" + list.get(position).getCurrentPrice()));
                    } else {

                        holder.money_type.setText("估价 ");
                        int gaojia = list.get(position).getAssessValue();
                        int gaojia2 = list.get(position).getAssessEndValue();
                        if (gaojia == 0 && gaojia2 == 0) {
                            holder.money.setText("无底价");
                        } else {
                            holder.money.setText("(RMB) " + StringUtils.num2thousand("" + gaojia) + "-" + StringUtils.num2thousand("" + gaojia2));
                        }

                        if (list.get(position).getAssessInquiry() == 0) {
                            holder.money_type.setText("估价待询");
                            holder.money.setText("");
                        }
                    }
                } else if (list.get(position).getStatus() == 2) {
                    // Status 2 shows the start price until a current price exists.
                    holder.type.setVisibility(View.VISIBLE);
                    holder.type2.setVisibility(View.GONE);
                    if (list.get(position).getCurrentPrice() == 0) {
                        holder.money_type.setText("当前价 ");
                        holder.money.setText("(RMB) " + StringUtils.num2thousand("" + list.get(position).getStartPrice()));
                    } else {
                        holder.money_type.setText("当前价 ");
                        holder.money.setText("(RMB) " + StringUtils.num2thousand("" + list.get(position).getCurrentPrice()));
                    }
                } else if (list.get(position).getStatus() == 3) {
                    // Status 3 shows dealPrice times 1.15, so "2000" becomes 2300.0 before
                    // formatting. Status 4 shows the unsold label. Any other status leaves the
                    // price texts the recycled row already had.
                    holder.type.setVisibility(View.GONE);
                    holder.type2.setVisibility(View.VISIBLE);
                    holder.money_type.setText("成交价 ");
                    holder.money.setText("(RMB) " + StringUtils.num2thousand("" + (Integer.valueOf(list.get(position).getDealPrice()) * 1.15)));
                } else if (list.get(position).getStatus() == 4) {
                    holder.type.setVisibility(View.GONE);
                    holder.type2.setVisibility(View.VISIBLE);
                    holder.money_type.setText("未成交");
                    holder.money.setText("");
                }
                //作者
                final String author;
                if (list.get(position).getLotAuthor() != null) {
                    author = list.get(position).getLotAuthor();
                } else {
                    author = "";
                }
                //年份
                final String year = list.get(position).getCreateYear();
                    // The title has a "*" prefix when featuresExit is 1, then the lot number,
                    // author, year and name.
                    if (list.get(position).getFeaturesExit() == 1) {
                        holder.txt_title.setText("*Lot " + list.get(position).getLotNum() + " " + author + " " + year + " " + list.get(position).getLotName());
                    } else {
                        holder.txt_title.setText("Lot " + list.get(position).getLotNum() + " " + author + " " + year + " " + list.get(position).getLotName());
                    }

                BondedImageLoadHelper.INSTANCE.setBondedImageViewData(holder.featuresBondedIv, list.get(position).getFeaturesBonded(), holder.txt_title);
                holder.txt_content.setText(list.get(position).getLotName());
                String url = list.get(position).getMediumUrl();
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, holder.img,
                        ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));

                // Tapping a row opens a new detail screen for that lot and finishes this one, so
                // Back does not return here.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AuctionDetailActivity.this, AuctionDetailActivity.class);
                        intent.putExtra("lotid", list.get(position).getLotId());
                        startActivity(intent);
                        finish();

                    }
                });

            } catch (Exception e) {
                // Any failure is logged, and the row is returned as far as it was filled.
                e.printStackTrace();
            }
            return view;
        }

        // 定义一个ViewHolder 来实例化XML序列元素
        private class ViewHolder {
            private ImageView img;
            private ImageView type, type2;
            private TextView txt_title;
            private TextView txt_content;
            private TextView money;
            private TextView money_type;//成交，当前，估价
            private ImageView featuresBondedIv;
        }
    }

    /**
     * Payment results arrive through EventBus. Status "pp" matches the type the margin buttons
     * send, and it triggers setSignNo to check for a bidder number.
     */
    @Subscribe
    public void onEvent(ReturnPayResult returnPayResult){
        String result = returnPayResult.getStatus();
        if (result.equals("pp")) {
            setSignNo();
        }
    }

    /**
     * Asks whether the user already holds a bidder number for this auction, which a data value of
     * true means. If not, it opens the chooser without setting tiao, so confirm there registers
     * the number and only closes the dialog.
     */
    private void setSignNo() {
        AuctionDao.setSignNo("" + auctionId, new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                AuctionDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(rs.getData().toString());
                            isQuestedsignNo = jsonObject.optBoolean("data");
                            if (!isQuestedsignNo) {//尚无竞买号，获取竞买号列表
                                isQuestedsignNo = true;
                                getsignNumList();
                            }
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

    /**
     * The bid-path version of setSignNo. With no number, it opens the chooser only for status "1"
     * or "2" and sets tiao, so confirm goes on to a price screen. With a number, it goes straight
     * to SetAgentMoneyActivity in network-entrust mode, or SetPrepareMoneyActivity otherwise,
     * without a signNo extra.
     */
    private void setSignNo2() {
        AuctionDao.setSignNo("" + auctionId, new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                AuctionDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(rs.getData().toString());
                            isQuestedsignNo = jsonObject.optBoolean("data");
                            if (!isQuestedsignNo) {//尚无竞买号

                                if (auctionDeailEntity.getData().getStatus().equals("1") || auctionDeailEntity.getData().getStatus().equals("2")) {
                                    isQuestedsignNo = true;
                                    tiao = 1;
                                    getsignNumList();//选择竞买号
                                }
                            } else {
                                if(isNetworkEntrust()){
                                    //直接去委托页，填写金额
                                    Intent intent = new Intent(AuctionDetailActivity.this, SetAgentMoneyActivity.class);
                                    intent.putExtra("title_txt", "Lot " + lotNum + " " + ToDBC(lotAuthor + " " + createYear + " " + lotName));
                                    intent.putExtra("lotid", String.valueOf(lotid));
                                    intent.putExtra("specId", String.valueOf(specId));
                                    intent.putExtra("auctionId", String.valueOf(auctionId));
                                    intent.putExtra("status", statuss);
                                    intent.putExtra("lotNum", lotNum);
                                    startActivity(intent);
                                }else {
                                    Intent intent = new Intent(AuctionDetailActivity.this, SetPrepareMoneyActivity.class);
                                    intent.putExtra("title_txt", "Lot " + lotNum + " " + ToDBC(lotAuthor + " " + createYear + " " + lotName));
                                    intent.putExtra("lotid", String.valueOf(lotid));
                                    intent.putExtra("specId", String.valueOf(specId));
                                    intent.putExtra("auctionId", String.valueOf(auctionId));
                                    intent.putExtra("status", statuss);
                                    intent.putExtra("lotNum", lotNum);
                                    startActivity(intent);
                                }
                            }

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

    /**
     * 是否为网络委托状态
     * @return
     */
    private boolean isNetworkEntrust() {
        // Reads the mode from the bid button's label. initData sets the network-entrust text only
        // for preProxyState 2, and only initData changes the label.
        return bt_dlcj.getText().toString().equals("网络委托");
    }

    /**
     * 是否是预约出价状态
     * @return
     */
    private boolean isPrePrice() {
        // Every state that is not network entrust counts as pre-bid here.
        return !isNetworkEntrust();
    }

    private void showCommonDialogByUnderMargin() {
        // Only shows a toast about the low margin balance.
        ToastUtils.getToast(AuctionDetailActivity.this, "保证金余额不足");
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus so events stop reaching a finished activity; any exception is
        // logged.
        super.onDestroy();
        try{
            EventBus.getDefault().unregister(this);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape swaps the force-not-fullscreen flag for fullscreen, hiding the status bar, and
        // portrait does the reverse. This runs only when the activity handles orientation changes
        // itself instead of being recreated.
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            //  如果切换到横屏
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                // 全屏，隐藏状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            //  如果切换到竖屏
            case Configuration.ORIENTATION_PORTRAIT:
                // 取消全屏，显示状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

}
