/*
 * Parses JSON text into the given class, creating a new Gson each call.
 */
package com.example.auction.utils.httputils;

import com.google.gson.Gson;

public class JsonHelper {
    public static <T> T fromJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
