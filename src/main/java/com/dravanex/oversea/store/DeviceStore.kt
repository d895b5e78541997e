/*
 * Keeps the user's bound devices under kind bind_devices and completes them with catalogue models.
 * Lists and uploads go through SyncStore; withInfos then sends each device's scale name and
 * internal model to the device catalogue and pairs the answered models with the devices. Secret
 * keys and Wi-Fi pairing results go to their own kinds, scale_secrets and match_results, in the
 * same {"list": [...]} body.
 */
package com.dravanex.oversea.store

import com.dravanex.oversea.base.net.entry.BaseStateResult
import com.dravanex.oversea.base.net.entry.BindDeviceListData
import com.dravanex.oversea.base.net.entry.DeviceInfoListData
import com.dravanex.greendao.table.ScaleSecretInfo
import com.dravanex.oversea.user.bean.BindDeviceBean
import com.dravanex.oversea.user.bean.DeviceInfoBean
import io.reactivex.Observable

/** Bound devices of the user, the device catalogue, Wi-Fi pairing results and scale secrets. */
class DeviceStore : SyncStore("bind_devices") {
    fun fetchDeviceInfo(list: ArrayList<DeviceInfoBean>): Observable<DeviceInfoListData> =
        service.fetchDeviceInfo(jsonBody(mapOf("list" to list))).standardPreThread().map { it.to<DeviceInfoListData>() }

    /**
     * A null userId sends no "of" query, because Retrofit leaves out null query values.
     */
    fun fetchBindDeviceList(userId: String?): Observable<List<BindDeviceBean>> = rows(userId).map { it.to() }

    /**
     * Makes two requests in turn, first the device list and then the catalogue; an error in either
     * one ends the stream.
     */
    fun getBindDeviceList(): Observable<BindDeviceListData> = rows().map { it.to<List<BindDeviceBean>>() }.flatMap(::withInfos)

    fun addBindDevice(list: ArrayList<BindDeviceBean>): Observable<BindDeviceListData> =
        upload(list).map { it.to<List<BindDeviceBean>>() }.flatMap(::withInfos)

    /**
     * Emits true once the upload answers, and the kept rows are dropped.
     */
    fun updateBindDeviceList(list: List<BindDeviceBean>): Observable<Boolean> = upload(list).map { true }

    fun updateSecretKey(list: List<ScaleSecretInfo>): Observable<out BaseStateResult> =
        service.save("scale_secrets", jsonBody(mapOf("list" to list))).preStateThread()

    /**
     * Sent as a one-element list that uses the server's snake_case keys.
     */
    fun saveMatchResult(mac: String, wifi: String, firmwareVersion: Int, hardwareVersion: Int, result: Int): Observable<out BaseStateResult> =
        service.save("match_results", jsonBody(mapOf("list" to listOf(mapOf("mac" to mac, "wifi" to wifi,
            "firmware_version" to firmwareVersion, "hardware_version" to hardwareVersion, "result" to result))))).preStateThread()

    private fun withInfos(devices: List<BindDeviceBean>): Observable<BindDeviceListData> =
        fetchDeviceInfo(devices.mapTo(ArrayList()) { d -> DeviceInfoBean().apply { scaleName = d.scaleName; internalModel = d.internalModel } })
            .map { BindDeviceListData(devices, it.deviceModels) }

    companion object { fun newInstance() = DeviceStore() }
}
