/*
 * Container that inflates the left-and-right video layout into itself when built; it adds no
 * behavior beyond the inflated children.
 */
package com.example.auction.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.example.auction.R

/**
 * 全屏直播(左右视频模式 界面布局)
 */
class FullScreenLiveLeftAndRightModeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_full_screen_live_left_and_right_mode, this)
    }
}
