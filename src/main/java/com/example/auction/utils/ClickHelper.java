package com.example.auction.utils;

import android.os.SystemClock;

public class ClickHelper {
    private static final long INTERVAL = 1000;
    private static long lastClickTime = -INTERVAL;

    /**
     * True when called again within INTERVAL ms of the last click that went through.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
