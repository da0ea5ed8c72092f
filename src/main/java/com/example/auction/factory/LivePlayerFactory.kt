/*
 * Every call returns a new AliRtcPlayer as the AbsLivePlayer.
 */
package com.example.auction.factory

import com.example.auction.app.live.AbsLivePlayer
import com.example.auction.app.live.AliRtcPlayer

object LivePlayerFactory {
    fun getLivePlayer(): AbsLivePlayer = AliRtcPlayer()
}
