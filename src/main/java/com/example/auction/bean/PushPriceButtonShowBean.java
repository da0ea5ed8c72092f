/*
 * Holds a button's display state: an int price, its text, an enabled flag, a background Drawable
 * and an error message. Each is set and read through accessors with no logic between them.
 */
package com.example.auction.bean;

import android.graphics.drawable.Drawable;

public class PushPriceButtonShowBean {
    private int price;
    /**
     * Public as well as exposed by accessors, so code can write it directly without calling
     * setShowPrice.
     */
    public String showPrice;
    private boolean enable;
    private Drawable bgDrawable;
    private String errorMsg;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setBgDrawable(Drawable bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public Drawable getBgDrawable() {
        return bgDrawable;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
