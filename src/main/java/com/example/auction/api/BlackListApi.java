/*
 * Describes the blacklist check at a fixed path; the phone number, set through a setter that
 * returns this, is its only field.
 */
package com.example.auction.api;

import com.hjq.http.config.IRequestApi;

/**
 * 黑名单
 */
public class BlackListApi implements IRequestApi {

    /**
     * 手机号
     */
    private String phone;

    public BlackListApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "/customer/search/getIsBlackUser";
    }
}
