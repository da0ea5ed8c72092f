package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Stand-in for Alipay's AuthTask (com.alipay.sdk.app): the user agrees and a new auth code comes back. */
public class AuthTask {
    /** The Alipay account signed in on this device; its auth codes carry it ("account.nonce"). */
    public static volatile String account = "demo";

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=" + account + "." + UUID.randomUUID().toString().replace("-", "")
                + "&user_id=2088" + (100000000000L + new Random().nextInt(Integer.MAX_VALUE)));
        result.put("memo", "");
        return result;
    }
}
