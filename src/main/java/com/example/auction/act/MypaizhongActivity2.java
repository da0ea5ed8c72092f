package com.example.auction.act;

// SHELL: to be written
public class MypaizhongActivity2 extends BaseActivity {
}
