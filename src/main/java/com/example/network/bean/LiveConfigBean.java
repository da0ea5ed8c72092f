/*
 * Mutable holder for the values a player needs to join a live channel: it is filled through
 * setters and read through getters. Nothing here checks the values, and each field keeps its
 * default (null, 0 or false) until set.
 */
package com.example.network.bean;

import java.util.List;

/**
 * What the live-video player needs to join a session's channel.
 */
public class LiveConfigBean {

    private String appId;
    private String channelId;
    private String userId;
    private String token;
    private String nonce;
    /**
     * Stays 0 when never set.
     */
    private long timestamp;
    /**
     * Stays null until set. The getter returns the stored list itself, not a copy.
     */
    private List<String> gslb;
    /**
     * Defaults to false.
     */
    private boolean landscapeLive;//本地：横屏播放

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<String> getGslb() {
        return gslb;
    }

    public void setGslb(List<String> gslb) {
        this.gslb = gslb;
    }

    /**
     * Named get rather than is, although the field is boolean.
     */
    public boolean getLandscapeLive() {
        return landscapeLive;
    }

    public void setLandscapeLive(boolean landscapeLive) {
        this.landscapeLive = landscapeLive;
    }
}
