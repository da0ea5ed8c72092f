package com.example.auction.entity;

/**
 * The user's paddle number and remaining bid limit in one auction.
 */
public class PriceEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * remainAmount is the limit; a bid may be at most remainAmount / 1.15.
     */
    public static class DataBean {

        private String signNo;//竞投牌号
        private int remainAmount;//剩余额度

        public String getSignNo() {
            return signNo;
        }

        public void setSignNo(String signNo) {
            this.signNo = signNo;
        }

        public int getRemainAmount() {
            return remainAmount;
        }

        public void setRemainAmount(int remainAmount) {
            this.remainAmount = remainAmount;
        }
    }
}
