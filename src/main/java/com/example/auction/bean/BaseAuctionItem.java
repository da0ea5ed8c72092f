/*
 * Holds one auction lot's display data and builds the strings a list row shows from it. Setters
 * fill plain fields, and getShowPrice, getShowLotNum and getShowLotName read them back through the
 * getters to build labels. getShowPrice chooses its text by matching the status string against the
 * four status constants. It formats each amount with thousands separators through
 * StringUtils.num2thousand.
 */
package com.example.auction.bean;

import android.text.TextUtils;

import com.example.auction.calendar.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public class BaseAuctionItem implements Serializable {
    /**
     * getShowPrice compares getStatus() against these codes with equals; any other value, or a
     * null status, gives an empty price label.
     */
    public static final String STATUS_DPM = "1";
    public static final String STATUS_PMZ = "2";
    public static final String STATUS_JCJ = "3";
    public static final String STATUS_WCJ = "4";
    private String lotAuthor; //作者
    private String createYear; //年代

    private int lotId;  //拍品id
    private int featuresExit;   //特征字段(1:编号前加*)
    private String mediumUrl;  //拍品图片
    private String lotNum;  //拍品编号
    private String lotName;    //拍品名称
    private int currentPrice;   //当前价
    private int assessValue;    //估价
    private int assessEndValue; //估价
    /**
     * In getShowPrice, 0 selects the inquiry label instead of an estimate; any other value shows
     * the range from assessValue and assessEndValue.
     */
    private int assessInquiry; //估价是否待询
    private int startPrice; //起拍价
    private int dealPrice;  //成交价
    private String status;   //拍品状态

    public int getLotId() {
        return lotId;
    }

    public void setLotId(int lotId) {
        this.lotId = lotId;
    }

    public String getStatus() {
        // Maps null to "" so getShowPrice can call equals on the result without a null check.
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getFeaturesExit() {
        return featuresExit;
    }

    public void setFeaturesExit(int featuresExit) {
        this.featuresExit = featuresExit;
    }

    public String getMediumUrl() {
        return mediumUrl;
    }

    public void setMediumUrl(String mediumUrl) {
        this.mediumUrl = mediumUrl;
    }

    public String getLotNum() {
        return lotNum;
    }

    public void setLotNum(String lotNum) {
        this.lotNum = lotNum;
    }

    public String getLotName() {
        return lotName;
    }

    public void setLotName(String lotName) {
        this.lotName = lotName;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public int getAssessValue() {
        return assessValue;
    }

    public void setAssessValue(int assessValue) {
        this.assessValue = assessValue;
    }

    public int getAssessEndValue() {
        return assessEndValue;
    }

    public void setAssessEndValue(int assessEndValue) {
        this.assessEndValue = assessEndValue;
    }

    public int getAssessInquiry() {
        return assessInquiry;
    }

    public void setAssessInquiry(int assessInquiry) {
        this.assessInquiry = assessInquiry;
    }

    public int getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(int startPrice) {
        this.startPrice = startPrice;
    }

    public int getDealPrice() {
        return dealPrice;
    }

    public void setDealPrice(int dealPrice) {
        this.dealPrice = dealPrice;
    }

    public String getLotAuthor() {
        return lotAuthor;
    }

    public void setLotAuthor(String lotAuthor) {
        this.lotAuthor = lotAuthor;
    }

    public String getCreateYear() {
        return createYear;
    }

    public void setCreateYear(String createYear) {
        this.createYear = createYear;
    }

    /**
     * Picks one of four status cases. For example, status "1" with currentPrice 0, assessInquiry
     * 1, assessValue 10000 and assessEndValue 20000 gives the estimate label followed by
     * "10,000-20,000".
     */
    public String getShowPrice() {
        String result = "";

        int currentPrice = getCurrentPrice();
        String status = getStatus();
        if (status.equals(BaseAuctionItem.STATUS_DPM)) {
            if (currentPrice != 0) {
                result = "当前价 (RMB)：" + StringUtils.num2thousand(currentPrice);
            } else {
                if (getAssessInquiry() == 0)
                    result = "估价待询";
                else {
                    int assessStart = getAssessValue();
                    int assessEnd = getAssessEndValue();
                    // When both bounds are zero, the fixed no-reserve label replaces a "0-0"
                    // range.
                    if (assessStart == 0 && assessEnd == 0) {
                        result = "估价 无底价";
                    } else {
                        result = "估价 (RMB)：" + StringUtils.num2thousand(assessStart) + "-" + StringUtils.num2thousand(assessEnd);
                    }
                }
            }
        } else if (status.equals(BaseAuctionItem.STATUS_PMZ)) {
            // While status is "2", a zero current price shows the start price instead, so the
            // label never prints 0.
            if (currentPrice == 0) {
                result = "当前价 (RMB)：" + StringUtils.num2thousand(getStartPrice());
            } else {
                result = "当前价 (RMB)：" + StringUtils.num2thousand(currentPrice);
            }
        } else if (status.equals(BaseAuctionItem.STATUS_JCJ)) {
            //成交价按1.15倍显示，转成普通小数写法以免出现科学计数法
            double dealPrice = getDealPrice();
            // Scaled as a double, then rounded to a whole number by num2thousand, so a dealPrice
            // of 20000 shows as "23,000" despite any tiny floating error in the product.
            dealPrice = dealPrice * 1.15;
            result = "成交价 (RMB)：" + StringUtils.num2thousand(BigDecimal.valueOf(dealPrice).toPlainString());
        } else if (status.equals(BaseAuctionItem.STATUS_WCJ)) {
            result = "未成交";
        }

        return result;
    }

    public String getShowLotNum() {
        // A null lotNum gives "Lot null", since string concatenation prints null.
        String result = "Lot " + getLotNum();
        // For example, lotNum "12" with featuresExit 1 becomes "*Lot 12"; any other featuresExit
        // leaves "Lot 12".
        result = getFeaturesExit() == 1 ? "*" + result : result;
        return result;
    }

    /**
     * Joins author, year and name with single spaces and skips any that are null or empty, so
     * author "A" and name "B" with no year give "A B". If the name is empty, a trailing space
     * stays after the last part.
     */
    public String getShowLotName() {
        String lotAuthor = getLotAuthor();
        String lotYear = getCreateYear();
        String lotName = getLotName();
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(lotAuthor)) {
            stringBuffer.append(lotAuthor).append(" ");
        }

        if (!TextUtils.isEmpty(lotYear)) {
            stringBuffer.append(lotYear).append(" ");
        }

        if (!TextUtils.isEmpty(lotName)) {
            stringBuffer.append(lotName);
        }

        return stringBuffer.toString();
    }

}
