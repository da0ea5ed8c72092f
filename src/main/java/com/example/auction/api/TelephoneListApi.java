/*
 * Request for the customer service phone list; each entry is read into TelephoneListApiResult as a
 * name and a phone number, both exposed only through getters.
 */
package com.example.auction.api;

import com.hjq.http.config.IRequestApi;

/**
 * 客服电话
 */
public class TelephoneListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/customer/phone/list";
    }

    public static class TelephoneListApiResult {
        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
