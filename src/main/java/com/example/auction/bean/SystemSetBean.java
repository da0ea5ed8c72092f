/*
 * Holds one string, bondedUrl, set and read through plain accessors only.
 */
package com.example.auction.bean;

public class SystemSetBean {

    private String bondedUrl;   //标识链接地址

    public String getBondedUrl() {
        return bondedUrl;
    }

    public void setBondedUrl(String bondedUrl) {
        this.bondedUrl = bondedUrl;
    }
}
