/*
 * Mutable holder for one auction the user consigned: a string id, a name, an int display mode and
 * an optional list of lots, each with a plain getter and setter.
 */
package com.example.auction.bean;

import java.util.List;

/**
 * One auction of the user's consignments; isDetail 1 opens its lot list, 2 shows its lots inline.
 */
public class MyHistoryAuctionItem {

    /**
     * The id is text here, unlike the int auctionId of SpecBean.
     */
    private String auctionId;
    private String auctionName;
    private int isDetail;
    /**
     * Null unless set; check it before iterating.
     */
    private List<BaseAuctionItem> lotList;

    public String getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public String getAuctionName() {
        return auctionName;
    }

    public void setAuctionName(String auctionName) {
        this.auctionName = auctionName;
    }

    public int getIsDetail() {
        return isDetail;
    }

    public void setIsDetail(int isDetail) {
        this.isDetail = isDetail;
    }

    public List<BaseAuctionItem> getLotList() {
        return lotList;
    }

    public void setLotList(List<BaseAuctionItem> lotList) {
        this.lotList = lotList;
    }
}
