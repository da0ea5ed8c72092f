package com.example.auction.bean;

/**
 * One margin payment of the user; state "unpaid" or "paid".
 */
public class DepositOrderBean {

    private String auctionName;
    private int amount;
    private String state;

    public String getAuctionName() {
        return auctionName;
    }

    public int getAmount() {
        return amount;
    }

    public String getState() {
        return state;
    }
}
