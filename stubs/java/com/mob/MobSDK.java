package com.mob;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/** Stand-in for MobSDK (com.mob), the share SDK's core: takes the privacy consent, gives the app context. */
public final class MobSDK {
    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    public static Context getContext() {
        return Utils.getApp();
    }
}
