package com.example.auction.view;

/**
 * Only the type of an unused field of BaseActivity.
 */
public class RoundProgressDialog {
}
