/*
 * Holds the user's result for one auction: a paddle number and the lots won, each lot with its
 * deal price and an orderConfirm flag. The inner lot class is named lotListVoList, the same as the
 * list field that holds it, so in DataBean the field's type and name read alike. If either is
 * renamed, change its accessors too. There is no logic beyond getters and setters.
 */
package com.example.auction.entity;

import java.util.List;

/**
 * The user's paddle number in one auction and the lots won there.
 */
public class HistoryAuctionEntity2 {

    /**
     * Null until setData runs; check it before reading lotNum or the list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * lotNum is the paddle number (竞投牌号).
     */
    public static class DataBean {

        /**
         * Text, not a number, so leading zeros or letters are kept as given.
         */
        private String lotNum;
        /**
         * The lots won; null when absent, and the getter hands back this same list.
         */
        private List<lotListVoList> lotListVoList;

        public String getLotNum() {
            return lotNum;
        }

        public void setLotNum(String lotNum) {
            this.lotNum = lotNum;
        }

        public List<lotListVoList> getLotListVoList() {
            return lotListVoList;
        }

        public void setLotListVoList(List<lotListVoList> lotListVoList) {
            this.lotListVoList = lotListVoList;
        }
    }

    /**
     * One lot won.
     */
    public static class lotListVoList {

        private int lotId;
        /**
         * A per-lot field, separate from DataBean.lotNum; the two hold different things and must
         * not be swapped.
         */
        private String lotNum;
        private String lotName;
        private String minUrl;
        private int featuresBonded;
        private int assessInquiry;
        private int assessValue;
        private int assessEndValue;
        /**
         * Deal price as an int; 0 when unset.
         */
        private int dealPrice;
        /**
         * Only 0 carries a note, and 0 is also the default, so a missing field reads as not
         * confirmed.
         */
        private int orderConfirm;//0为未确认购买

        public int getLotId() {
            return lotId;
        }

        public void setLotId(int lotId) {
            this.lotId = lotId;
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

        public String getMinUrl() {
            return minUrl;
        }

        public void setMinUrl(String minUrl) {
            this.minUrl = minUrl;
        }

        public int getFeaturesBonded() {
            return featuresBonded;
        }

        public void setFeaturesBonded(int featuresBonded) {
            this.featuresBonded = featuresBonded;
        }

        public int getAssessInquiry() {
            return assessInquiry;
        }

        public void setAssessInquiry(int assessInquiry) {
            this.assessInquiry = assessInquiry;
        }

        public int getAssessValue() {
            return assessValue;
        }

        public void setAssessValue(int assessValue) {
            this.assessValue = assessValue;
        }

        public int getAssessEndValue() {
            return assessEndValue;
        }

        public void setAssessEndValue(int assessEndValue) {
            this.assessEndValue = assessEndValue;
        }

        public int getDealPrice() {
            return dealPrice;
        }

        public void setDealPrice(int dealPrice) {
            this.dealPrice = dealPrice;
        }

        public int getOrderConfirm() {
            return orderConfirm;
        }

        public void setOrderConfirm(int orderConfirm) {
            this.orderConfirm = orderConfirm;
        }
    }
}
