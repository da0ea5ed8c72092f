/*
 * Holds one page of the user's orders as a list of lists of RecordsBean, where each inner list is
 * one group. Each record carries the order id, two status strings, the amount due as an int, and
 * lot details. Only getters and setters exist: nothing sums totalPrice across a group or
 * reconciles the two status fields.
 */
package com.example.auction.entity;

import java.util.List;

/**
 * One page of the user's orders, grouped (orders paid together form a group).
 */
public class OrderListEntity {

    /**
     * Null until setData runs; unlike several other responses in this package, this one has no
     * code field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The groups of orders.
     */
    public static class DataBean {

        /**
         * The outer list holds the groups in order, and an inner list may hold one order or
         * several; either level may be null.
         */
        private List<List<RecordsBean>> records;

        public List<List<RecordsBean>> getRecords() {
            return records;
        }

        public void setRecords(List<List<RecordsBean>> records) {
            this.records = records;
        }

        /**
         * One order of one lot.
         */
        public static class RecordsBean {

            private String orderId;
            private int lotId;
            /**
             * Kept apart from vailOrderStatus; nothing here ties the two together.
             */
            private String orderStatus;
            /**
             * Text code, so compare it with equals. "2" and "3" fall under the same noted state,
             * so a check for that state must accept both.
             */
            private String vailOrderStatus;//1待付款 2、3已付款 4已完成 6审核中
            /**
             * Int amount. To total a group, add each record's totalPrice into a long, because
             * adding many ints can overflow int.
             */
            private int totalPrice;//应付金额
            private String lotNum;
            private String lotName;
            private String lotAuthor;
            private String createYear;
            private String minUrl;
            private String specName;
            private String auctionName;
            private int featuresBonded;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public int getLotId() {
                return lotId;
            }

            public void setLotId(int lotId) {
                this.lotId = lotId;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getVailOrderStatus() {
                return vailOrderStatus;
            }

            public void setVailOrderStatus(String vailOrderStatus) {
                this.vailOrderStatus = vailOrderStatus;
            }

            public int getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(int totalPrice) {
                this.totalPrice = totalPrice;
            }

            public String getLotNum() {
                return lotNum;
            }

            public void setLotNum(String lotNum) {
                this.lotNum = lotNum;
            }

            public String getLotName() {
                return lotName;
            }

            public void setLotName(String lotName) {
                this.lotName = lotName;
            }

            public String getLotAuthor() {
                return lotAuthor;
            }

            public void setLotAuthor(String lotAuthor) {
                this.lotAuthor = lotAuthor;
            }

            public String getCreateYear() {
                return createYear;
            }

            public void setCreateYear(String createYear) {
                this.createYear = createYear;
            }

            public String getMinUrl() {
                return minUrl;
            }

            public void setMinUrl(String minUrl) {
                this.minUrl = minUrl;
            }

            public String getSpecName() {
                return specName;
            }

            public void setSpecName(String specName) {
                this.specName = specName;
            }

            public String getAuctionName() {
                return auctionName;
            }

            public void setAuctionName(String auctionName) {
                this.auctionName = auctionName;
            }

            public int getFeaturesBonded() {
                return featuresBonded;
            }

            public void setFeaturesBonded(int featuresBonded) {
                this.featuresBonded = featuresBonded;
            }
        }
    }
}
