package com.example.auction.act;

// SHELL: to be written
public class SpecDetailActivity2 extends BaseActivity {
}
