package com.example.auction.utils;

import android.content.Context;

public class CommonUtil {
    /**
     * Status bar height in pixels, 0 when the system defines none.
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
