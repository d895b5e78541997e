// Stands in for the maker scale SDK's reading of a scale's advertisement, here taken from the
// simulated device with the scan result's mac.
package com.dravanex.scale.utils

import android.content.Context
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.qnble.sim.SimDevices
import com.dravanex.scale.measure.broadcast.ScaleBroadcastService
import com.dravanex.scale.model.WspOTAInfo

object ScaleBleUtils {
    private fun has(r: ScanResult, feature: String) = SimDevices.find(r.mac)?.features?.contains(feature) == true

    @JvmStatic fun checkoutBroadCastConnected(r: ScanResult, context: Context) = ScaleBroadcastService.isConnected(r.mac)
    @JvmStatic fun checkBroadCastType(r: ScanResult) = SimDevices.find(r.mac)?.broadcastType ?: 0
    @JvmStatic fun decodeInternalModel(r: ScanResult) = SimDevices.find(r.mac)?.model ?: ""
    @JvmStatic fun checkScaleType(r: ScanResult) = SimDevices.find(r.mac)?.category ?: 0
    @JvmStatic fun is18888Screen(r: ScanResult) = has(r, "18888")
    @JvmStatic fun isVaSupportReadScaleUserInfo(r: ScanResult) = has(r, "read_user")
    @JvmStatic fun isVaSupportBuzzer(r: ScanResult) = has(r, "buzzer")
    @JvmStatic fun isVaSupportSwitchStripLight(r: ScanResult) = has(r, "strip_light")
    @JvmStatic fun isUseResistanceEncrypt(r: ScanResult) = has(r, "encrypt")
    @JvmStatic fun isWspSupportVisitorResistanceAdjust(r: ScanResult) = has(r, "visitor_adjust")
    @JvmStatic fun isWspSupportWifiScan(r: ScanResult) = has(r, "wifi_scan")
    @JvmStatic fun getVARegisterNumber(r: ScanResult) = SimDevices.find(r.mac)?.registeredUsers ?: 0
    @JvmStatic fun getVAToTalNumber(r: ScanResult) = SimDevices.find(r.mac)?.userSlots ?: 0
    @JvmStatic fun getWSPToTalNumber(r: ScanResult) = SimDevices.find(r.mac)?.userSlots ?: 0
    @JvmStatic fun getWSPRegisterNumber(r: ScanResult) = SimDevices.find(r.mac)?.registeredUsers ?: 0
    @JvmStatic fun getWspOTAInfo(r: ScanResult) = SimDevices.find(r.mac)?.let { WspOTAInfo(it.firmware, it.hardware) }
}
