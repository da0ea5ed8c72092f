/*
 * A generic wrapper for one page of a paged response; records holds that page's items of element
 * type T.
 */
package com.example.auction.bean;

import java.util.List;

/**
 * One page of records.
 */
public class BaseRecordsBean<T> {

    private List<T> records;

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }
}
