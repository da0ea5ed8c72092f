/*
 * Requests the lots of one special session; the spec id is given to the constructor and has no
 * setter afterwards.
 */
package com.example.auction.api;

import com.hjq.http.config.IRequestApi;

/**
 *指定专场获取拍品
 */
public class SpecLotListApi implements IRequestApi {
    private int specId;

    public SpecLotListApi(int specId) {
        this.specId = specId;
    }

    @Override
    public String getApi() {
        return "/customer/lot/lotListBySpecId";
    }
}
