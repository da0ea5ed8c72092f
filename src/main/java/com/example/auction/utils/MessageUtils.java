/*
 * Binds and unbinds this device's push alias to a user id through the cloud push service. Both
 * calls report their outcome only to the log, through one shared callback.
 */
package com.example.auction.utils;

import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

/**
 * The push alias of this device is the user id, so that pushes can address a user.
 */
public class MessageUtils {
    private static final CommonCallback LOG = new CommonCallback() {
        @Override
        public void onSuccess(String response) {
            Log.d("MessageUtils", "alias ok " + response);
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            Log.d("MessageUtils", "alias failed " + errorCode + " " + errorMessage);
        }
    };

    public static void addAlias(int userId) {
        // The id is sent as its decimal string, so user 42 gets alias "42"; clearAlias must pass
        // the same id to remove it.
        PushServiceFactory.getCloudPushService().addAlias(String.valueOf(userId), LOG);
    }

    public static void clearAlias(int userId) {
        PushServiceFactory.getCloudPushService().removeAlias(String.valueOf(userId), LOG);
    }
}
