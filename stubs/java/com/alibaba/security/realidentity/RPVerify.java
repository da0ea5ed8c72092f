package com.alibaba.security.realidentity;

import android.content.Context;

/** Stand-in for the real-person verification SDK's entry point (com.alibaba.security.realidentity): nothing to set up. */
public final class RPVerify {
    private RPVerify() {
    }

    public static void init(Context context) {
    }
}
