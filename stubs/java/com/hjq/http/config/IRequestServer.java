package com.hjq.http.config;

/** Stand-in for EasyHttp's per-request host, used instead of the global one. */
public interface IRequestServer {
    String getHost();
}
