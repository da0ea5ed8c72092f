package com.example.auction.httpconfig;

/**
 * Server addresses. All three come from one setting, the system property "auction.server"
 * (default: this machine's loopback).
 */
public class UrlUtils {
    public static String online = System.getProperty("auction.server", "http://127.0.0.1:8080");
    public static String online2 = online;
    public static String online_fenliu = online;
}
