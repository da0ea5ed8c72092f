package com.example.auction.permission;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * Permission result where a refusal only tells the user; callers handle the grant.
 */
public abstract class PermissionCallback implements OnPermissionCallback {
    @Override
    public void onDenied(List<String> permissions, boolean never) {
        ToastUtils.show(never ? "权限已被永久拒绝，请在系统设置中手动开启" : "授权失败，请允许权限后重试");
    }
}
