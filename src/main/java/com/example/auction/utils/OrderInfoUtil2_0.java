/*
 * Builds a fixed set of account-authorisation parameters, turns them into a URL-encoded query
 * string, and produces a matching RSA signature parameter. The map from buildAuthInfoMap is the
 * shared input of both buildOrderParam and getSign. Passing the same rsa2 flag to buildAuthInfoMap
 * and getSign keeps sign_type in step with the algorithm getSign picks.
 */
package com.example.auction.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and signs the Alipay account-authorisation request string.
 */
public class OrderInfoUtil2_0 {

    /**
     * Only pid, appId, targetId and the rsa2 choice vary; every other entry is a constant. A null
     * argument is stored as null.
     */
    public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId, boolean rsa2) {
        Map<String, String> map = new HashMap<>();
        map.put("apiname", "com.alipay.account.auth");
        map.put("method", "alipay.open.auth.sdk.code.get");
        map.put("app_id", appId);
        map.put("app_name", "mc");
        map.put("biz_type", "openservice");
        map.put("pid", pid);
        map.put("product_id", "APP_FAST_LOGIN");
        map.put("scope", "kuaijie");
        map.put("target_id", targetId);
        map.put("auth_type", "AUTHACCOUNT");
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return map;
    }

    /**
     * key=urlencoded value, joined with '&'.
     */
    public static String buildOrderParam(Map<String, String> map) {
        // Pairs come out in the HashMap's iteration order, which is unspecified. Only the values
        // are URL-encoded; keys go in as given. For example, a value "1 2" under key a gives
        // "a=1+2".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            // The '&' goes before every pair but the first, so there is no leading or trailing
            // separator.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    /**
     * "sign=" and the urlencoded Base64 signature (SHA256withRSA for RSA2, else SHA1withRSA) of the
     * key-sorted key=value pairs, made with the PKCS8 private key; an empty value when the key
     * cannot be used.
     */
    public static String getSign(Map<String, String> map, String privateKey, boolean rsa2) {
        // Sorting makes the signed text independent of map order: apiname comes first, then
        // app_id, app_name, auth_type, and so on.
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            if (content.length() > 0) {
                content.append('&');
            }
            // Values go in raw here, not URL-encoded, and sign_type itself is part of the signed
            // text.
            content.append(key).append('=').append(map.get(key));
        }
        try {
            // The key text is Base64 of a PKCS#8 key. A bad key, unknown algorithm or signing
            // error lands in the catch below.
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(key);
            signature.update(content.toString().getBytes("UTF-8"));
            // The signature is Base64 without line breaks, then URL-encoded, because '+', '/' and
            // '=' would otherwise read as query syntax.
            return "sign=" + encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            // A failure yields the bare "sign=" instead of an exception, so callers see only an
            // empty value.
            return "sign=";
        }
    }

    private static String encode(String value) {
        try {
            // Null becomes an empty string. UTF-8 is a charset every Java platform must support.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
