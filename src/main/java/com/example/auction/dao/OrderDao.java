package com.example.auction.dao;

import com.example.auction.utils.UIHandler;

import java.util.Map;

public class OrderDao {

    /** params: orderId, whose payment failed or was cancelled. */
    public static void removeOrderId(Map<String, Object> params, UIHandler handler) {
        DaoRequests.post("/customer/order/removePay", params, handler);
    }
}
