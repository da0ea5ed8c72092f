/*
 * Reads and writes two app settings in one private preferences file. The privacy/terms consent
 * flag takes the caller's Context. The bonded image URL goes through the application context, so
 * it can be used without one.
 */
package com.example.auction.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.auction.app.CustomApplication;

/**
 * Small app settings kept in SharedPreferences.
 */
public class SPManager {
    private static final String NAME = "auction_settings";
    private static final String KEY_AGREE_YS_XY = "isAgreeYSAndXY";
    private static final String KEY_BONDED_IMAGE_URL = "bondedImageUrl";

    /**
     * Every accessor opens the same file by NAME, so both keys live in it.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 是否已同意隐私政策和用户协议
     */
    public static boolean getIsAgreeYSAndXY(Context context) {
        return get(context).getBoolean(KEY_AGREE_YS_XY, false);
    }

    /**
     * commit, not apply, so the value is written synchronously before this returns.
     */
    public static void setIsAgreeYSAndXY(Context context, boolean agree) {
        get(context).edit().putBoolean(KEY_AGREE_YS_XY, agree).commit();
    }

    /**
     * A null url removes the stored one.
     */
    public static void setBondedImageUrl(String url) {
        get(CustomApplication.getAppContext()).edit().putString(KEY_BONDED_IMAGE_URL, url).commit();
    }

    /**
     * Null when none is stored.
     */
    public static String getBondedImageUrl() {
        return get(CustomApplication.getAppContext()).getString(KEY_BONDED_IMAGE_URL, null);
    }
}
