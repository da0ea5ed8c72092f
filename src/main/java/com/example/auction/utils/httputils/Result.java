package com.example.auction.utils.httputils;

/**
 * What a request hands its UIHandler: the response body, or the message of a failure.
 */
public class Result {
    private final Object data;
    private final String m;

    public Result(Object data, String m) {
        this.data = data;
        this.m = m;
    }

    public Object getData() {
        return data;
    }

    public String getM() {
        return m;
    }

    @Override
    public String toString() {
        return "Result{data=" + data + ", m=" + m + "}";
    }
}
