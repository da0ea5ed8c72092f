package com.example.auction.httpconfig;

/**
 * Envelope of every EasyHttp response: code 0 is success, otherwise msg says why.
 */
public class HttpData<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
