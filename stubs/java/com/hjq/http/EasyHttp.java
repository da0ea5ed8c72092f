package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

/** Stand-in for EasyHttp: GET and POST requests over OkHttp (see HttpRequest). */
public final class EasyHttp {
    private EasyHttp() {
    }

    public static HttpRequest get(LifecycleOwner owner) {
        return new HttpRequest(owner, false);
    }

    public static HttpRequest post(LifecycleOwner owner) {
        return new HttpRequest(owner, true);
    }
}
