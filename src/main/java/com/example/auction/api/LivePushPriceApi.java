/*
 * Describes the request that sends a bid from the live room to a fixed path. The four fields are
 * filled through setters that each return this, so calls chain, and any field left unset keeps its
 * Java default of 0, null or false.
 */
package com.example.auction.api;

import com.hjq.http.config.IRequestApi;

/**
 * 直播间发送出价信息
 */

public class LivePushPriceApi implements IRequestApi {
    private int price;//实时抛出价格
    private String specNum;//拍品编号;
    private int auctionId;//拍卖会id
    private boolean pushPriceIsHalf;//抬价是否为半价

    public LivePushPriceApi setPrice(int price) {
        this.price = price;
        return this;
    }

    public LivePushPriceApi setSpecNum(String specNum) {
        this.specNum = specNum;
        return this;
    }

    public LivePushPriceApi setAuctionId(int auctionId) {
        this.auctionId = auctionId;
        return this;
    }

    public LivePushPriceApi setPushPriceIsHalf(boolean pushPriceIsHalf) {
        this.pushPriceIsHalf = pushPriceIsHalf;
        return this;
    }

    @Override
    public String getApi() {
        return "/proxy/lotauctbase/pushPrice";
    }
}
