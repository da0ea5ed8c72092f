/*
 * Configures EasyHttp once for the app. An OkHttp interceptor stamps every request with tenant and
 * bearer-token headers. A response handler turns unsuccessful HTTP statuses and non-zero envelope
 * codes into exceptions that reach each listener's onFail. init must run before any EasyHttp
 * request is made.
 */
package com.example.auction.httpconfig;

import android.app.Application;
import android.util.Log;

import com.example.auction.app.LoginManager;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EasyHttpUtils {

    /**
     * Every request goes to UrlUtils.online (unless the api names its own host) with the tenant and
     * token headers; log prints each request.
     */
    public static void init(Application application, boolean log) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // The token is read on each request, so a login or logout takes effect on the next
            // call without rebuilding the client.
            Request request = chain.request().newBuilder()
                    .header("TENANT-ID", "2")
                    .header("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                    .build();
            if (log) {
                Log.d("EasyHttp", request.method() + " " + request.url());
            }
            return chain.proceed(request);
        }).build();
        EasyConfig.with(client).setServer(UrlUtils.online).setHandler(new IRequestHandler() {
            @Override
            public Object requestSucceed(IRequestApi api, Response response, Type type) throws Exception {
                if (!response.isSuccessful()) {
                    throw new Exception("服务器异常(" + response.code() + ")");
                }
                // The body is read once and parsed into the listener's declared type, for example
                // HttpData<List<AuctionBean>>.
                Object result = new Gson().fromJson(response.body().string(), type);
                // code != 0 is a failure that carries the server's message
                if (result instanceof HttpData && ((HttpData<?>) result).getCode() != 0) {
                    throw new Exception(((HttpData<?>) result).getMsg());
                }
                return result;
            }

            @Override
            public Exception requestFail(IRequestApi api, Exception e) {
                // Network I/O failures get a message the user can read, with the original kept as
                // the cause; other exceptions pass through unchanged.
                return e instanceof IOException ? new IOException("网络连接失败，请稍后重试", e) : e;
            }
        }).into();
    }
}
