/*
 * Shows a centered confirm dialog whose title and body are fetched from the server by a tip code.
 * onCreate wires both buttons to call their listener and then dismiss. It adjusts the button
 * labels and visibility for a few known codes, and then requests the tip text over EasyHttp. When
 * the response arrives, it fills in the title and renders the content as HTML. The code
 * ORDER_TIP_ERROR skips the request and shows the caller's own content in red instead.
 */
package com.example.auction.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.auction.R;
import com.example.auction.databinding.PopupBaseConfirnBinding;
import com.example.auction.httpconfig.HttpData;
import com.example.network.bean.TipContentBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.lifecycle.ActivityLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 通用dialog封装,如无需要修改的请使用XPopup.Builder()直接获取，需要特殊处理时请新建Dialog或修改封装代码
 */
public class ContentConfirmPopup extends CenterPopupView {
    /**
     * Tip codes. Each one is appended to the request path, and the response supplies the title and
     * body for that code.
     */
    public static final String REAL_NAME_TIP = "SMRZ";//个人中心实名认证弹框

    public static final String HOME_TIP = "SYZYTS";//首页弹框
    public static final String LIVE_TIP = "ZBZYTS";//直播弹框
    public static final String LIVE_TIP_NORMAL = "ZBFL";//直播非律师
    public static final String PRE_PRICE = "SZYCJ";//设置预出价弹框
    public static final String PROMISE_PRICE = "JNBZJ";//缴纳保证金弹框
    public static final String ORDER_TIP = "DDTBTS";//订单推荐竞拍
    public static final String MAIL_TIP_1 = "YJTBTS";//个人中心邮寄提醒
    public static final String MAIL_TIP_2 = "YJBJ";//邮寄标的拍品列表弹框
    public static final String MAIL_TIP_3 = "YJBJ2";//邮寄标的文物列表弹框
    public static final String MARGE_ORDER_DESC = "FHHBTS";

    public static final String MAIL_PRICE_TIP = "YJHBTS";//邮寄合并提醒

    /**
     * Unlike the other codes, this one is never sent to the server; onCreate handles it locally.
     */
    public static final String ORDER_TIP_ERROR = "DDTBTS_ERROR";//订单推荐竞拍

    public static final String NETWORK_TRUST = "SZWLWT";//预设置出价网络信号问题提示

    public static final String PPBJSBRCJ_TIP = "PPBJSBRCJ";


    /**
     * code picks the button setup and the request path. content is read only for ORDER_TIP_ERROR.
     */
    private String code;
    private String content;


    private OnCancelListener onCancelListener;
    private OnConfirmListener onConfirmListener;

    private PopupBaseConfirnBinding binding;

    /**
     * Leaves content null. That suits every code except ORDER_TIP_ERROR, whose body comes only
     * from content.
     */
    public ContentConfirmPopup(Context context, String code, OnCancelListener onCancelListener, OnConfirmListener onConfirmListener) {
        super(context);
        this.code = code;
        this.onCancelListener = onCancelListener;
        this.onConfirmListener = onConfirmListener;
    }

    public ContentConfirmPopup(Context context, String code, String content, OnCancelListener onCancelListener, OnConfirmListener onConfirmListener) {
        super(context);
        this.code = code;
        this.content = content;
        this.onCancelListener = onCancelListener;
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        binding = PopupBaseConfirnBinding.bind(getPopupImplView());

        binding.tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        binding.tvCancel.setOnClickListener(view -> {
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
            dismiss();
        });

        binding.tvConfirm.setOnClickListener(view -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
            dismiss();
        });

        // Codes not matched here keep the layout's default labels and both buttons. Every code
        // except ORDER_TIP_ERROR goes on to the request below.
        if (code.equals(LIVE_TIP) || code.equals(HOME_TIP)) {
            binding.tvConfirm.setText("我已阅读");
            binding.tvCancel.setVisibility(View.GONE);
        } else if (code.equals(ORDER_TIP)) {
            binding.tvConfirm.setText("确定");
            binding.tvCancel.setVisibility(View.GONE);
        } else if (code.equals(MAIL_PRICE_TIP)) {
            binding.tvConfirm.setText("合并");
            binding.tvCancel.setText("暂不合并");
        } else if (code.equals(ORDER_TIP_ERROR)) {
            // 直接显示传入的内容，不请求提示文案
            binding.tvTitle.setText("特别提示");
            binding.tvConfirm.setText("确定");
            binding.tvCancel.setVisibility(View.GONE);
            binding.tvContent.setText(content);
            binding.tvContent.setTextColor(Color.RED);
            // Returning here stops the request below from replacing the locally set title and
            // content.
            return;
        }

        // The request is tied to the lifecycle of whichever activity is on top when onCreate runs.
        // Until a response arrives, the layout's default title and content stay visible.
        EasyHttp.get(new ActivityLifecycle(ActivityUtils.getTopActivity()))
                .api(new IRequestApi() {
                    @Override
                    public String getApi() {
                        // For example, code SYZYTS requests /customer/textTips/getAppTip/SYZYTS.
                        return "/customer/textTips/getAppTip/" + code;
                    }
                }).request(new OnHttpListener<HttpData<TipContentBean>>() {
            @Override
            public void onSucceed(HttpData<TipContentBean> result) {
                binding.tvTitle.setText(result.getData().getTipName());
                // The tip body is markup, so Html.fromHtml turns its tags into styled text instead
                // of showing them literally.
                binding.tvContent.setText(Html.fromHtml(result.getData().getTipContent()));
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    @Override
    protected int getMaxWidth() {
        // Caps the width at 70% of the app width. getPopupWidth returns the same value, which
        // fixes the width; for example, 1080 px gives 756 px.
        return (int) (XPopupUtils.getAppWidth(getContext()) * 0.7);
    }

    @Override
    protected int getPopupWidth() {
        return (int) (XPopupUtils.getAppWidth(getContext()) * 0.7);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_base_confirn;
    }
}
