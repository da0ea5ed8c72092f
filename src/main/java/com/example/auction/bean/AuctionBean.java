package com.example.auction.bean;

import java.util.List;

/**
 * An auction with its sessions.
 */
public class AuctionBean {
    private List<SpecBean> specs;

    public List<SpecBean> getSpecs() {
        return specs;
    }
}
