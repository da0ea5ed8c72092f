package com.example.auction.act;

// SHELL: to be written
public class TextActivity extends BaseActivity {
}
