/*
 * Describes the delivery post list request. getApi returns a fixed path, and the constructor
 * stores current in a field.
 */
package com.example.network.api;

import com.hjq.http.config.IRequestApi;

public class MyMakeApi  implements IRequestApi{
    private int current;

    public MyMakeApi(int current) {
        this.current = current;
    }

    @Override
    public String getApi() {
        return "/customer/orderresult/getDeliveryPostList";
    }
}
