package com.example.auction.utils;

import android.os.SystemClock;

public class ButtonUtils {
    private static final long INTERVAL = 1000;
    private static long lastClickTime;
    private static int lastId;

    /**
     * True when the same id comes again within INTERVAL ms of the last click that went through.
     */
    public static synchronized boolean isFastDoubleClick(int id) {
        long now = SystemClock.elapsedRealtime();
        if (id == lastId && now - lastClickTime < INTERVAL) {
            return true;
        }
        lastId = id;
        lastClickTime = now;
        return false;
    }
}
