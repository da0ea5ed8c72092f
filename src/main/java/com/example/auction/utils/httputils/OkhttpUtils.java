/*
 * Sends requests through one shared OkHttpClient held by a lazily created singleton and hands each
 * outcome to a UIHandler. A 2xx answer delivers the body text. Any other status delivers the body
 * plus a status message. A failed call delivers a fixed network message. cancelTag finds calls by
 * their request tag.
 */
package com.example.auction.utils.httputils;

import com.example.auction.utils.UIHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's own requests: asynchronous, the body text to UIHandler.onSuccess when the server
 * answers 200, otherwise a message to onError.
 */
public class OkhttpUtils {
    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from making
     * two clients.
     */
    private static OkhttpUtils mInstance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkhttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkhttpUtils();
        }
        return mInstance;
    }

    public static void stringRequest(Request request, UIHandler handler) {
        // Callbacks run on OkHttp's worker threads; UIHandler's post methods move the results to
        // the main thread.
        getInstance().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure carries no data, only the message.
                handler.postError(new Result(null, "网络连接失败，请稍后重试"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the response even if reading the body throws. The body
                // is read before the status check, so error bodies reach onError too.
                try (Response r = response) {
                    String body = r.body().string();
                    if (r.isSuccessful()) {
                        handler.postSuccess(new Result(body, null));
                    } else {
                        handler.postError(new Result(body, "服务器异常(" + r.code() + ")"));
                    }
                }
            }
        });
    }

    /** Cancels the queued and running requests tagged with tag. */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            // Queued and running calls are searched separately because the dispatcher lists them
            // apart.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
