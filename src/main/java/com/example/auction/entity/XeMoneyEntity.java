/*
 * Gson target for the margin-limit response: the JSON's data object holds one integer, available,
 * which MyxeFragment reads through getData().getAvailable().
 */
package com.example.auction.entity;

/**
 * The user's available margin (bid limit).
 */
public class XeMoneyEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The available amount.
     */
    public static class DataBean {

        /**
         * If the field is absent, Gson leaves the default 0.
         */
        private int available;

        public int getAvailable() {
            return available;
        }

        public void setAvailable(int available) {
            this.available = available;
        }
    }
}
