/*
 * Pushes body-measurement, bodyfat-calculation and heart-rate records into Health Connect. Each
 * path first requires an AVAILABLE client, then skips when an upload of the same kind is already
 * running. Measure data goes through the shared generic upload step once per HealthConnectSync
 * kind; a value function filters out non-positive readings, and a mapper builds the record from
 * timestamp, timezone and client id. Each path marks records as uploaded and saves them through
 * the repositories, so later calls leave them out.
 */
package com.dravanex.oversea.util.healthconnect

import android.content.Context

import com.dravanex.healthconnect.HealthConnect
import com.dravanex.healthconnect.const_.SdkStatus
import com.dravanex.healthconnect.data.BMR
import com.dravanex.healthconnect.data.Bodyfat
import com.dravanex.healthconnect.data.Bone
import com.dravanex.healthconnect.data.HeartRate
import com.dravanex.healthconnect.data.Water
import com.dravanex.healthconnect.data.Weight
import com.dravanex.healthconnect.permission.Permission
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.BodyfatCalculationDataRepositoryImpl
import com.dravanex.oversea.repository.HeartRateRepository
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.user.bean.BodyfatCalculationDataBean
import com.dravanex.oversea.user.bean.HeartRateBean
import com.dravanex.oversea.user.bean.MeasureDataBean
import com.dravanex.oversea.util.DateUtils

import java.util.Collections

import kotlinx.coroutines.sync.Semaphore

@Suppress("MemberVisibilityCanBePrivate")
object HealthConnectUploader {
    /**
     * Each semaphore has one permit and is taken with tryAcquire, so a second concurrent call of
     * the same upload returns at once without uploading instead of waiting; the three kinds never
     * block one another.
     */
    private val measureDataSemaphore = Semaphore(1)
    private val bodyfatCalculationDataSemaphore = Semaphore(1)
    private val heartRateSemaphore = Semaphore(1)

    /**
     * 是否已打开
     */
    suspend fun isOpen(context: Context): Boolean {
        // The conditions short-circuit left to right, so the client is not initialised when the
        // switch is off. At least one permission from HealthConnectSync.permissions must be
        // granted, and any stops at the first granted one.
        return getSwitch() == 1 && HealthConnect.initClient(context) == SdkStatus.AVAILABLE &&
                HealthConnectSync.permissions.any {
                    HealthConnect.checkPermission(it)
                }
    }

    /**
     * 时区
     */
    fun getTimezone(): Int {
        return DateUtils.getTimeZone()
    }

    /**
     * 获取同步开关
     */
    fun getSwitch(): Int {
        // With no stored value the switch reads 0, which isOpen treats as off.
        return StorageRepositoryImpl.getIntValue("HEALTH_CONNECT_SWITCH", 0)
    }

    /**
     * 客户端Id
     */
    fun clientId(data: MeasureDataBean, context: Context): String {
        // For example, userId 7 and timeStamp 1000 give "<package>_7_1000". Every kind built from
        // one measurement gets this same id string on every call.
        return "${context.packageName}_${data.userId}_${data.timeStamp}"
    }

    /**
     * BMR数据
     */
    private fun bmrValue(data: MeasureDataBean): Double {
        return data.getBmrValue()
    }

    private fun bmrMapper(context: Context): (MeasureDataBean) -> BMR {
        return {
            BMR(
                it.getBmrValue(),
                it.timeStamp,
                getTimezone(),
                clientId(it, context)
            )
        }
    }

    /**
     * 骨量数据
     */
    private fun boneValue(data: MeasureDataBean): Double {
        // Bone mass is weight times the bone percentage over 100; weight 60 with a rate of 5 gives
        // 3.0.
        return data.weight * data.getBoneRate() / 100
    }

    private fun boneMapper(context: Context): (MeasureDataBean) -> Bone {
        return { Bone(boneValue(it), it.timeStamp, getTimezone(), clientId(it, context)) }
    }

    /**
     * 体重数据
     */
    private fun weightValue(data: MeasureDataBean): Double {
        return data.weight
    }

    private fun weightMapper(context: Context): (MeasureDataBean) -> Weight {
        return {
            Weight(
                it.weight,
                it.timeStamp,
                getTimezone(),
                clientId(it, context)
            )
        }
    }

    /**
     * 体脂率数据
     */
    private fun bodyfatValue(data: MeasureDataBean): Double {
        return data.getBodyFatRate()
    }

    private fun bodyfatMapper(context: Context): (MeasureDataBean) -> Bodyfat {
        return { Bodyfat(bodyfatValue(it), it.timeStamp, getTimezone(), clientId(it, context)) }
    }

