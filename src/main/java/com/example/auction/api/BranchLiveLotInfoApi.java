/*
 * Requests the current lot of an auction spec from the host in UrlUtils.online_fenliu, which
 * getHost supplies through IRequestServer in place of the default server.
 */
package com.example.auction.api;

import com.example.auction.httpconfig.UrlUtils;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

public class BranchLiveLotInfoApi implements IRequestApi, IRequestServer {

    /**
     * 拍卖会规格id
     */
    private int specId;

    @Override
    public String getHost() {
        return UrlUtils.online_fenliu;
    }
    @Override
    public String getApi() {
        return getRealApi();
    }

    public BranchLiveLotInfoApi setSpecId(int specId){
        this.specId = specId;
        return this;
    }
    /**
     * specId is appended to the path, so specId 12 gives /live/getCurrentLotInfo/12, and an unset
     * id gives a path ending in /0.
     */
    private String getRealApi(){
        return "/live/getCurrentLotInfo/"+specId;
    }
}
