package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for an EasyHttp request. URL = host + api path; the api object's fields are the
 * parameters (query for GET, JSON body for POST); the response goes through the configured handler
 * into the listener's generic type; callbacks run on the main thread and stop once the owner is
 * destroyed.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class HttpRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner mOwner;
    private final boolean mPost;
    private IRequestApi mApi;

    HttpRequest(LifecycleOwner owner, boolean post) {
        mOwner = owner;
        mPost = post;
    }

    public HttpRequest api(IRequestApi api) {
        mApi = api;
        return this;
    }

    public void request(OnHttpListener listener) {
        EasyConfig config;
        Request request;
        try {
            config = EasyConfig.getInstance();
            request = build(config);
        } catch (RuntimeException e) {
            deliver(listener, null, e);
            return;
        }
        Type type = resultType(listener);
        config.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, config.handler.requestFail(mApi, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    deliver(listener, config.handler.requestSucceed(mApi, r, type), null);
                } catch (Exception e) {
                    deliver(listener, null, config.handler.requestFail(mApi, e));
                }
            }
        });
    }

    private Request build(EasyConfig config) {
        String host = mApi instanceof IRequestServer ? ((IRequestServer) mApi).getHost() : config.server;
        HttpUrl.Builder url = HttpUrl.get(host + mApi.getApi()).newBuilder();
        Request.Builder builder = new Request.Builder();
        if (mPost) {
            // POST always sends the api object as a Gson JSON body, whereas EasyHttp sends a form
            // body unless the api declares a JSON body type.
            builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(mApi)));
        } else {
            // Field annotations such as @HttpIgnore and @HttpRename are not read here, so every
            // non-static, non-synthetic, non-null field goes out under its own Java name.
            for (Class<?> c = mApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    try {
                        Object value = field.get(mApi);
                        if (value != null) {
                            url.addQueryParameter(field.getName(), String.valueOf(value));
                        }
                    } catch (IllegalAccessException ignored) {
                        // not readable: not sent
                    }
                }
            }
        }
        return builder.url(url.build()).build();
    }

    private void deliver(OnHttpListener listener, Object result, Exception error) {
        MAIN.post(() -> {
            if (mOwner != null && mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            if (error != null) {
                listener.onFail(error);
            } else {
                listener.onSucceed(result);
            }
        });
    }

    /** The T of OnHttpListener<T> as the listener's class (or an anonymous subclass) fixes it. */
    private static Type resultType(Object listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType && OnHttpListener.class.isAssignableFrom(c.getSuperclass())) {
                Type t = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(t instanceof TypeVariable)) {
                    return t;
                }
            }
            for (Type i : c.getGenericInterfaces()) {
                if (i instanceof ParameterizedType && ((ParameterizedType) i).getRawType() == OnHttpListener.class) {
                    Type t = ((ParameterizedType) i).getActualTypeArguments()[0];
                    if (!(t instanceof TypeVariable)) {
                        return t;
                    }
                }
            }
        }
        return Object.class;
    }
}
