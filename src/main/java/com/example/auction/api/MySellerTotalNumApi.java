/*
 * Requests the seller total for one auction; the auction id, fixed by the constructor, is the only
 * field.
 */
package com.example.auction.api;

import com.hjq.http.config.IRequestApi;

public class MySellerTotalNumApi implements IRequestApi {

    /**
     * 拍卖会id
     */
    private String auctionId;

    public MySellerTotalNumApi(String auctionId) {

        this.auctionId = auctionId;
    }



    @Override
    public String getApi() {
        return "/manage/lotSellerProduce/getMySellerTotalNum";
    }
}
