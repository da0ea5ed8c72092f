/*
 * Thin wrappers pairing each favourite, follow and like action with its server path: adds and
 * removes are POSTs with a JSON body, while the status, history and notice reads are GETs with
 * query parameters.
 */
package com.example.auction.dao;

import com.example.auction.utils.UIHandler;

import java.util.Map;

/** Favourites, follows (reminders) and likes of an object (type "2": a lot), the user's auction history, the payment notice image. */
public class FavoriteDao {

    /**
     * Reports the follow state for the given type and id.
     */
    public static void getfollowstatus(String type, String id, UIHandler handler) {
        DaoRequests.get("/customer/lot/followStatus", handler, "type", type, "id", id);
    }

    public static void addfavorite(String type, String id, UIHandler handler) {
        DaoRequests.post("/customer/favorite/add", handler, "type", type, "id", id);
    }

    public static void removefavorite(String type, String id, UIHandler handler) {
        DaoRequests.post("/customer/favorite/remove", handler, "type", type, "id", id);
    }

    /**
     * Only the follow add takes remindType; the remove needs just type and id.
     */
    public static void addfollow(String remindType, String type, String id, UIHandler handler) {
        DaoRequests.post("/customer/follow/add", handler, "remindType", remindType, "type", type, "id", id);
    }

    public static void removefollow(String type, String id, UIHandler handler) {
        DaoRequests.post("/customer/follow/remove", handler, "type", type, "id", id);
    }

    public static void addzan(String type, String id, UIHandler handler) {
        DaoRequests.post("/customer/like/add", handler, "type", type, "id", id);
    }

    public static void removezan(String type, String id, UIHandler handler) {
        DaoRequests.post("/customer/like/remove", handler, "type", type, "id", id);
    }

    /** params: type (1 lots won, 2 lots bid on), auctionId. */
    public static void getHistoryAuction2(Map<String, Object> params, UIHandler handler) {
        // The caller's map becomes the query as is; entries with null values are left out of the
        // URL.
        DaoRequests.get("/customer/lot/myHistory", params, handler);
    }

    public static void getPayNotice(UIHandler handler) {
        // No parameters: the notice does not depend on any argument.
        DaoRequests.get("/customer/order/payNotice", handler);
    }
}
