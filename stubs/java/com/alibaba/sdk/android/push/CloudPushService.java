package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Aliyun push's CloudPushService (com.alibaba.sdk.android.push): register() gives
 * a new device id, aliases are kept in memory; callbacks answer at once. Nothing is pushed.
 */
public class CloudPushService {
    private String deviceId;
    private final Set<String> aliases = new LinkedHashSet<>();

    public void register(Context context, CommonCallback callback) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onSuccess("success");
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public synchronized void addAlias(String alias, CommonCallback callback) {
        if (alias == null || alias.isEmpty()) {
            if (callback != null) {
                callback.onFailed("INVALID_ALIAS", "alias is empty");
            }
            return;
        }
        aliases.add(alias);
        if (callback != null) {
            callback.onSuccess(alias);
        }
    }

    /** Removes the alias; a null alias removes them all. */
    public synchronized void removeAlias(String alias, CommonCallback callback) {
        if (alias == null) {
            aliases.clear();
        } else {
            aliases.remove(alias);
        }
        if (callback != null) {
            callback.onSuccess(alias);
        }
    }

    /** The aliases bound to this device, oldest first (for tests). */
    public synchronized List<String> getAliases() {
        return new ArrayList<>(aliases);
    }
}
