/*
 * Holds one response page of a session's lots: a top-level code, then a DataBean with the lot rows
 * and the small and big values that bound the next request. Both classes only store values through
 * plain getters and setters. Nothing here validates, pages or sorts, so a caller reads small and
 * big from one page and sends them back itself. Every field keeps its Java default, 0 or null,
 * until a setter runs, so an absent lot list stays null rather than empty.
 */
package com.example.auction.entity;

import java.util.List;

/**
 * One page of a session's lots around a lot number; small and big are the paging cursor.
 */
public class BroadCastRightListEntity {

    /**
     * Response status as a plain int; nothing here checks it, so the caller decides which codes
     * count as success.
     */
    private int code;
    /**
     * Null until setData runs; callers must null-check it before reading small, big or the lot
     * list.
     */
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
     * The page and the bounds to send with the next request.
     */
    public static class DataBean {

        /**
         * Lower end of the paging cursor; as an int, a missing value reads as 0, not as absent.
         */
        private int small;
        /**
         * Upper end of the cursor, paired with small; the class does not enforce that small is at
         * most big.
         */
        private int big;
        /**
         * Lots of this page in the order given; may be null, and the getter returns the stored
         * list itself, so changes made through it show in this bean.
         */
        private List<RecordsBean> lotListVos;

        public int getSmall() {
            return small;
        }

        public void setSmall(int small) {
            this.small = small;
        }

        public int getBig() {
            return big;
        }

        public void setBig(int big) {
            this.big = big;
        }

        public List<RecordsBean> getLotListVos() {
            return lotListVos;
        }

        public void setLotListVos(List<RecordsBean> lotListVos) {
            this.lotListVos = lotListVos;
        }
    }

    /**
     * One lot of the list.
     */
    public static class RecordsBean {

        private int lotId;
        private String lotNum;
        private String lotName;
        private String lotAuthor;
        private String createYear;
        private String mediumUrl;
        private int featuresExit;
        private int featuresBonded;
        private int status;//1待拍 2拍卖中 3已成交 4流拍
        /**
         * Start and current price as ints; each reads 0 when unset, which cannot be told apart
         * from a real zero price.
         */
        private int startPrice;
        private int currentPrice;
        /**
         * Kept as text, unlike the int prices beside it, so a reader must parse it and handle null
         * or non-numeric values before doing arithmetic.
         */
        private String dealPrice;//成交价，整数文本
        /**
         * Assessment bounds and inquiry flag as ints; like the other int fields, they read 0 when
         * unset.
         */
        private int assessValue;
        private int assessEndValue;
        private int assessInquiry;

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

        public String getMediumUrl() {
            return mediumUrl;
        }

        public void setMediumUrl(String mediumUrl) {
            this.mediumUrl = mediumUrl;
        }

        public int getFeaturesExit() {
            return featuresExit;
        }

        public void setFeaturesExit(int featuresExit) {
            this.featuresExit = featuresExit;
        }

        public int getFeaturesBonded() {
            return featuresBonded;
        }

        public void setFeaturesBonded(int featuresBonded) {
            this.featuresBonded = featuresBonded;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(int startPrice) {
            this.startPrice = startPrice;
        }

        public int getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(int currentPrice) {
            this.currentPrice = currentPrice;
        }

        public String getDealPrice() {
            return dealPrice;
        }

        public void setDealPrice(String dealPrice) {
            this.dealPrice = dealPrice;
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

        public int getAssessInquiry() {
            return assessInquiry;
        }

        public void setAssessInquiry(int assessInquiry) {
            this.assessInquiry = assessInquiry;
        }
    }
}
