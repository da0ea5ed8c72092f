package com.example.auction.act;

// SHELL: to be written
public class CancelActivity extends BaseActivity {
}
