/*
 * Finds Bluetooth devices the system already holds a GATT link to, and opens its own GATT
 * connection to each one whose address matches a bound scale's MAC, so the shared callback can
 * drop it. The callback disconnects once the link reports connected and closes the handle on any
 * other outcome. Nothing runs if the application instance is null, and each step is written to the
 * BLE log.
 */
package com.dravanex.oversea.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.dravanex.oversea.base.BaseApplication
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.BindDeviceRepositoryImpl

/**
 * 断开系统已连接的已绑定的秤
 */
object ConnectCheckUtil {
    val TAG = "ConnectCheckUtil"

    /**
     * Permission checks are suppressed here, so callers need Bluetooth connect permission granted
     * before calling.
     */
    @SuppressLint("MissingPermission")
    fun checkIfHasConnectScale() {
        BaseApplication.instance?.let {
            val bluetoothManager =
                it.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val deviceList: MutableList<BluetoothDevice> =
                bluetoothManager.getConnectedDevices(BluetoothProfile.GATT)
            // Only MAC strings are kept, so matching below compares them with
            // BluetoothDevice.address as exact strings, case included.
            val bindIdList = BindDeviceRepositoryImpl.listBindDevice().map { it.mac }
            LogInterceptor.logAndWriteBle(TAG, "initData: ${bindIdList.joinToString()}")
            // One stateless callback is shared by every connection this call opens; it acts only
            // on the gatt it is handed.
            val bluetoothGattCallback = object : BluetoothGattCallback() {
                override fun onConnectionStateChange(
                    gatt: BluetoothGatt?,
                    status: Int,
                    newState: Int
                ) {
                    // Disconnect is requested only after a successful connect; a failed or dropped
                    // state closes the gatt instead, releasing the client.
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        LogInterceptor.logAndWriteBle(TAG, "强行断开 已连接上")
                        gatt?.disconnect()
                    } else {
                        LogInterceptor.logAndWriteBle(TAG, "强行断开 未连接上")
                        gatt?.close()
                    }
                }
            }
            LogInterceptor.logAndWriteBle(
                TAG,
                "扫描前 系统已连接的设备数量" + deviceList.size
            )
            LogInterceptor.logAndWriteBle(
                TAG,
                "扫描前 已绑定的秤数量" + bindIdList.size
            )
            deviceList.forEach { bluetoothDevice ->
                if (bindIdList.contains(bluetoothDevice.address)) {
                    LogInterceptor.logAndWriteBle(
                        TAG,
                        "存在已连接设备 ${bluetoothDevice.address}"
                    )
                    // Connecting lets the callback disconnect the device once it is connected
                    val bluetoothGatt: BluetoothGatt? = bluetoothDevice.connectGatt(
                        it, false,
                        bluetoothGattCallback,
                        BluetoothDevice.TRANSPORT_LE,
                        BluetoothDevice.PHY_LE_1M_MASK,
                    )
                    // A null result means the connection could not be started, so the callback
                    // will not run for that device.
                    if (bluetoothGatt != null) {
                        LogInterceptor.logAndWriteBle(TAG, "强行断开 bluetoothGatt不为空")
                    } else {
                        LogInterceptor.logAndWriteBle(TAG, "无法断开 bluetoothGatt为空")
                    }
                } else {
                    LogInterceptor.logAndWriteBle(TAG, "扫描前 不存在已连接上的已绑定的秤")
                }
            }
        }
    }
}
