// Stands in for the maker BLE SDK's holder of the callback run when Bluetooth is switched back on
// with a GATT connection left open.
package com.dravanex.qnble.blemanage.profile

import android.bluetooth.BluetoothGatt

class BleCallbackManager private constructor() {
    private var callBack: ((BluetoothGatt) -> Unit)? = null

    fun setEnableCallBack(callBack: (BluetoothGatt) -> Unit) { this.callBack = callBack }

    companion object {
        private val INSTANCE = BleCallbackManager()
        @JvmStatic fun getInstance() = INSTANCE
    }
}
