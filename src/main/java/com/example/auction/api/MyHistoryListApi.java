/*
 * Requests one page of the seller's auction list; the page is fixed at construction and size stays
 * 10, so page 3 covers entries 21 to 30.
 */
package com.example.auction.api;

import com.hjq.http.config.IRequestApi;

public class MyHistoryListApi implements IRequestApi {

    /**
     * 页码,从1开始
     */
    private int current;
    /**
     * 页米, 一页显示多少条数据
     */
    private int size=10;


    public MyHistoryListApi(int current) {
        this.current=current;
    }



    @Override
    public String getApi() {
        return "/manage/lotSellerProduce/getSellerAutionList";
    }
}
