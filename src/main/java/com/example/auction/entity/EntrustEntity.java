/*
 * Holds the user's pre-bids and entrusts as one response: code, msg and a list of lists of
 * DataBean, where each inner list forms one group. Each DataBean carries lot details, the user's
 * own price next to the current and deal prices, the leading user's id and the lot state, plus two
 * view flags. canDelete is the only logic, and it reads lotState alone, so a stale lotState gives
 * a stale answer.
 */
package com.example.auction.entity;

import java.util.List;

/**
 * The user's pre-bids and entrusts, grouped by session.
 */
public class EntrustEntity {

    /**
     * Response status, stored as received with no check.
     */
    private int code;
    /**
     * Message that goes with code; may be null.
     */
    private String msg;
    /**
     * The outer list keeps the groups in order and each inner list holds the entries of one group;
     * either level may be null, so iterate with null checks.
     */
    private List<List<DataBean>> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<List<DataBean>> getData() {
        return data;
    }

    public void setData(List<List<DataBean>> data) {
        this.data = data;
    }

    /**
     * One pre-bid or entrust. one and show are set by the list, not sent by the server.
     */
    public static class DataBean {

        private int lotId;
        private String lotNum;
        private String lotName;
        private String lotAuthor;
        private String createYear;
        private String minUrl;
        private String specName;
        private int featuresBonded;
        private int assessInquiry;
        private int assessValue;
        private int assessEndValue;
        /**
         * Only the value in the note marks a pre-bid; 0, the default when the field is absent,
         * does not.
         */
        private int preProxyState;//1为预出价
        /**
         * Prices are ints with 0 as the unset default, so a lot without a deal reads a dealPrice
         * of 0.
         */
        private int maxPrice;//我的委托价
        private int price;//当前价
        private int dealPrice;//成交价
        /**
         * Compare it with the current user's id to tell whether that user leads; it is 0 when
         * unset.
         */
        private int winUserId;//领先用户id
        private int lotState;//1待拍 2拍卖中 3已结束
        /**
         * Plain boolean, false until setOne is called with true; nothing in this class sets it.
         */
        private boolean one;
        /**
         * Like one, it starts false and changes only through setShow.
         */
        private boolean show;

        /**
         * Only the entrust of a finished lot can be deleted.
         */
        public boolean canDelete() {
            // Compares against 3 alone. States 1 and 2, and the unset default 0, all return false:
            // lotState 2 gives false and lotState 3 gives true.
            return lotState == 3;
        }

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

        public int getPreProxyState() {
            return preProxyState;
        }

        public void setPreProxyState(int preProxyState) {
            this.preProxyState = preProxyState;
        }

        public int getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(int maxPrice) {
            this.maxPrice = maxPrice;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getDealPrice() {
            return dealPrice;
        }

        public void setDealPrice(int dealPrice) {
            this.dealPrice = dealPrice;
        }

        public int getWinUserId() {
            return winUserId;
        }

        public void setWinUserId(int winUserId) {
            this.winUserId = winUserId;
        }

        public int getLotState() {
            return lotState;
        }

        public void setLotState(int lotState) {
            this.lotState = lotState;
        }

        public boolean isOne() {
            return one;
        }

        public void setOne(boolean one) {
            this.one = one;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
