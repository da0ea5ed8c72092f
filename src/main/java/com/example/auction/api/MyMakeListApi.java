/*
 * Requests one page of the user's seller list for one auction; page and auction id are set only by
 * the constructor, with 10 entries per page, so page 1 covers entries 1 to 10.
 */
package com.example.auction.api;

import com.hjq.http.config.IRequestApi;

public class MyMakeListApi implements IRequestApi {

    /**
     * 页码,从1开始
     */
    private int current;
    /**
     * 页米, 一页显示多少条数据
     */
    private int size=10;
    /**
     * 拍卖会id

     */

    private String auctionId;

    public MyMakeListApi(int current, String auctionId) {
        this.current=current;
        this.auctionId=auctionId;
    }



    @Override
    public String getApi() {
        return "/manage/lotSellerProduce/getMySellerList";
    }
}