    /**
     * 水分数据
     */
    private fun waterValue(data: MeasureDataBean): Double {
        // Water is derived the same way as bone; weight 60 with a water rate of 55 gives 33.0.
        return data.weight * data.getBodyWaterRate() / 100
    }

    private fun waterMapper(context: Context): (MeasureDataBean) -> Water {
        return { Water(waterValue(it), it.timeStamp, getTimezone(), clientId(it, context)) }
    }

    /**
     * 心率数据
     */
    private fun heartRateValue(data: MeasureDataBean): Double {
        // The Double is only used for the positive-value filter; the mapper puts the raw
        // getHeartValue result into the sample.
        return data.getHeartValue().toDouble()
    }

    private fun heartRateMapper(context: Context): (MeasureDataBean) -> HeartRate {
        return {
            // Start and end are both the measurement time, with one sample at that same instant.
            HeartRate(
                it.timeStamp,
                it.timeStamp,
                getTimezone(),
                listOf(HeartRate.Sample(it.timeStamp, it.getHeartValue())),
                clientId(it, context)
            )
        }
    }

    /**
     * 上传测量数据
     */
    suspend fun uploadMeasureData(context: Context, list: List<MeasureDataBean>) {
        if (HealthConnect.initClient(context) != SdkStatus.AVAILABLE) {
            return
        }
        // Returns silently when another measure-data upload holds the permit.
        if (!measureDataSemaphore.tryAcquire()) return
        try {
            // The kinds run in this fixed order, and each checks its own write permission, so a
            // missing permission skips only that kind. The passes share the same bean objects, so
            // a bean saved by a later pass also carries the bits set by earlier passes.
            upload(list, HealthConnectSync.Weight, ::weightValue, weightMapper(context))
            upload(list, HealthConnectSync.Bodyfat, ::bodyfatValue, bodyfatMapper(context))
            upload(list, HealthConnectSync.Water, ::waterValue, waterMapper(context))
            upload(list, HealthConnectSync.Bone, ::boneValue, boneMapper(context))
            upload(list, HealthConnectSync.BMR, ::bmrValue, bmrMapper(context))
            upload(list, HealthConnectSync.HeartRate, ::heartRateValue, heartRateMapper(context))
        } finally {
            // Releasing in finally keeps a throwing upload from holding the permit, which would
            // make every later call return early.
            measureDataSemaphore.release()
        }
    }

    /**
     * 上传体脂计算数据
     */
    suspend fun uploadBodyfatCalculationData(
        context: Context,
        list: List<BodyfatCalculationDataBean>,
    ) {
        if (HealthConnect.initClient(context) != SdkStatus.AVAILABLE) {
            return
        }
        // The permission is checked before taking the permit, so no permit is taken on this early
        // return.
        if (!HealthConnect.checkPermission(Permission.WRITE_BODYFAT)) {
            LogInterceptor.logAndWriteBle("没有写体脂率权限")
            return
        }
        if (!bodyfatCalculationDataSemaphore.tryAcquire()) return
        try {
            val tempList = list.filter { it.isUploadHealthConnect != 1 }
            val bodyfatList = tempList.map {
                Bodyfat(it.bodyfat, it.timestamp, getTimezone(), "${context.packageName}_${it.userId}_${it.timestamp}")
            }
            LogInterceptor.logAndWriteBle("上传体脂推算数据的体脂率数目：${bodyfatList.size}")
            // An empty list skips the SDK call. Its size of 0 then equals tempList's 0, so the
            // flag loop still runs over the input.
            val result = if (bodyfatList.isEmpty()) emptyList() else HealthConnect.uploadBodyfat(bodyfatList)
            LogInterceptor.logAndWriteBle("上传体脂推算数据的体脂率成功数目：${result.size}")
            // Flags are written only when the success count equals the number of entries sent;
            // the input's entries already flagged are flagged again.
            if (result.size == tempList.size) {
                for (bodyfat in list) {
                    // The stored bean is fetched by userId and timestamp and flagged, rather than
                    // changing the input; input entries with no stored row are skipped.
                    val bean = BodyfatCalculationDataRepositoryImpl.fetchBodyfatCalculation(
                        bodyfat.userId,
                        bodyfat.timestamp
                    )
                    if (bean != null) {
                        bean.isUploadHealthConnect = 1
                        BodyfatCalculationDataRepositoryImpl.saveBodyfatCalculation(bean)
                    }
                }
            }
        } finally {
            bodyfatCalculationDataSemaphore.release()
        }
    }

