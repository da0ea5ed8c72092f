package com.example.network.bean;

/**
 * A notice text by code: its title and its HTML content.
 */
public class TipContentBean {

    private String tipName;
    private String tipContent;

    public String getTipName() {
        return tipName;
    }

    public void setTipName(String tipName) {
        this.tipName = tipName;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }
}
