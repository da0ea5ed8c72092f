/*
 * Requests the deposit limit for one auction at a fixed path; the auction id stays 0 until the
 * chaining setter is called.
 */
package com.example.auction.api;

import com.hjq.http.config.IRequestApi;

public class RemainingApi implements IRequestApi {
    /**拍卖会id**/

    private int auctionId;
    public RemainingApi setAuctionId(int auctionId) {
        this.auctionId = auctionId;
        return this;
    }
    @Override
    public String getApi() {
        return "/proxy/deposit/getLimitDeposit";
    }
}
