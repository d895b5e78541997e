/*
 * Variant of the WSP scale that connects through ScaleNewWspService; its companion factory, listed
 * as a child of WSPScale's factory, builds it for scale types 132 and 133.
 */
package com.dravanex.oversea.device.scale.impl.user.wsp

import android.content.Context
import com.dravanex.oversea.device.scale.factory.ScaleFactory
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.wsp.ble.ScaleNewWspService

class NewWSPScale(scanResult: ScanResult) : WSPScale(scanResult) {

    companion object : ScaleFactory<NewWSPScale>() {
        override fun createDevice(scaleType: Int, scanResult: ScanResult): NewWSPScale? {
            // Any other type yields null.
            return when (scaleType) {
                132,
                133 -> NewWSPScale(scanResult)
                else -> null
            }
        }
    }

    override fun connectUserScale(context: Context, bleUser: BleUser, bleScale: BleScale) {
        // Success is reported before the service is even started.
        connectCallback?.invoke(true)
        ScaleNewWspService.start(context, bleScale, bleUser)
    }

}
