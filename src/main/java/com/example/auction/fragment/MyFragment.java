/*
 * Shows the signed-in user's profile page. getContentView inflates the layout once, and init binds
 * the views and routes every click to onClick. getUserInfo refreshes the page on resume, and on
 * each visibility change once the view exists. It parses the response on the UI thread, stores
 * userInfoBean, updates the labels, and only then builds the services grid, because showSellerView
 * reads the stored bean. onClick debounces taps and opens activities, a share sheet, or web pages
 * whose addresses are built from UrlUtils.online.
 */
package com.example.auction.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.example.auction.Adapter.OtherServiceAdapter;
import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.act.MyMessageActivity;
import com.example.auction.act.MyOrderListActivity;
import com.example.auction.act.OrderMailActivity;
import com.example.auction.act.SettingActivity;
import com.example.auction.act.UserInfoActivity;
import com.example.auction.act.UserKnowActivity;
import com.example.auction.act.WebViewActivity;
import com.example.auction.act.WebViewPaiZhaoActivity;
import com.example.auction.app.LoginManager;
import com.example.auction.bean.OtherServiceBean;
import com.example.auction.dao.LoginDao;
import com.example.auction.entity.UserInfoEntity;
import com.example.auction.httpconfig.UrlUtils;
import com.example.auction.persenter.BlackListPersenter;
import com.example.auction.utils.ButtonUtils;
import com.example.auction.utils.CommonUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.CircleImageView;
import com.google.gson.Gson;
import com.mob.MobSDK;

import java.util.ArrayList;

/**
 * 我的
 */

public class MyFragment extends BaseFragment implements View.OnClickListener {


