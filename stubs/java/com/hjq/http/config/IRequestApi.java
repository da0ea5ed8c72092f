package com.hjq.http.config;

/** Stand-in for EasyHttp's request description: the path, appended to the host. */
public interface IRequestApi {
    String getApi();
}
