package com.example.auction.dao;

import com.example.auction.utils.UIHandler;

/** The user's orders, the key of the payment notice, the margin still available. */
public class PayDao {

    /** payState: 0 all, 1 to pay, 6 in review. */
    public static void getOrderList(int pageNo, int payState, UIHandler handler) {
        DaoRequests.get("/customer/order/list", handler, "current", pageNo, "payState", payState);
    }

    public static void getPayKey(UIHandler handler) {
        DaoRequests.get("/customer/order/payKey", handler);
    }

    public static void getXeMoney(UIHandler handler) {
        DaoRequests.get("/customer/deposit/available", handler);
    }
}