    private View rootView;
    private RelativeLayout rl_touxiang;
    private LinearLayout ll_setting;
    private TextView my_order, tv_username;
    private CircleImageView iv_avatar;
    private LinearLayout ll_daifukuan, ll_huowuyijiao, waitForReceiving;
    private TextView tv_userId;
    private ImageView img_go_login;
    private LinearLayout ll_kehuxuzhi, linearLayout1, feed_back;
    private ImageView message;
    private TextView is_neibu, is_cross;
    private UserInfoEntity.DataBean userInfoBean;
    private LinearLayout ll_lot_detail;
    private RecyclerView otherRv;
    private LinearLayout ll_share;
    /**
     * Becomes true only after the views are inflated and bound. setUserVisibleHint can fire before
     * that, while every view field is still null, so it checks this flag first.
     */
    private boolean isCreated = false;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.my_fragment_layout, null);
        // init must finish before isCreated is set, because any later getUserInfo callback writes
        // straight into the view fields that init assigns.
        init();
        isCreated = true;
        return rootView;
    }


    /**
     * @page setOtherViewAdapter  配置更多服务
     */
    private void setOtherViewAdapter() {
        // The list is rebuilt on every successful user-info response. It has five fixed entries
        // plus a seller entry, so it holds 5 or 6 items. In the 3-column grid that gives either a
        // row of 3 and a row of 2, or two full rows.
        ArrayList<OtherServiceBean> list = new ArrayList<>();
        list.add(new OtherServiceBean(OtherServiceBean.OTHER_SERVICE_JUMP_TYPE_XEBZJ,"限额保证金",R.drawable.baozhengjin));
        list.add(new OtherServiceBean(OtherServiceBean.OTHER_SERVICE_JUMP_TYPE_YCJ,"我的预出价/委托",R.drawable.jingpai));
        list.add(new OtherServiceBean(OtherServiceBean.OTHER_SERVICE_JUMP_TYPE_WPZD,"我拍中的",R.drawable.wopaizhongde));
        list.add(new OtherServiceBean(OtherServiceBean.OTHER_SERVICE_JUMP_TYPE_LSJP,"历史竞拍",R.drawable.ic_lsjp));
        list.add(new OtherServiceBean(OtherServiceBean.OTHER_SERVICE_JUMP_TYPE_WDSC,"我的收藏",R.drawable.ic_wdsc));
        // showSellerView dereferences userInfoBean, so this method is only reached from the
        // success path, after the bean has been assigned.
        if (showSellerView()){
            list.add(new OtherServiceBean(OtherServiceBean.OTHER_SERVICE_JUMP_TYPE_WDCP,"我的出品",R.drawable.ic_wdcp));
        }
        // Each refresh installs a new layout manager and a new adapter, replacing the ones from
        // the previous response instead of updating them.
        otherRv.setLayoutManager(new GridLayoutManager(getContext(),3));
        otherRv.setAdapter(new OtherServiceAdapter(list));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetching here means that each return to this screen shows the latest profile,
        // verification state and role-based entries.
        getUserInfo();
    }

    @Override
    void onVisible() {
        super.onVisible();
        // The host activity is cast to BaseActivity, so this fragment must live inside one or the
        // cast throws. The presenter checks the blacklist and may force a new login.
        BlackListPersenter.INSTANCE.verifyBlackListAndReLogin((BaseActivity) getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips the fetch while the views are still unbound. The first fetch then happens through
        // onResume instead.
        if (!isCreated) {//判断是否初始化
            return;
        }
        getUserInfo();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        LoginDao.getuserinfo(new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                // The view updates are posted to the main thread, because they touch widgets and
                // Glide, whatever thread onSuccess runs on.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any parse failure or null along this path is caught below and only
                            // printed, leaving every view as it was.
                            UserInfoEntity info = new Gson().fromJson(rs.getData().toString(), UserInfoEntity.class);
                            // Only code 0 with non-null data updates anything. Any other response
                            // leaves the labels, userInfoBean and the grid unchanged.
                            if (info.getCode() == 0 && info.getData() != null) {
                                userInfoBean = info.getData();
                                //用户竞拍牌号
                                String signNo = info.getData().getSignNo();
                                // A null number hides the label. An empty string still shows it,
                                // with the prefix and nothing after.
                                if(signNo != null ) {
                                    tv_userId.setVisibility(View.VISIBLE);
                                    tv_userId.setText("竞投牌号：" + signNo);
                                }else{
                                    tv_userId.setVisibility(View.GONE);
                                }

                                // An empty or null nickname keeps whatever text the view already
                                // had, rather than clearing it.
                                if (!TextUtils.isEmpty(info.getData().getNickname())) {
                                    tv_username.setText(info.getData().getNickname());
                                }

                                // The grey default avatar shows while the image loads and stays if
                                // the address gives nothing.
                                Glide.with(getActivity()).load(info.getData().getAvatar()).placeholder(R.drawable.morentouxianggary).into(iv_avatar);


                                String roleCode = info.getData().getRoleCode();
                                // Only tagInfo 0 hides the badge. Any other value, for example 1
                                // or 5, shows the internal-user text.
                                if (info.getData().getTagInfo() == 0) {
                                    is_neibu.setText("普通用户");
                                    is_neibu.setVisibility(View.GONE);
                                } else {
                                    is_neibu.setVisibility(View.VISIBLE);
                                    is_neibu.setText("内部用户");
                                }

                                // This is a substring test, so a role string such as
                                // "ADMIN,PPXJGL" shows the lot-detail entry. A null or
                                // non-matching role hides it.
                                if (roleCode != null) {
                                    if (roleCode.contains("PPXJGL")) {
                                        ll_lot_detail.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_lot_detail.setVisibility(View.GONE);
                                    }
                                } else {
                                    ll_lot_detail.setVisibility(View.GONE);
                                }
                                // Statuses 1, 2 and 3 make the badge visible and choose its text,
                                // for example 2 for verified.
                                if (info.getData().getExamineStatus() == 1 || info.getData().getExamineStatus() == 2 || info.getData().getExamineStatus() == 3) {
                                    is_cross.setVisibility(View.VISIBLE);
                                    if (info.getData().getExamineStatus() == 1) {
                                        is_cross.setText("实名认证审核中");
                                    } else if (info.getData().getExamineStatus() == 2) {
                                        is_cross.setText("已实名认证");
                                    } else if (info.getData().getExamineStatus() == 3) {
                                        is_cross.setText("实名认证失败");
                                    } else {
                                        is_cross.setText("未实名认证");
                                    }
                                } else {
                                    // Any other status, such as 0, only changes the text.
                                    // Visibility is left at whatever the layout or an earlier
                                    // response set.
                                    is_cross.setText("未实名认证");
                                }
                                // The grid is built last so that showSellerView sees the bean
                                // assigned a few lines above.
                                setOtherViewAdapter();
                            }
                        } catch (Exception e) {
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


    /**
     * @return Boolean
     * @page showSellerView 是否显示卖家服务
     */
    private boolean showSellerView() {
        boolean showSeller = false;
        // Only the exact value 1 adds the seller entry. Any other value, including 0 or 2, leaves
        // it out.
        if (userInfoBean.getIsSeller() == 1) {//当前为卖家
            showSeller = true;
        }
        return showSeller;
    }


    private void init() {
        linearLayout1 = rootView.findViewById(R.id.linearlayout1);
        // The top margin is the status bar height plus 10 pixels, since setMargins takes pixels.
        // For example, a 72-pixel status bar gives an 82-pixel margin, which keeps the header
        // below the status bar.
        int statusHeight = CommonUtil.getStatusHeight(getActivity());
        // These new params replace any set in the layout file, forcing full width and wrap-content
        // height.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, statusHeight + 10, 0, 0);
        linearLayout1.setLayoutParams(linearParams);
        ll_lot_detail = (LinearLayout) rootView.findViewById(R.id.ll_lot_detail);
        is_neibu = (TextView) rootView.findViewById(R.id.is_neibu);
        rl_touxiang = rootView.findViewById(R.id.rl_touxiang);
        my_order = rootView.findViewById(R.id.my_order);
        ll_setting = rootView.findViewById(R.id.ll_setting);
        iv_avatar = rootView.findViewById(R.id.iv_avatar);
        ll_daifukuan = rootView.findViewById(R.id.ll_daifukuan);
        ll_huowuyijiao = rootView.findViewById(R.id.ll_huowuyijiao);
        waitForReceiving = rootView.findViewById(R.id.waitForReceiving);

        tv_username = rootView.findViewById(R.id.tv_username);
        tv_userId = rootView.findViewById(R.id.tv_userid);
        img_go_login = rootView.findViewById(R.id.img_go_login);
        ll_kehuxuzhi = rootView.findViewById(R.id.ll_kehuxuzhi);
        message = rootView.findViewById(R.id.message);

        is_cross = rootView.findViewById(R.id.is_cross);
        ll_share = rootView.findViewById(R.id.ll_share);

        otherRv = rootView.findViewById(R.id.otherRv);

        feed_back = rootView.findViewById(R.id.feed_back);
        // Every clickable view shares this fragment as its listener, and onClick dispatches on the
        // view id.
        feed_back.setOnClickListener(this);
        rl_touxiang.setOnClickListener(this);
        my_order.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        iv_avatar.setOnClickListener(this);
        waitForReceiving.setOnClickListener(this);
        ll_huowuyijiao.setOnClickListener(this);
        ll_daifukuan.setOnClickListener(this);
        img_go_login.setOnClickListener(this);
        ll_kehuxuzhi.setOnClickListener(this);
        message.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_lot_detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same id within ButtonUtils' interval are dropped, so one tap cannot
        // open the same screen twice.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.my_order://我的订单
                // The integer picks the list to open. This file passes 0 for all orders, 1 for
                // pending payment and 3 for goods handover.
                MyOrderListActivity.launcher(getContext(), 0);
                break;
            case R.id.ll_setting://设置页面
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_touxiang:
                intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_daifukuan:
                //待付款
                MyOrderListActivity.launcher(getContext(), 1);
                break;
            case R.id.ll_huowuyijiao:
                //货物移交
                MyOrderListActivity.launcher(getContext(), 3);
                break;
            case R.id.waitForReceiving:
                // When the user is not logged in, this tap does nothing, with no prompt or
                // redirect.
                if (LoginManager.getInstance().getUserEntity().isLogin()) {
                    OrderMailActivity.launcher(getContext());
                }
                break;
            // The arrow, the avatar and the header row all open the same user info screen.
            case R.id.img_go_login://个人信息页面
                intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_avatar:
                intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_kehuxuzhi://客户须知
                intent = new Intent(getActivity(), UserKnowActivity.class);
                startActivity(intent);
                break;
            case R.id.message://消息页面
                intent = new Intent(getActivity(), MyMessageActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_share://分享链接
                // The share sheet uses fixed title and description text. Its title link, image and
                // target page are all built from UrlUtils.online, so changing that base address
                // changes what is shared.
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle("远山艺术");
                oks.setTitleUrl(UrlUtils.online + "/#/cxShare");
                oks.setText("远山艺术成立于2005年，专门从事文物艺术品拍卖，主营项目包括中国书画、现当代艺术、瓷器工艺品、钱币等，每年定期举办拍卖会。");
                oks.setImageUrl(UrlUtils.online + "/img/share.png");
                oks.setUrl(UrlUtils.online + "/#/cxShare");
                // The sheet is shown with the SDK's stored context, not this fragment's activity.
                oks.show(MobSDK.getContext());
                break;
            case R.id.ll_lot_detail:// 拍品细节管理
                intent = new Intent(getActivity(), WebViewPaiZhaoActivity.class);
                // 拍品信息地址
                intent.putExtra("url", UrlUtils.online + "/#/lotDetail?token=" + LoginManager.getInstance().getUserEntity().getAccess_token());
                intent.putExtra("title", "拍品细节管理");
                // Both web entries pass the same title and isrule extras. This one uses
                // WebViewPaiZhaoActivity, while feed_back uses WebViewActivity.
                intent.putExtra("isrule", true);
                startActivity(intent);
                break;
            case R.id.feed_back:
                intent = new Intent(getActivity(), WebViewActivity.class);
                // 征集信息地址
                intent.putExtra("url", UrlUtils.online + "/#/Soliciting");
                intent.putExtra("title", "征集信息");
                intent.putExtra("isrule", true);
                startActivity(intent);
                break;

        }
    }
}
