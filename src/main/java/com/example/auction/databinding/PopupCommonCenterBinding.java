/*
 * Same lookup as the confirm-popup binding but for a centred popup: bind() takes an inflated root,
 * finds the title, content, cancel and confirm TextViews by id, and getRoot() hands that root
 * back.
 */
package com.example.auction.databinding;

import android.view.View;
import android.widget.TextView;

import com.example.auction.R;

/** Hand-written view binding of layout popup_common_center (what the build's view binding would generate). */
public final class PopupCommonCenterBinding {
    private final View rootView;
    public final TextView tvTitle;
    public final TextView tvContent;
    public final TextView tvCancel;
    public final TextView tvConfirm;

    private PopupCommonCenterBinding(View rootView) {
        this.rootView = rootView;
        // Each lookup yields null if the id is missing from this root, and nothing here checks it.
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvContent = rootView.findViewById(R.id.tv_content);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvConfirm = rootView.findViewById(R.id.tv_confirm);
    }

    public static PopupCommonCenterBinding bind(View rootView) {
        return new PopupCommonCenterBinding(rootView);
    }

    public View getRoot() {
        return rootView;
    }
}
