/*
 * Hosts a web page in a WebView with JavaScript and DOM storage enabled, and answers the page's
 * file inputs with the system picker limited to images. The pending ValueCallback is the state
 * shared between onShowFileChooser and onActivityResult. It is stored when the page asks for a
 * file, then completed and cleared when the picker returns.
 */
package com.example.auction.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/** The staff page for a lot's detail photos (extras url, title): its file inputs pick a photo. */
public class WebViewPaiZhaoActivity extends BaseActivity {
    private static final int FILE_CHOOSER = 1;
    /**
     * Holds the one request still waiting for a file; null when none is.
     */
    private ValueCallback<Uri[]> fileCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(web);
        setTitle(getIntent().getStringExtra("title"));
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A request still waiting is answered with null first, because WebView expects
                // every file-chooser callback to receive a value before later file inputs work
                // again.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
                startActivityForResult(Intent.createChooser(pick, "选择图片"), FILE_CHOOSER);
                // Returning true tells WebView that this class will deliver the callback.
                return true;
            }
        });
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER && fileCallback != null) {
            // A cancelled pick, a missing intent or a missing uri all hand back null, meaning no
            // file was chosen; a single picked uri goes back as a one-element array.
            fileCallback.onReceiveValue(resultCode == RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
            // Cleared so that a later result cannot reuse a callback that has already been
            // answered.
            fileCallback = null;
        }
    }
}
