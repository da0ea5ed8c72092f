package com.hjq.http;

import com.hjq.http.config.IRequestHandler;

import okhttp3.OkHttpClient;

/** Stand-in for EasyHttp's global configuration: client, default host and response handler. */
public final class EasyConfig {
    private static EasyConfig sConfig;

    final OkHttpClient client;
    String server;
    IRequestHandler handler;

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public EasyConfig setServer(String server) {
        this.server = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    public void into() {
        sConfig = this;
    }

    static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyHttp is not initialised");
        }
        return sConfig;
    }
}
