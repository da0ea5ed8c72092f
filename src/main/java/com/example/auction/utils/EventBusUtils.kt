/*
 * Posts a start-live EventBean on the default EventBus for registered subscribers.
 */
package com.example.auction.utils

import com.example.auction.bean.EventBean

import org.greenrobot.eventbus.EventBus

object EventBusUtils {

    const val TYPE_START_LIVE = 1

    fun startLive(){
        EventBus.getDefault().post(EventBean(TYPE_START_LIVE))
    }

}
