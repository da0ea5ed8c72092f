package com.example.auction.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.auction.utils.httputils.Result;

/**
 * Callback of the app's own requests. Both methods run on the main thread; an exception thrown by
 * onSuccess is logged and goes no further.
 */
public abstract class UIHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void onSuccess(Result result) throws Exception;

    public abstract void onError(Result result);

    public final void postSuccess(Result result) {
        MAIN.post(() -> {
            try {
                onSuccess(result);
            } catch (Exception e) {
                Log.e("UIHandler", "onSuccess", e);
            }
        });
    }

    public final void postError(Result result) {
        MAIN.post(() -> onError(result));
    }
}
