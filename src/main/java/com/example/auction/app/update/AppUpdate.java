package com.example.auction.app.update;

/**
 * Only the type of an unused field of MainActivity.
 */
public class AppUpdate {
}
