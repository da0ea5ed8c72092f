package com.hjq.http.config;

import java.lang.reflect.Type;

import okhttp3.Response;

/** Stand-in for EasyHttp's response handler: turns a response into the listener's type, or a failure into a message. */
public interface IRequestHandler {
    Object requestSucceed(IRequestApi api, Response response, Type type) throws Exception;

    Exception requestFail(IRequestApi api, Exception e);
}
