/*
 * Fetches system settings from one fixed path with no fields, so every instance sends the same
 * request.
 */
package com.example.auction.api;

import com.hjq.http.config.IRequestApi;

/**
 * 系统设置
 */
public class SystemSetApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/customer/lotInfoSet/app/1";
    }
}
