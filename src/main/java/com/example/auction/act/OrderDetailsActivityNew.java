package com.example.auction.act;

// SHELL: to be written
public class OrderDetailsActivityNew extends BaseActivity {
    public static OrderDetailsActivityNew login;
    public static String orderId;

    public void updateDetail() {
    }
}
