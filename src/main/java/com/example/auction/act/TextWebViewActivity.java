package com.example.auction.act;

import android.os.Bundle;
import android.webkit.WebView;

import com.example.auction.httpconfig.UrlUtils;

/** Rules given as HTML (extra info_Text) under the title given (extra title). */
public class TextWebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        webView.loadDataWithBaseURL(UrlUtils.online, getIntent().getStringExtra("info_Text"), "text/html", "utf-8", null);
    }
}
