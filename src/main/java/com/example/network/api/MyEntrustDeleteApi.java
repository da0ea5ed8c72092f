/*
 * Describes the lot proxy delete request. getApi returns a fixed path, and the constructor stores
 * lotId in a field.
 */
package com.example.network.api;

import com.hjq.http.config.IRequestApi;

public class MyEntrustDeleteApi implements IRequestApi {
    private int lotId;
    public MyEntrustDeleteApi(int lotId) {
        this.lotId = lotId;
    }
    @Override
    public String getApi() {
        return "/customer/lot/deleteMylotproxy"  ;
    }
}
