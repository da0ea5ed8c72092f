/*
 * Opens a URL in a WebView with JavaScript enabled; jumpByUrl is the entry point other screens use
 * with a fixed title. The title extra decides where the bar's text comes from. When a title is
 * given, it stays; when it is absent, the bar starts empty and a WebChromeClient copies each
 * page's title as it loads.
 */
package com.example.auction.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * A web page (extra url) under the title bar; without a title extra the page's own title shows.
 */
public class WebViewActivity extends BaseActivity {

    public static void jumpByUrl(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra("url", url).putExtra("title", title).putExtra("isrule", true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String title = getIntent().getStringExtra("title");
        setTitle(title == null ? "" : title);
        // The page may overwrite the bar only when no title was given, so an explicit title is
        // never replaced.
        if (title == null) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    setTitle(pageTitle);
                }
            });
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
