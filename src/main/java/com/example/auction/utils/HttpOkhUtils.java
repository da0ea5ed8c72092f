package com.example.auction.utils;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * File downloads: a plain GET, enqueued; the callback runs on OkHttp's thread.
 */
public class HttpOkhUtils {
    private static HttpOkhUtils mInstance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpOkhUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HttpOkhUtils();
        }
        return mInstance;
    }

    public void download(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
