package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Stand-in for XPopup's BasePopupView (com.lxj.xpopup): the popup is shown in a Dialog whose
 * back key and outside taps dismiss it unless the builder turned that off.
 */
public class BasePopupView extends FrameLayout {
    boolean dismissOnBackPressed = true;
    boolean dismissOnTouchOutside = true;
    boolean fullScreen;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Set by XPopup.Builder. */
    public void setDismissOptions(boolean onBackPressed, boolean onTouchOutside) {
        dismissOnBackPressed = onBackPressed;
        dismissOnTouchOutside = onTouchOutside;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * This returns 0 here, leaving the width uncapped, whereas XPopup's CenterPopupView caps it at
     * 80% of the app width by default.
     */
    protected int getMaxWidth() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    /** Builds the popup's views before onCreate. */
    void initPopupContent() {
    }

    protected void onCreate() {
    }

    /**
     * No show or dismiss animation runs in this stub, unlike XPopup.
     */
    public BasePopupView show() {
        if (dialog == null) {
            initPopupContent();
            onCreate();
            dialog = new Dialog(getContext(), fullScreen ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : 0);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setCancelable(dismissOnBackPressed);
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(fullScreen ? Color.BLACK : Color.TRANSPARENT));
            int width = getPopupWidth();
            if (width > 0 && getMaxWidth() > 0) {
                width = Math.min(width, getMaxWidth());
            }
            window.setLayout(fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT
                    : width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
