package com.example.auction.bean;

/**
 * An EventBus event; type 1 restarts the live video.
 */
public class EventBean {

    private int type;

    public EventBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
