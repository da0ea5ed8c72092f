package com.example.auction.entity;

/**
 * The payment notice as a Base64 image.
 */
public class PayNoticeEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