    /**
     * 上传心率
     */
    suspend fun uploadHeartRates(context: Context, heartRates: List<HeartRateBean>) {
        if (HealthConnect.initClient(context) != SdkStatus.AVAILABLE) {
            return
        }
        if (!HealthConnect.checkPermission(Permission.WRITE_HEART_RATE)) {
            LogInterceptor.logAndWriteBle("没有写权限: ${Permission.WRITE_HEART_RATE.name}")
            return
        }
        if (!heartRateSemaphore.tryAcquire()) return
        try {
            val hrs = heartRates.map {
                // The start, end and sample time use the timestamp as Long, while the client id
                // embeds the raw timestamp as written.
                HeartRate(
                    it.timestamp.toLong(),
                    it.timestamp.toLong(),
                    getTimezone(),
                    Collections.singletonList(HeartRate.Sample(it.timestamp.toLong(), it.heartRate)),
                    "${context.packageName}_${it.userId}_${it.timestamp}",
                )
            }
            // Unlike the other paths, an empty list is passed to uploadHeartRate unchanged.
            val result = HealthConnect.uploadHeartRate(hrs)
            // All beans are saved only when the success count equals the input count. Otherwise
            // none are saved and all are sent again on a later call.
            if (result.size == heartRates.size) {
                for (heartRate in heartRates) {
                    heartRate.apply {
                        // OR with 1 sets the lowest bit and keeps the others; 2 becomes 3.
                        isUpload = isUpload or 1
                        HeartRateRepository.saveHeartRate(this)
                    }
                }
            } else {
                LogInterceptor.logAndWriteBle("上传Health Connect成功的心率列表数目：${result.size}")
            }
        } finally {
            heartRateSemaphore.release()
        }
    }

    /**
     * T must be the record type that matches sync, because the when below casts correctList to
     * that type without a check.
     */
    private suspend fun <T> upload(
        list: List<MeasureDataBean>,
        sync: HealthConnectSync,
        value: (MeasureDataBean) -> Double,
        mapper: (MeasureDataBean) -> T,
    ) {
        if (!HealthConnect.checkPermission(sync.writePermission)) {
            LogInterceptor.logAndWriteBle("没有写权限: ${sync.writePermission.name}")
            return
        }
        // 只处理该类型尚未上传的数据
        val tempList = list.filter { (it.isUploadHealthConnect and sync.bit) == 0 }
        // The bit is set in memory before uploading; 0b001 with bit 0b010 becomes 0b011. It is
        // persisted only where these beans are saved below, or by a later pass that saves the same
        // objects.
        tempList.forEach { it.isUploadHealthConnect = it.isUploadHealthConnect or sync.bit }
        // Non-positive readings are saved with the bit already set, so they are marked done and
        // never sent.
        val illegalList = tempList.filter { value(it) <= 0 }
        if (illegalList.isNotEmpty()) {
            MeasureDataRepositoryImpl.saveMeasureDataList(illegalList)
            LogInterceptor.logAndWriteBle("值小于等于零的数据列表数目：${illegalList.size}")
        }
        // ifEmpty is inline, so this return leaves upload itself when no positive reading remains.
        // value is evaluated a second time here for each bean.
        val positiveList = tempList.filter { value(it) > 0 }.ifEmpty { return }
        val correctList = positiveList.map(mapper)
        LogInterceptor.logAndWriteBle("上传Health Connect的数据列表数目：${correctList.size}")
        val result = when (sync) {
            // Each branch casts to the list type its mapper produces; pairing a sync with another
            // kind's mapper would fail only at this point.
            HealthConnectSync.Weight -> HealthConnect.uploadWeight(correctList as List<Weight>)
            HealthConnectSync.Bodyfat -> HealthConnect.uploadBodyfat(correctList as List<Bodyfat>)
            HealthConnectSync.Water -> HealthConnect.uploadWater(correctList as List<Water>)
            HealthConnectSync.Bone -> HealthConnect.uploadBone(correctList as List<Bone>)
            HealthConnectSync.BMR -> HealthConnect.uploadBMR(correctList as List<BMR>)
            HealthConnectSync.HeartRate -> HealthConnect.uploadHeartRate(correctList as List<HeartRate>)
        }
        // Positive records are saved only when the success count equals the number of positive
        // records sent. Otherwise only the count is logged.
        if (result.size == positiveList.size) {
            // On a partial success nothing is saved here. The beans still hold the bit in memory,
            // though, so a later pass that saves them writes it along.
            MeasureDataRepositoryImpl.saveMeasureDataList(positiveList)
        } else {
            LogInterceptor.logAndWriteBle("上传Health Connect成功的数据列表数目：${result.size}")
        }
    }
}
