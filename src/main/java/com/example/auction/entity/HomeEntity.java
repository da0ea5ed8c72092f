/*
 * Holds the home page data: code plus a DataBean whose lotList carries the hot lots, each with id,
 * number, name, author, year, one image URL string and featuresBonded. Only getters and setters
 * exist; nothing orders, filters or checks the list.
 */
package com.example.auction.entity;

import java.util.List;

/**
 * The home page data: its hot lots.
 */
public class HomeEntity {

    /**
     * Response status; not checked here.
     */
    private int code;
    /**
     * Null until setData runs.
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
     * The hot lots.
     */
    public static class DataBean {

        /**
         * Null when unset; the getter returns the stored list itself.
         */
        private List<LotListBean> lotList;

        public List<LotListBean> getLotList() {
            return lotList;
        }

        public void setLotList(List<LotListBean> lotList) {
            this.lotList = lotList;
        }

        /**
         * One hot lot; vpicUrls is one image URL.
         */
        public static class LotListBean {

            private int lotId;
            /**
             * Unlike the String lotNum of the other lot classes, this one is an int, so it cannot
             * hold letters or leading zeros; mind the type when copying between classes.
             */
            private int lotNum;
            private String lotName;
            private String lotAuthor;
            private String createYear;
            /**
             * Despite the plural name, it is a single String, and the class does not split it.
             */
            private String vpicUrls;
            private int featuresBonded;

            public int getLotId() {
                return lotId;
            }

            public void setLotId(int lotId) {
                this.lotId = lotId;
            }

            public int getLotNum() {
                return lotNum;
            }

            public void setLotNum(int lotNum) {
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

            public String getVpicUrls() {
                return vpicUrls;
            }

            public void setVpicUrls(String vpicUrls) {
                this.vpicUrls = vpicUrls;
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
