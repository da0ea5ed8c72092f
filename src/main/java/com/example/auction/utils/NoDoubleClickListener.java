package com.example.auction.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes on a click only when the last one passed on is at least INTERVAL ms ago.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long INTERVAL = 1000;
    private long lastClickTime = -INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= INTERVAL) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
