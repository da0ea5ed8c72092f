package com.example.auction.dao;

import com.example.auction.utils.UIHandler;

/** The signed-in user's delivery addresses. */
public class AddressDao {

    /** data: [{id, name, phone, address, isDefault}] (bean.AddressBean). */
    public static void getList(UIHandler handler) {
        DaoRequests.get("/customer/address/list", handler);
    }

    /** id null adds a new address; isDefault 1 makes it the default one. */
    public static void save(Integer id, String name, String phone, String address, int isDefault, UIHandler handler) {
        DaoRequests.post("/customer/address/save", handler, "id", id, "name", name, "phone", phone,
                "address", address, "isDefault", isDefault);
    }

    public static void delete(int id, UIHandler handler) {
        DaoRequests.post("/customer/address/delete", handler, "id", id);
    }
}
