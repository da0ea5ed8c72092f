package com.example.auction.entity;

/**
 * The running totals of a live session.
 */
public class DealEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Lots still to come, turnover and the percentage of lots sold.
     */
    public static class DataBean {

        private int waitLot;//待拍件数
        private long turnover;//成交额
        private String turnoverRate;//成交率

        public int getWaitLot() {
            return waitLot;
        }

        public void setWaitLot(int waitLot) {
            this.waitLot = waitLot;
        }

        public long getTurnover() {
            return turnover;
        }

        public void setTurnover(long turnover) {
            this.turnover = turnover;
        }

        public String getTurnoverRate() {
            return turnoverRate;
        }

        public void setTurnoverRate(String turnoverRate) {
            this.turnoverRate = turnoverRate;
        }
    }
}
