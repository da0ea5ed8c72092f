package com.example.auction.act;

/**
 * The session page as push code 1012 opens it (extras id and specId, specNum, auctionId, title).
 */
public class SpecDetailActivity2 extends SpecDetailActivity {
}
