/*
 * Builds a centered dialog with a title, a body and cancel and confirm buttons on the XPopup
 * library. A static show overload constructs the popup with whatever title, content, button labels
 * and listeners the caller has, wraps it in the shared builder and displays it. The constructors
 * only store these values. onCreate runs later, once the layout is inflated: it binds the views,
 * applies the stored values, and hides the title or any button whose text is null or empty. Each
 * button calls its listener, if one was given, and then dismisses the popup.
 */
package com.example.auction.popup;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.example.auction.R;
import com.example.auction.databinding.PopupCommonCenterBinding;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 通用dialog封装,如无需要修改的请使用XPopup.Builder()直接获取，需要特殊处理时请新建Dialog或修改封装代码
 */
public class CommonDialogPopup extends CenterPopupView {

    /**
     * Set by the constructors and read only in onCreate. A null title hides the title view, and a
     * null cancel listener makes cancel just dismiss.
     */
    private String contentStr;
    private String titleStr;
    private String cancleStr;
    private String confirmStr;
    private OnCancelListener onCancelListener;
    private OnConfirmListener onConfirmListener;

    /**
     * Assigned in onCreate, so it is null until the popup has been created and must not be touched
     * before then.
     */
    private PopupCommonCenterBinding binding;

    /**
     * Shortest form: no title, the default cancel and confirm labels from resources, and no cancel
     * listener.
     */
    public static BasePopupView show(Context context, String contentStr, OnConfirmListener onConfirmListener) {
        return getCommonXPopupBuilder(context).asCustom(new CommonDialogPopup(context, contentStr, onConfirmListener)).show();
    }

    public static BasePopupView show(Context context, String contentStr, OnCancelListener onCancelListener, OnConfirmListener onConfirmListener) {
        return getCommonXPopupBuilder(context).asCustom(new CommonDialogPopup(context, contentStr, onCancelListener, onConfirmListener)).show();
    }

    /**
     * Same as the previous overload but with a title; a null or empty title still hides the title
     * view.
     */
    public static BasePopupView show(Context context, String title, String contentStr, OnCancelListener onCancelListener, OnConfirmListener onConfirmListener) {
        return getCommonXPopupBuilder(context).asCustom(new CommonDialogPopup(context, title, contentStr, onCancelListener, onConfirmListener)).show();
    }

    /**
     * A null or empty cancleStr or confirmStr hides that button. For example, a null cancleStr
     * gives a dialog with only a confirm button.
     */
    public static BasePopupView show(Context context, String title, String contentStr, String cancleStr, String confirmStr, OnCancelListener onCancelListener, OnConfirmListener onConfirmListener) {
        return getCommonXPopupBuilder(context).asCustom(new CommonDialogPopup(context, title, contentStr, cancleStr, confirmStr, onCancelListener, onConfirmListener)).show();
    }

    /**
     * Every show overload builds through here, so neither the back key nor a tap outside
     * dismisses these popups.
     */
    private static XPopup.Builder getCommonXPopupBuilder(Context context) {
        return new XPopup.Builder(context)
                .isViewMode(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false);
    }

    /**
     * Takes the button labels as given, with no fallback to the resource defaults that the other
     * constructors load.
     */
    public CommonDialogPopup(Context context, String title, String contentStr, String cancleStr, String confirmStr, OnCancelListener onCancelListener, OnConfirmListener onConfirmListener) {
        super(context);
        this.titleStr = title;
        this.contentStr = contentStr;
        this.cancleStr = cancleStr;
        this.confirmStr = confirmStr;
        this.onCancelListener = onCancelListener;
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Loads the default cancel and confirm labels from string resources, so both buttons show
     * unless those strings are empty.
     */
    public CommonDialogPopup(Context context, String title, String contentStr, OnCancelListener onCancelListener, OnConfirmListener onConfirmListener) {
        super(context);
        this.titleStr = title;
        this.contentStr = contentStr;
        this.cancleStr = context.getResources().getString(R.string.string_common_dialog_cancle);
        this.confirmStr = context.getResources().getString(R.string.string_common_dialog_confirm);
        this.onCancelListener = onCancelListener;
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Leaves titleStr and onCancelListener null, so the title is hidden and cancel only closes the
     * dialog.
     */
    public CommonDialogPopup(Context context, String contentStr, OnConfirmListener onConfirmListener) {
        super(context);
        this.contentStr = contentStr;
        this.cancleStr = context.getResources().getString(R.string.string_common_dialog_cancle);
        this.confirmStr = context.getResources().getString(R.string.string_common_dialog_confirm);
        this.onConfirmListener = onConfirmListener;
    }

    public CommonDialogPopup(Context context, String contentStr, OnCancelListener onCancelListener, OnConfirmListener onConfirmListener) {
        super(context);
        this.contentStr = contentStr;
        this.cancleStr = context.getResources().getString(R.string.string_common_dialog_cancle);
        this.confirmStr = context.getResources().getString(R.string.string_common_dialog_confirm);
        this.onCancelListener = onCancelListener;
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // getPopupImplView is the view inflated from getImplLayoutId, so this binding class must
        // match popup_common_center.
        binding = PopupCommonCenterBinding.bind(getPopupImplView());

        // Lets the content text scroll when it is taller than its view, instead of being clipped.
        binding.tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The listener runs before dismiss, while the popup is still showing. The dismiss happens
        // whether or not a listener was given.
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

        // For example, titleStr null or "" sets GONE, so the title takes no space; "Notice" sets
        // the text and VISIBLE.
        if (!TextUtils.isEmpty(titleStr)) {
            binding.tvTitle.setText(titleStr);
            binding.tvTitle.setVisibility(View.VISIBLE);
        } else {
            binding.tvTitle.setVisibility(View.GONE);
        }

        // Set unconditionally, so a null contentStr shows empty text rather than hiding the view.
        binding.tvContent.setText(contentStr);

        if (!TextUtils.isEmpty(cancleStr)) {
            binding.tvCancel.setText(cancleStr);
            binding.tvCancel.setVisibility(View.VISIBLE);
        } else {
            binding.tvCancel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirmStr)) {
            binding.tvConfirm.setText(confirmStr);
            binding.tvConfirm.setVisibility(View.VISIBLE);
        } else {
            binding.tvConfirm.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getMaxWidth() {
        // Caps the width at 70% of the app width. For example, an app width of 1080 px gives (int)
        // 756.0 = 756 px.
        return (int) (XPopupUtils.getAppWidth(getContext()) * 0.7);
    }

    @Override
    protected int getPopupWidth() {
        // Returns the same value as getMaxWidth, so the popup is fixed at 70% of the app width
        // instead of wrapping its content.
        return (int) (XPopupUtils.getAppWidth(getContext()) * 0.7);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_common_center;
    }
}
