package com.lxj.xpopup.util;

import android.content.Context;

/** Stand-in for XPopup's XPopupUtils (com.lxj.xpopup). */
public final class XPopupUtils {
    private XPopupUtils() {
    }

    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
