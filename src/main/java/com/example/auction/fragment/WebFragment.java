/*
 * Shows either a web address or an HTML string in a nested-scroll WebView, chosen by the isUrl
 * flag. getInstance stores that flag with the content in the arguments, and onCreateView reads
 * them back, so the fragment must be built through getInstance.
 */
package com.example.auction.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.example.auction.httpconfig.UrlUtils;
import com.example.auction.view.CustomNestedScrollWebView;

/** A web page: the url given, or the HTML (or plain text) given. */
public class WebFragment extends Fragment {
    public static WebFragment getInstance(String content, boolean isUrl) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putBoolean("isUrl", isUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CustomNestedScrollWebView webView = new CustomNestedScrollWebView(getContext());
        String content = getArguments().getString("content");
        if (getArguments().getBoolean("isUrl")) {
            // JavaScript and a plain WebViewClient apply to addresses only; the client keeps link
            // navigation inside this view.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(content);
        } else {
            // Relative links and resources in the HTML resolve against UrlUtils.online.
            webView.loadDataWithBaseURL(UrlUtils.online, content, "text/html", "utf-8", null);
        }
        return webView;
    }
}
