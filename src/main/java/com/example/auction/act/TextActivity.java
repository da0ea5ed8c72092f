/*
 * Builds its view in code: a padded TextView holding the txt extra sits inside a full-size
 * ScrollView, so long text scrolls, and the title extra goes on the bar.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** A long plain text (extra txt) under a title (extra title). */
public class TextActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // 16 dp converted to pixels; on a screen of density 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(getIntent().getStringExtra("txt"));
        ScrollView scroll = new ScrollView(this);
        scroll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scroll.addView(text);
        setContentView(scroll);
        setTitle(getIntent().getStringExtra("title"));
    }
}
