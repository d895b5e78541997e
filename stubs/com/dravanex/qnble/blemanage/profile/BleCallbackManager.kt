// Stands in for the maker BLE SDK's holder of the callback run when Bluetooth is switched back on
// with a GATT connection left open; simulated devices leave none open, so it is never run or kept.
package com.dravanex.qnble.blemanage.profile

import android.bluetooth.BluetoothGatt

class BleCallbackManager private constructor() {
    fun setEnableCallBack(callBack: (BluetoothGatt) -> Unit) {}

    companion object {
        private val INSTANCE = BleCallbackManager()
        @JvmStatic fun getInstance() = INSTANCE
    }
}
