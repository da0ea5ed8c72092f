package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

/** Stand-in for Aliyun push's PushServiceFactory (com.alibaba.sdk.android.push.noonesdk): one service per process. */
public final class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();

    private PushServiceFactory() {
    }

    /**
     * This is empty here, while the real factory sets up the push SDK in init.
     */
    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
