/*
 * Posts BusMsgModel messages to the default greenrobot EventBus; a bare action is sent with a null
 * payload.
 */
package com.dravanex.oversea.eventbus

import org.greenrobot.eventbus.EventBus

object EventBusHelper {

    private val mEventBus = EventBus.getDefault()

    fun post(busMsgModel: BusMsgModel<Any>) {
        mEventBus.post(busMsgModel)
    }

    fun post(action: String) {
        mEventBus.post(BusMsgModel<Any>(action))
    }

}
