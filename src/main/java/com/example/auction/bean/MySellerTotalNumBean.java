/*
 * Holds a seller's totals as strings and assembles them into a summary text for display.
 * getShowTips reads every value through its getter, so the total price it prints is already
 * grouped into thousands by getTotalFallPrice.
 */
package com.example.auction.bean;

import com.example.auction.calendar.utils.StringUtils;

public class MySellerTotalNumBean {

    private String sellerContent;    //拍品订单介绍
    private String totalSellerNum;  //总拍品数
    private String totalDealNum;    //成交件数
    private String totalPassNum;    //流拍件数
    private String totalFallPrice;     //总落槌价

    public String getSellerContent() {
        return sellerContent;
    }

    public void setSellerContent(String sellerContent) {
        this.sellerContent = sellerContent;
    }

    public String getTotalSellerNum() {
        return totalSellerNum;
    }

    public void setTotalSellerNum(String totalSellerNum) {
        this.totalSellerNum = totalSellerNum;
    }

    public String getTotalDealNum() {
        return totalDealNum;
    }

    public void setTotalDealNum(String totalDealNum) {
        this.totalDealNum = totalDealNum;
    }

    public String getTotalPassNum() {
        return totalPassNum;
    }

    public void setTotalPassNum(String totalPassNum) {
        this.totalPassNum = totalPassNum;
    }

    public String getTotalFallPrice() {
        // Formats on read, so the field keeps the raw number string. Null or empty gives "", and
        // unparsable text gives "" after a printed stack trace.
        return StringUtils.num2thousand(totalFallPrice);
    }

    public void setTotalFallPrice(String totalFallPrice) {
        this.totalFallPrice = totalFallPrice;
    }

    /**
     * Builds a line of the three counts and a line with the grouped total, then appends
     * sellerContent. A null field is appended as the text "null" by StringBuilder.
     */
    public String getShowTips() {
        StringBuilder sb = new StringBuilder();
        sb.append("总出品件数：").append(getTotalSellerNum()).append("件")
                .append(" 成交件数：").append(getTotalDealNum()).append("件")
                .append(" 流拍件数：").append(getTotalPassNum()).append("件");
        sb.append(" \n总落槌价：RMB ").append(getTotalFallPrice()).append("\n");

        sb.append(getSellerContent());

        return sb.toString();
    }
}
