package com.example.auction.dao;

import androidx.lifecycle.LifecycleOwner;

import com.example.auction.httpconfig.HttpData;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.example.network.bean.LiveConfigBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import java.util.Collections;
import java.util.Map;

/** Lots, sessions, bidder numbers, margin and the live room's configuration. */
public class AuctionDao {

    public static void getLiveConfig(LifecycleOwner owner, OnHttpListener<HttpData<LiveConfigBean>> listener) {
        EasyHttp.get(owner).api(() -> "/live/config").request(listener);
    }

    /** Whether the user holds a network entrust on the lot (data: boolean). */
    public static void checkNetworkEntrust(LifecycleOwner owner, int id, OnHttpListener<HttpData<Boolean>> listener) {
        EasyHttp.get(owner).api(new IRequestApi() {
            private final int lotId = id;

            @Override
            public String getApi() {
                return "/customer/lot/networkEntrust";
            }
        }).request(listener);
    }

    /** small, big: the lot numbers that bound the last answer ("-1" at first); tag "" first, "1" up, "2" down. */
    public static void getBroadCatRightList(String small, String big, String specId, String tag, UIHandler handler) {
        DaoRequests.get("/customer/lot/rightList", handler, "small", small, "big", big, "specId", specId, "tag", tag);
    }

    public static void getRightList(String small, String big, String specId, String tag, String lotNum, UIHandler handler) {
        DaoRequests.get("/customer/lot/rightList", handler, "small", small, "big", big, "specId", specId, "tag", tag,
                "lotNum", lotNum);
    }

    public static void getZYTS(Map<String, String> params, UIHandler handler) {
        DaoRequests.get("/customer/spec/corrigendum", params, handler);
    }

    public static void getXeMoney(UIHandler handler) {
        DaoRequests.get("/customer/deposit/available", handler);
    }

    public static void getProxyScale(int type, int lotId, UIHandler handler) {
        DaoRequests.get("/customer/lot/proxyScale", handler, "type", type, "lotId", lotId);
    }

    /** tag: the caller, whose requests OkhttpUtils.cancelTag cancels. */
    public static void getlotDetail(int lotId, UIHandler handler, Object tag) {
        OkhttpUtils.stringRequest(DaoRequests.builder("/customer/lot/detail/" + lotId, Collections.emptyMap())
                .tag(tag).build(), handler);
    }

    public static void getSignNumList(String auctionId, UIHandler handler) {
        DaoRequests.get("/customer/sign/free", handler, "auctionId", auctionId);
    }

    /** data: whether the user already holds a bidder number in the auction. */
    public static void setSignNo(String auctionId, UIHandler handler) {
        DaoRequests.get("/customer/sign/has", handler, "auctionId", auctionId);
    }

    /** Registers the bidder number the user chose in the auction. */
    public static void chooseSignNo(LifecycleOwner owner, String auctionId, String signNo, OnHttpListener<HttpData<Boolean>> listener) {
        EasyHttp.get(owner).api(() -> "/customer/sign/choose?auctionId=" + auctionId + "&signNo=" + signNo).request(listener);
    }

    public static void getMyLotProxy(UIHandler handler) {
        DaoRequests.get("/customer/lot/myProxy", handler);
    }
}
