/*
 * Read-only holder for a message's title, body and creation time, all Strings with getters and no
 * setters.
 */
package com.example.auction.bean;

/**
 * One message of the user's message centre.
 */
public class MessageBean {

    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
