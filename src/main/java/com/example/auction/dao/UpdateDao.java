/*
 * Asks the server for app version data with a GET carrying no query parameters.
 */
package com.example.auction.dao;

import com.example.auction.utils.UIHandler;

public class UpdateDao {

    public static void UpdateApp(UIHandler handler) {
        DaoRequests.get("/customer/app/version", handler);
    }
}
