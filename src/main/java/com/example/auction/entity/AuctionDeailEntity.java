/*
 * Mutable holder for a lot-detail response: a status code plus one DataBean describing the lot,
 * its auction and session, pricing, bidding flags, counters and several HTML or link texts, with a
 * nested list of picture entries. Each field has a plain getter and setter, and nothing here
 * validates, derives or defaults a value, so ints left unset read as 0 and objects as null. Most
 * states are int codes, but status is a String, which matters when comparing.
 */
package com.example.auction.entity;

import java.util.List;

/**
 * The detail of one lot, as the lot page shows it.
 */
public class AuctionDeailEntity {

    /**
     * Response-level code kept beside data; this class attaches no meaning to its values.
     */
    private int code;
    /**
     * Null until set; callers reading getData().getX() need a check first.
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
     * One lot with its auction, session and the state of its bidding.
     */
    public static class DataBean {

        /**
         * An int, so a number written with leading zeros, such as 007, comes back as 7; the star
         * prefix is a separate flag, featuresExit.
         */
        private int lotNum;//拍品编号
        /**
         * Text fields like this may be null when unset, and concatenating one prints the word
         * null.
         */
        private String lotName;
        private String lotAuthor;
        private String createYear;
        private String lotSize;//尺寸
        private String lotMaterialQuality;//材质
        /**
         * Markup rather than plain text, so showing it as-is prints the tags; it needs an
         * HTML-capable view.
         */
        private String lotDetail;//拍品详情(html)
        private String lotPhase;
        /**
         * May be null or empty; code taking the first picture must check size before get(0).
         */
        private List<VpicUrlsListBean> vpicUrlsList;
        private int auctionId;//拍卖会id
        /**
         * Display names are kept beside auctionId and specId, so this one object is enough to
         * label both.
         */
        private String auctionName;
        private int auctionStatus;
        private int specId;//专场id
        /**
         * An int here, while SpecBean and pushBean hold specNum as a String, so passing it between
         * them needs String.valueOf or Integer.parseInt, the latter throwing on non-numeric text.
         */
        private int specNum;
        private String specName;
        private int liveStatus;//1为直播中
        private int minutiaStatus;//0为有拍品细节
        /**
         * The only state kept as a String: test it with "2".equals(status), since == on strings
         * compares references and comparing it with an int will not compile.
         */
        private String status;//1预展 2拍卖中 3已成交 4流拍
        private int preProxyState;//0不可委托 1预出价 2网络委托
        private int preState;//0为可以预出价
        private String preMsg;
        /**
         * Kept as an int rather than a boolean, so callers test a number; the allowed values are
         * not fixed here.
         */
        private int allowPrice;//是否可以出价
        private int assessValue;//估价
        private int assessEndValue;//0为无底价
        private int assessInquiry;//0为估价待询
        /**
         * Prices are ints, so fractional amounts cannot be held, and a sum of large prices can
         * overflow past Integer.MAX_VALUE (2147483647); widen to long before adding.
         */
        private int currentPrice;//当前价
        /**
         * Stays 0 until a deal value is set, which cannot be told apart from a real price of 0.
         */
        private int tranPrice;//成交价
        /**
         * Plain counters; the setters let a caller change them in place, for example likeNum from
         * 12 to 13 after a like, without refetching.
         */
        private int likeNum;
        private int viewNum;
        /**
         * A String, not a number, so any arithmetic with it needs parsing first, which throws
         * NumberFormatException on text such as 10%.
         */
        private String commRatio;
        private int featuresExit;//1为编号前加*
        private int featuresBonded;//1为保税区
        private String tipContent;//保税提示(html)
        private String bondRule;//保证金规则(html)
        private String auctionNotice;//拍卖须知(html)
        private String qualityReportUrl;//品相报告(pdf)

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

        public String getLotSize() {
            return lotSize;
        }

        public void setLotSize(String lotSize) {
            this.lotSize = lotSize;
        }

        public String getLotMaterialQuality() {
            return lotMaterialQuality;
        }

        public void setLotMaterialQuality(String lotMaterialQuality) {
            this.lotMaterialQuality = lotMaterialQuality;
        }

        public String getLotDetail() {
            return lotDetail;
        }

        public void setLotDetail(String lotDetail) {
            this.lotDetail = lotDetail;
        }

        public String getLotPhase() {
            return lotPhase;
        }

        public void setLotPhase(String lotPhase) {
            this.lotPhase = lotPhase;
        }

        public List<VpicUrlsListBean> getVpicUrlsList() {
            return vpicUrlsList;
        }

        public void setVpicUrlsList(List<VpicUrlsListBean> vpicUrlsList) {
            this.vpicUrlsList = vpicUrlsList;
        }

        public int getAuctionId() {
            return auctionId;
        }

        public void setAuctionId(int auctionId) {
            this.auctionId = auctionId;
        }

        public String getAuctionName() {
            return auctionName;
        }

        public void setAuctionName(String auctionName) {
            this.auctionName = auctionName;
        }

        public int getAuctionStatus() {
            return auctionStatus;
        }

        public void setAuctionStatus(int auctionStatus) {
            this.auctionStatus = auctionStatus;
        }

        public int getSpecId() {
            return specId;
        }

        public void setSpecId(int specId) {
            this.specId = specId;
        }

        public int getSpecNum() {
            return specNum;
        }

        public void setSpecNum(int specNum) {
            this.specNum = specNum;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public int getMinutiaStatus() {
            return minutiaStatus;
        }

        public void setMinutiaStatus(int minutiaStatus) {
            this.minutiaStatus = minutiaStatus;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getPreProxyState() {
            return preProxyState;
        }

        public void setPreProxyState(int preProxyState) {
            this.preProxyState = preProxyState;
        }

        public int getPreState() {
            return preState;
        }

        public void setPreState(int preState) {
            this.preState = preState;
        }

        public String getPreMsg() {
            return preMsg;
        }

        public void setPreMsg(String preMsg) {
            this.preMsg = preMsg;
        }

        public int getAllowPrice() {
            return allowPrice;
        }

        public void setAllowPrice(int allowPrice) {
            this.allowPrice = allowPrice;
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

        public int getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(int currentPrice) {
            this.currentPrice = currentPrice;
        }

        public int getTranPrice() {
            return tranPrice;
        }

        public void setTranPrice(int tranPrice) {
            this.tranPrice = tranPrice;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getViewNum() {
            return viewNum;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        public String getCommRatio() {
            return commRatio;
        }

        public void setCommRatio(String commRatio) {
            this.commRatio = commRatio;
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

        public String getTipContent() {
            return tipContent;
        }

        public void setTipContent(String tipContent) {
            this.tipContent = tipContent;
        }

        public String getBondRule() {
            return bondRule;
        }

        public void setBondRule(String bondRule) {
            this.bondRule = bondRule;
        }

        public String getAuctionNotice() {
            return auctionNotice;
        }

        public void setAuctionNotice(String auctionNotice) {
            this.auctionNotice = auctionNotice;
        }

        public String getQualityReportUrl() {
            return qualityReportUrl;
        }

        public void setQualityReportUrl(String qualityReportUrl) {
            this.qualityReportUrl = qualityReportUrl;
        }

        /**
         * One picture of the lot.
         */
        public static class VpicUrlsListBean {

            /**
             * One image address; vpicUrlsList holds one of these per picture.
             */
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
