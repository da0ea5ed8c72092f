/*
 * Six String fields with getters and setters; nothing here validates them or checks which ones a
 * given pageCode needs.
 */
package com.example.auction.bean;

/**
 * The extras of a push message; pageCode selects the screen to open.
 */
public class pushBean {

    /**
     * Null until set.
     */
    private String pageCode;
    /**
     * Ids here are Strings while SpecBean holds specId and auctionId as ints, so converting needs
     * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
     */
    private String lotId;
    private String specId;
    private String specNum;
    private String auctionId;
    private String specName;

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getLotId() {
        return lotId;
    }

    public void setLotId(String lotId) {
        this.lotId = lotId;
    }

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getSpecNum() {
        return specNum;
    }

    public void setSpecNum(String specNum) {
        this.specNum = specNum;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }
}
