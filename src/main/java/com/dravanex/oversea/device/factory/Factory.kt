/*
 * Resolves a BLE scan result into a typed device by walking a tree of factories. Each factory asks
 * its children in array order, and the first non-null device wins. If no child matches, the
 * factory falls back to its own createDevice.
 */
package com.dravanex.oversea.device.factory

import com.dravanex.oversea.device.BleDevice
import com.dravanex.qnble.scanner.ScanResult

abstract class Factory<T : BleDevice> {

    /**
     * Null by default, which makes this a leaf factory; a composite factory returns the children
     * to consult, in order.
     */
    open fun childFactories(): Array<out Factory<*>>? = null

    /**
     * The default returns null, so a factory that overrides neither this nor forScan/forConnect
     * never yields a device.
     */
    protected open fun createDevice(scanResult: ScanResult): T? {
        return null
    }

    // Child factories get the first chance; otherwise this factory creates the device itself
    @Suppress("UNCHECKED_CAST")
    open fun forScan(scanResult: ScanResult): T? {
        val factories = childFactories()
        if (factories != null) {
            for (factory in factories) {
                val device = factory.forScan(scanResult) as? T
                if (device != null) {
                    return device
                }
            }
        }
        // Reached when there are no children or none of them matched.
        return createDevice(scanResult)
    }

    @Suppress("UNCHECKED_CAST")
    open fun forConnect(deviceType: String, scanResult: ScanResult): T? {
        val factories = childFactories()
        if (factories != null) {
            for (factory in factories) {
                val device = factory.forConnect(deviceType, scanResult) as? T
                if (device != null) {
                    return device
                }
            }
        }
        // deviceType is not passed on here, so the fallback builds the device from the scan result
        // alone.
        return createDevice(scanResult)
    }
}
