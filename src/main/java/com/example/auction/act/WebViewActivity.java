package com.example.auction.act;

import android.content.Context;

// SHELL: to be written
public class WebViewActivity extends BaseActivity {
    public static void jumpByUrl(Context context, String url, String title) {
    }
}
