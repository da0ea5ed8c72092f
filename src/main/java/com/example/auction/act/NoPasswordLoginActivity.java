package com.example.auction.act;

import android.app.Activity;

// SHELL: to be written
public class NoPasswordLoginActivity extends BaseActivity {
    public static Activity login;
}
