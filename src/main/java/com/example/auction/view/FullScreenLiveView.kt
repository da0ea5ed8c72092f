/*
 * Hosts a full-screen live stream, getting its player from LivePlayerFactory when built. start
 * puts a fresh LinearLayout in videoViewRootView and hands it to the player as its target; stop
 * halts the player and removes that container; setMute goes straight to the player.
 */
package com.example.auction.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import com.example.auction.R
import com.example.auction.app.live.AbsLivePlayer
import com.example.auction.factory.LivePlayerFactory
import com.example.network.bean.LiveConfigBean
import kotlinx.android.synthetic.main.layout_full_screen_live.view.*

/**
 * 全屏直播布局
 */
class FullScreenLiveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val livePlayer : AbsLivePlayer

    // Null until the first start; replaced on each start.
    private var videoView : ViewGroup? = null

    init {
        livePlayer = LivePlayerFactory.getLivePlayer()
        LayoutInflater.from(context).inflate(R.layout.layout_full_screen_live, this)
    }

    /**
     * 开始播放
     */
    fun start(context: Context, liveConfigBean: LiveConfigBean){
        // Clearing first stops a repeated start from stacking old video containers.
        videoViewRootView.removeAllViews()
        videoView = LinearLayout(context)
        videoViewRootView.addView(videoView)
        livePlayer.start(context, liveConfigBean, videoView!!)
    }

    /**
     * 停止播放
     */
    fun stop(){
        livePlayer.stop()
        videoView?.let {
            videoViewRootView.removeView(it)
        }
    }

    /**
     * 是否静音
     */
    fun setMute(isMute : Boolean){
        livePlayer.setMute(isMute)
    }
}
