/*
 * A single callback telling a view whether network entrust is already in place.
 */
package com.example.auction.view_mvp;

public interface AuctionView {
    void alreadyNetworkEntrust(boolean isNetworkEntrust);
}
