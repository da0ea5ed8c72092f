package com.example.auction.utils.httputils;

/**
 * What a request hands its UIHandler: the response body, or the message of a failure.
 */
public class Result {
    private final Object data;
    private final String msg;

    public Result(Object data, String msg) {
        this.data = data;
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Result{data=" + data + ", msg=" + msg + "}";
    }
}
