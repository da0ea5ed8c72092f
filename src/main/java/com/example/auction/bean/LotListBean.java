/*
 * Carries a lot id and an int flag in featuresBonded, exposed only through plain getters and
 * setters, with no logic working on either value.
 */
package com.example.auction.bean;

public class LotListBean {
    private int lotId;
    private int featuresBonded;//特征字段

    public int getLotId() {
        return lotId;
    }

    public void setLotId(int lotId) {
        this.lotId = lotId;
    }

    public int getFeaturesBonded() {
        return featuresBonded;
    }

    public void setFeaturesBonded(int featuresBonded) {
        this.featuresBonded = featuresBonded;
    }
}
