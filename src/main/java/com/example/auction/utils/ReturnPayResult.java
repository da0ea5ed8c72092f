package com.example.auction.utils;

/**
 * EventBus event posted after a payment; status names what was paid ("pp": the margin).
 */
public class ReturnPayResult {
    private final String status;

    public ReturnPayResult(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
