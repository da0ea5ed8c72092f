package com.example.auction.act;

import android.content.Context;

// SHELL: to be written
public class OrderMailActivity extends BaseActivity {
    public static void launcher(Context context) {
    }
}
