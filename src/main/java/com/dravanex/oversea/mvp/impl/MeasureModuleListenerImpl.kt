/*
 * Binds the measurement bridge interface to an Activity by holding one nullable JBCallback slot
 * per kind of device event and handing out a presenter obtained from MeasureManager instead of
 * storing one.
 */
package com.dravanex.oversea.mvp.impl

import android.app.Activity

import com.google.gson.Gson
import com.dravanex.oversea.jsbridge.listener.MeasureModuleListener
import com.dravanex.oversea.mvp.manager.MeasureManager
import com.dravanex.oversea.mvp.presenter.MeasurePresenterImpl
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback

class MeasureModuleListenerImpl(override val mActivity: Activity) : MeasureModuleListener {

    /**
     * Each slot stays null until code outside this class assigns it; nothing here sets or clears
     * any of them.
     */
    override var mScaleUserListener: JBCallback? = null
    override var mOnResultDeviceDataCallBack: JBCallback? = null
    override var mOnRealTimeDeviceDataChangeCallBack: JBCallback? = null
    override var mOnScanDeviceChangeCallBack: JBCallback? = null
    override var mOnScanWifiChangeCallback: JBCallback? = null
    override var mOnWifiConfigStatusChangeCallback: JBCallback? = null
    override var mOnDeviceStatusChangeCallback: JBCallback? = null
    override var mOnBleEnvMissingItemsChangeCallback: JBCallback? = null
    override var mOnDeviceActionCallBack: JBCallback? = null
    override var mOnSetDeviceFunctionResponseCallback: JBCallback? = null
    override var mOnDevicePowerChange: JBCallback? = null

    /**
     * The body is empty, so the callback passed in is neither kept nor invoked.
     */
    override fun onBleStatusCheckCallback(bleStatusChangeCallback: JBCallback?) {

    }

    // A new Gson instance on every access
    override val mGson: Gson
        get() = Gson()

    /**
     * Read from MeasureManager on every access rather than cached, so each read returns whatever
     * presenter the manager gives at that moment.
     */
    override val mMeasurePresenterImpl: MeasurePresenterImpl
        get() = MeasureManager.fetchMeasurePresenter()

}
