/*
 * Plays a live channel with AliRtcEngine. start() first drops any earlier engine, then checks the
 * config. It then creates a new engine, applies the remembered mute state and attaches the engine
 * to the given ViewGroup. The mute flag lives on this object rather than the engine, so a choice
 * made before start() or between sessions carries into the next engine.
 */
package com.example.auction.app.live

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.alivc.rtc.AliRtcEngine
import com.example.network.bean.LiveConfigBean

/**
 * 直播播放：用服务端下发的频道配置加入频道，把画面放进给定的 ViewGroup。
 */
class AliRtcPlayer : AbsLivePlayer {
    private var engine: AliRtcEngine? = null
    private var mute = false

    override fun start(context: Context, liveConfigBean: LiveConfigBean, viewGroup: ViewGroup) {
        // Stopping first means a second start() never leaves two engines alive, even when the new
        // config is rejected below.
        stop()
        // 没有频道或鉴权信息时无法入会
        if (TextUtils.isEmpty(liveConfigBean.appId) || TextUtils.isEmpty(liveConfigBean.channelId)
            || TextUtils.isEmpty(liveConfigBean.token)) {
            return
        }
        engine = AliRtcEngine.create(context).apply {
            setMute(mute)
            attach(viewGroup)
        }
    }

    override fun stop() {
        engine?.destroy()
        engine = null
    }

    override fun setMute(isMute: Boolean) {
        mute = isMute
        engine?.setMute(isMute)
    }
}
