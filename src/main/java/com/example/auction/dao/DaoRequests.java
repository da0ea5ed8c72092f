/*
 * Every request goes through builder(), which both GET and POST use; get() and post() then hand
 * the built request to OkhttpUtils with the caller's UIHandler.
 */
package com.example.auction.dao;

import com.example.auction.app.LoginManager;
import com.example.auction.httpconfig.UrlUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Requests of the dao classes: UrlUtils.online + path, the tenant and token headers, GET with query
 * parameters or POST with a JSON body.
 */
final class DaoRequests {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private DaoRequests() {
    }

    static Request.Builder builder(String path, Map<String, ?> query) {
        HttpUrl.Builder url = HttpUrl.get(UrlUtils.online + path).newBuilder();
        for (Map.Entry<String, ?> e : query.entrySet()) {
            // Null values are dropped: {id=null, name=a} yields only ?name=a.
            if (e.getValue() != null) {
                url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        // Read on every call, so a new token applies to the next request; a null token gives the
        // header "Bearer " with nothing after it.
        String token = LoginManager.getInstance().getUserEntity().getAccess_token();
        return new Request.Builder().url(url.build())
                .header("TENANT-ID", "2")
                .header("Authorization", "Bearer " + (token == null ? "" : token));
    }

    static void get(String path, Map<String, ?> query, UIHandler handler) {
        OkhttpUtils.stringRequest(builder(path, query).build(), handler);
    }

    /** nameValues: name, value, name, value ... */
    static void get(String path, UIHandler handler, Object... nameValues) {
        get(path, map(nameValues), handler);
    }

    static void post(String path, Map<String, ?> body, UIHandler handler) {
        RequestBody json = RequestBody.create(JSON, new Gson().toJson(body));
        // An empty query map, so POSTs carry no query string, only the JSON body.
        OkhttpUtils.stringRequest(builder(path, map()).post(json).build(), handler);
    }

    static void post(String path, UIHandler handler, Object... nameValues) {
        post(path, map(nameValues), handler);
    }

    private static Map<String, Object> map(Object... nameValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Pairs are read two at a time; an odd count throws ArrayIndexOutOfBoundsException, a
        // non-String name throws ClassCastException, and a repeated name keeps its last value.
        // LinkedHashMap keeps the given order.
        for (int i = 0; i < nameValues.length; i += 2) {
            map.put((String) nameValues[i], nameValues[i + 1]);
        }
        return map;
    }
}
