package com.example.auction.bean;

import java.util.List;

/**
 * An auction session; live is true while its live room is on; lots only in the session's own page.
 */
public class SpecBean {
    private int specId;
    private String specNum;
    private String specName;
    private int auctionId;
    private String auctionName;
    private boolean live;
    private List<BaseAuctionItem> lots;

    public int getSpecId() {
        return specId;
    }

    public String getSpecNum() {
        return specNum;
    }

    public String getSpecName() {
        return specName;
    }

    public int getAuctionId() {
        return auctionId;
    }

    public String getAuctionName() {
        return auctionName;
    }

    public boolean isLive() {
        return live;
    }

    public List<BaseAuctionItem> getLots() {
        return lots;
    }
}
