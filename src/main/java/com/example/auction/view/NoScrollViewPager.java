package com.example.auction.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pager that does not swipe; tabs change its page.
 */
public class NoScrollViewPager extends MyViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
