package com.example.auction.act;

// SHELL: to be written
public class SetAgentMoneyActivity extends BaseActivity {
}
