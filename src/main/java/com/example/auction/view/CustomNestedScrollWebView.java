/*
 * A WebView that measures itself at its full content height, so it can sit inside a scrolling
 * container that does all the scrolling. It does this by replacing the parent's height constraint
 * with a very large AT_MOST bound, and its constructors pass their arguments straight to WebView.
 */
package com.example.auction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomNestedScrollWebView extends WebView
{

    public CustomNestedScrollWebView(Context context)
    {
        super(context);
    }


    public CustomNestedScrollWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    public CustomNestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    public CustomNestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public CustomNestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing)
    {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    /*
     * 复写onMeasure方法,重新设置高度。告诉ScrollView，当前高度为无限高，目的就是让ScrollView知道，自身已经可以完全显示当前的WebView。
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The size is Integer.MAX_VALUE >> 2 because a measure spec keeps its mode in the top two
        // bits, so the size must fit in the remaining 30 bits.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
