/*
 * Declares the contract that turns device SDK and event-bus notifications into values for the H5
 * page. Most methods take a raw device object, bus bean or MAC address and return an RxJava
 * Observable of a matching H5 bean, leaving the conversion to the implementer. The scan start,
 * stop and fail hooks and disconnectDevice return nothing. Several inputs converge on shared
 * output types, so the page sees one shape for Wi-Fi scans, one for device status and one for
 * unsteady readings.
 */
package com.dravanex.oversea.mvp.intetface

import android.content.Context

import com.dravanex.neckmassager.model.NeckMassagerStatus
import com.dravanex.oversea.eventbus.model.BusBleConnectionStateBean
import com.dravanex.oversea.eventbus.model.BusFasciaGunAIStateBean
import com.dravanex.oversea.eventbus.model.BusFasciaGunActionBean
import com.dravanex.oversea.eventbus.model.BusFasciaGunJ2StateBean
import com.dravanex.oversea.eventbus.model.BusFasciaGunStateBean
import com.dravanex.oversea.eventbus.model.BusScaleMeasuredBean
import com.dravanex.oversea.eventbus.model.BusWspWifiInfoBean
import com.dravanex.oversea.jsbridge.bean.H5DeviceStatusBean
import com.dravanex.oversea.jsbridge.bean.H5ResultGunAIDataTypeBean
import com.dravanex.oversea.jsbridge.bean.H5ResultGunDataTypeBean
import com.dravanex.oversea.jsbridge.bean.H5ResultGunJ2DataTypeBean
import com.dravanex.oversea.jsbridge.bean.H5ResultNeckMassagerStatusBean
import com.dravanex.oversea.jsbridge.bean.H5ResultScaleDataTypeBean
import com.dravanex.oversea.jsbridge.bean.H5ResultTFTActionDataTypeBean
import com.dravanex.oversea.jsbridge.bean.H5ResultTurgoMeasureBean
import com.dravanex.oversea.jsbridge.bean.H5ScanDeviceTypeBean
import com.dravanex.oversea.jsbridge.bean.H5ScanWifiTypeBean
import com.dravanex.oversea.jsbridge.bean.H5WifiConfigStatusTypeBean
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.turgoscope.model.TurgoScopeDevice
import com.dravanex.turgoscope.model.TurgoScopeMeasureData
import com.dravanex.turgoscope.model.TurgoScopeWifiInfo

import io.reactivex.Observable

interface EventBusSdkListener {

    /**
     * TurgoScopeWifiInfo is mapped to the same H5ScanWifiTypeBean that onWspScanWifi produces, so
     * both device kinds share one Wi-Fi scan result shape.
     */
    fun onBloodScanWifi(wifiInfoBean: TurgoScopeWifiInfo): Observable<H5ScanWifiTypeBean>

    /**
     * Error and timeout take only a MAC and yield H5DeviceStatusBean, the same type as
     * onDeviceReady and onBleConnectionState.
     */
    fun onBleConnectError(mac: String): Observable<H5DeviceStatusBean>

    fun onBleConnectOutTime(mac: String): Observable<H5DeviceStatusBean>

    /**
     * Input and output have the same type, so an implementation can pass the bean through
     * unchanged or adjust it.
     */
    fun onWifiConfigStatus(h5WifiConfigStatusTypeBean: H5WifiConfigStatusTypeBean): Observable<H5WifiConfigStatusTypeBean>

    /**
     * Weight arrives as a (mac, weight) pair while height takes mac and height separately; both
     * give the same Triple type, whose Int element is 0 when the category is unknown.
     */
    fun onFetchUnsteadyWeight(macAndWeight: Pair<String, Double>): Observable<Triple<Double, Int, Boolean>>

    fun onFetchUnsteadyHeight(mac: String, height: Double): Observable<Triple<Double, Int, Boolean>>

    /**
     * The scan hooks return no Observable, so whatever they do happens directly inside the
     * implementation.
     */
    fun onScanFail(failCode: Int)

    fun onStartScan(scanId: String)

    fun onStopScan(scanId: String)

    /**
     * Each fascia gun variant has its own bus bean and its own H5 result type, so the method must
     * match the bean received.
     */
    fun onFasciaGunAIStatus(busFasciaGunAIStateBean: BusFasciaGunAIStateBean): Observable<H5ResultGunAIDataTypeBean>

    fun onFasciaGunJ2Status(busFasciaGunStatusBean: BusFasciaGunJ2StateBean): Observable<H5ResultGunJ2DataTypeBean>

    fun onFasciaGunStatus(busFasciaGunStatusBean: BusFasciaGunStateBean): Observable<H5ResultGunDataTypeBean>

    /**
     * Actions are kept apart from state and convert to a TFT action result, not to a gun status
     * result.
     */
    fun onFasciaGunAction(busFasciaGunActionBean: BusFasciaGunActionBean): Observable<H5ResultTFTActionDataTypeBean>

    fun onNeckMassagerStatus(deviceMac: String, neckMassagerStatus: NeckMassagerStatus): Observable<H5ResultNeckMassagerStatusBean>

    fun onFetchMeasureData(busScaleMeasuredBean: BusScaleMeasuredBean): Observable<H5ResultScaleDataTypeBean>

    fun onTurgoMeasureData(deviceInfo: TurgoScopeDevice, measureData: TurgoScopeMeasureData): Observable<H5ResultTurgoMeasureBean>

    /**
     * The connection flag travels with the scan result, so one H5ScanDeviceTypeBean carries both.
     */
    fun onDeviceAppear(
        scanResult: ScanResult,
        isDeviceConnect: Boolean
    ): Observable<H5ScanDeviceTypeBean>

    fun onDeviceReady(mac: String, needRead: Boolean): Observable<H5DeviceStatusBean>

    /**
     * Takes only a Context and no MAC, so it has no per-device argument.
     */
    fun disconnectDevice(ctx: Context)

    fun onBleConnectionState(busBleConnectionStateBean: BusBleConnectionStateBean): Observable<H5DeviceStatusBean>

    /**
     * wsp 体脂秤返回的 ssid 信息
     */
    fun onWspScanWifi(busWspWifiInfoBean: BusWspWifiInfoBean): Observable<H5ScanWifiTypeBean>

}
