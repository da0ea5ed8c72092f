package com.example.auction.dao;

import com.example.auction.utils.UIHandler;

import java.util.Map;

public class OrderDao {

    /** params: orderId, the orders (comma-joined) whose payment failed or was cancelled. */
    public static void removeOrderId(Map<String, Object> params, UIHandler handler) {
        DaoRequests.post("/customer/order/removePay", params, handler);
    }

    /** data: the orders of the comma-joined ids (rows as in PayDao.getOrderList). */
    public static void getOrderDetail(String ids, UIHandler handler) {
        DaoRequests.get("/customer/order/detail", handler, "ids", ids);
    }

    /** data: the WeChat pay request (PayReq fields) for the comma-joined order ids. */
    public static void wxPay(String ids, UIHandler handler) {
        DaoRequests.post("/customer/order/wxPay", handler, "ids", ids);
    }

    public static void applyDelivery(String orderIds, int addressId, UIHandler handler) {
        DaoRequests.post("/customer/orderresult/applyDelivery", handler, "orderIds", orderIds, "addressId", addressId);
    }
}
