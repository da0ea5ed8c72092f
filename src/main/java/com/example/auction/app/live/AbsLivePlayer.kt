/*
 * Contract for a live player that starts into a given ViewGroup and stops; muting defaults to
 * no-op.
 */
package com.example.auction.app.live

import android.content.Context
import android.view.ViewGroup
import com.example.network.bean.LiveConfigBean

interface AbsLivePlayer {
    fun start(context: Context, liveConfigBean: LiveConfigBean, viewGroup: ViewGroup)
    fun stop()
    fun setMute(isMute: Boolean) {}
}
