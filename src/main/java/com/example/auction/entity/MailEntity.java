/*
 * Holds one page of orders waiting to ship: code plus a DataBean whose records list holds one
 * RecordsBean per order. Each record carries the order id and status with the lot's id, number,
 * name and image URL. Values are stored as given with no checks.
 */
package com.example.auction.entity;

import java.util.List;

/**
 * One page of the user's orders to be shipped.
 */
public class MailEntity {

    /**
     * Response status; not checked here.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The orders.
     */
    public static class DataBean {

        /**
         * Null when absent; returned as stored.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One order of one lot.
         */
        public static class RecordsBean {

            private String orderId;
            private int lotId;
            /**
             * Status is text, so compare it with equals, not ==.
             */
            private String orderStatus;
            private String lotNum;
            private String lotName;
            private String minUrl;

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

            public String getLotNum() {
                return lotNum;
            }

            public String getLotName() {
                return lotName;
            }

            public String getMinUrl() {
                return minUrl;
            }
        }
    }
}
