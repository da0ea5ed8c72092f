package com.hjq.permissions;

import android.Manifest;

/** Stand-in for XXPermissions' permission names (com.hjq.permissions). */
public final class Permission {
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;

    private Permission() {
    }
}
