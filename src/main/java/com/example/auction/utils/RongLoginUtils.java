package com.example.auction.utils;

public class RongLoginUtils {
    // No IM SDK is part of this app, so there is nothing to log in to.
    public static void initrong() {
    }
}
