package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/** Stand-in for XPopup's CenterPopupView (com.lxj.xpopup): a centred popup of the getImplLayoutId() layout. */
public class CenterPopupView extends BasePopupView {
    private View implView;

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    void initPopupContent() {
        implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        addView(implView);
    }

    public View getPopupImplView() {
        return implView;
    }
}
