/*
 * One delivery address as AddressDao.getList returns it: an id, a name, a phone, the address text
 * and an isDefault value, exposed only through getters.
 */
package com.example.auction.bean;

/** A delivery address (AddressDao.getList). */
public class AddressBean {

    private int id;
    private String name;
    private String phone;
    private String address;
    /**
     * Kept as an int rather than a boolean, so callers compare it with a number.
     */
    private int isDefault;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
