package com.example.auction.app.live

import android.content.Context
import android.view.ViewGroup
import com.example.network.bean.LiveConfigBean

// SHELL: to be written
class AliRtcPlayer : AbsLivePlayer {
    override fun start(context: Context, liveConfigBean: LiveConfigBean, viewGroup: ViewGroup) {}
    override fun stop() {}
}
