/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.example.auction.bean;

public class PushPriceBean {
}
