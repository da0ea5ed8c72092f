package com.example.auction.bean;

/**
 * A news article in the list; its page is /#/news/{id}.
 */
public class ArticleBean {
    private int id;
    private String title;
    private String summary;
    private String createTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCreateTime() {
        return createTime;
    }
}
