/*
 * Requests the current lot of an auction spec; unlike BranchLiveLotInfoApi it sets no host, and
 * specId 7 gives /proxy/lotauctbase/getCurrentLotInfo/7.
 */
package com.example.auction.api;

import com.hjq.http.config.IRequestApi;

public class LiveLotInfoApi implements IRequestApi {

    /**
     * 拍卖会规格id
     */
    private int specId;
    @Override
    public String getApi() {
        return getRealApi();
    }
    public LiveLotInfoApi setSpecId(int specId){
        this.specId = specId;
        return this;
    }
    private String getRealApi(){
        return "/proxy/lotauctbase/getCurrentLotInfo/"+specId;
    }
}
