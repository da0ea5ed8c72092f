package com.example.auction.entity;

import java.util.List;

/**
 * The ascending price ladder of a session.
 */
public class PriceHalfEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One step of the ladder.
     */
    public static class DataBean {

        private int onePrice;

        public int getOnePrice() {
            return onePrice;
        }

        public void setOnePrice(int onePrice) {
            this.onePrice = onePrice;
        }
    }
}
