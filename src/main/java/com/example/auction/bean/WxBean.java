package com.example.auction.bean;

import java.io.Serializable;

/**
 * The account found for a WeChat or Alipay login; phone is null while no phone is bound.
 */
public class WxBean implements Serializable {

    private String phone;
    private String wxOpenid;
    private String aliOpenid;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

    public String getAliOpenid() {
        return aliOpenid;
    }

    public void setAliOpenid(String aliOpenid) {
        this.aliOpenid = aliOpenid;
    }
}
