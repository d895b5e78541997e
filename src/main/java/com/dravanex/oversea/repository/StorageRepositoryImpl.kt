package com.dravanex.oversea.repository

import android.content.Context
import android.text.format.DateFormat
import com.dravanex.greendao.table.Storage
import com.dravanex.greendao.table.StorageDao
import com.dravanex.greendao.table.StorageDao.Properties
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.constant.UserConst
import com.dravanex.oversea.user.bean.BindDeviceBean
import com.dravanex.oversea.user.bean.BodyfatCalculationDataBean
import com.dravanex.oversea.user.bean.MeasureDataBean
import com.dravanex.oversea.user.bean.HeartRateBean

/**
 * The app's key-value settings (table STORAGE). Values are kept as text and parsed on reading,
 * so a value saved as one type can be read as another. An empty userId means app-wide.
 */
object StorageRepositoryImpl {

    private val dao: StorageDao get() = DBManager.daoSession.storageDao

    /** The stored row of a setting, with its value and its sync flag. */
    fun fetchConfig(key: String, userId: String = ""): Storage? =
        dao.queryBuilder().where(Properties.Key.eq(key), Properties.UserId.eq(userId)).limit(1).unique()

    /**
     * Saves a value of any type as text. [isSyncData] 1 marks a setting that the next common
     * settings sync sends to the server; [isH5] and [extraFlag] are kept with the row.
     */
    fun saveValue(key: String, value: Any, userId: String = "", isH5: Int = 0, isSyncData: Int = 0, extraFlag: Int = 0) {
        val row = fetchConfig(key, userId) ?: Storage().also { it.key = key; it.userId = userId }
        row.value = value.toString()
        row.isH5 = isH5
        row.isSyncData = isSyncData == 1
        row.extraFlag = extraFlag
        dao.insertOrReplace(row)
    }

    fun saveIntValue(key: String, value: Int) = saveValue(key, value)
    fun saveBooleanValue(key: String, value: Boolean) = saveValue(key, value)
    fun saveStringValue(key: String, value: String) = saveValue(key, value)
    fun setLongValue(key: String, value: Long, userId: String) = saveValue(key, value, userId)
    fun setStringValue(key: String, value: String, userId: String) = saveValue(key, value, userId)

    fun getStringValue(key: String): String? = fetchConfig(key)?.value

    fun getStringValue(key: String, def: String, userId: String = ""): String =
        fetchConfig(key, userId)?.value ?: def

    fun getIntValue(key: String, def: Int, userId: String = ""): Int =
        fetchConfig(key, userId)?.value?.toIntOrNull() ?: def

    fun getLongValue(key: String, def: Long, userId: String = ""): Long =
        fetchConfig(key, userId)?.value?.toLongOrNull() ?: def

    fun getBooleanValue(key: String, def: Boolean, userId: String = ""): Boolean =
        when (fetchConfig(key, userId)?.value) {
            "true", "1" -> true
            "false", "0" -> false
            else -> def
        }

    fun deleteValueByKey(key: String, userId: String = "") {
        fetchConfig(key, userId)?.let { dao.delete(it) }
    }

    /** Marks an app-wide setting as sent to the server. */
    fun setKeyUpload(key: String) {
        fetchConfig(key)?.let { it.isSyncData = false; dao.update(it) }
    }

    /** The phone's date order as a pattern such as yyyy/MM/dd or dd/MM/yyyy. */
    fun fetchSystemDateFormat(context: Context): String =
        DateFormat.getDateFormatOrder(context).joinToString("/") {
            when (it) { 'y' -> "yyyy"; 'M' -> "MM"; else -> "dd" }
        }

    /** Deletes the local copies of the given body-fat results; returns how many were deleted. */
    fun deleteBodyfatCalculationData(list: List<BodyfatCalculationDataBean>): Int =
        list.groupBy { it.userId }.entries.sumOf { (userId, beans) ->
            BodyfatCalculationDataRepositoryImpl.deleteBodyfatCalculation(userId, *beans.map { it.id }.toTypedArray())
        }

    /** Deletes the user's uploaded heart rates that the server list no longer holds. */
    fun deleteNotExistHeartRates(userId: String, list: List<HeartRateBean>) =
        HeartRateRepository.deleteUploadedExcept(userId, list.map { it.recordId }.toSet())

    /** Adds the server's heart rates that are not stored yet, marked as uploaded. */
    fun addHeartRates(userId: String, list: List<HeartRateBean>) = HeartRateRepository.addMissing(userId, list)

    /** The signed-in user's bound devices (table BIND_DEVICE). */
    fun fetchDeviceList(): List<BindDeviceBean> = BindDeviceRepositoryImpl.listBindDevice(UserConst.getUserId())

    /** Stores the server's device list as uploaded, in place of the local one. */
    fun updateDeviceList(list: List<BindDeviceBean>) = BindDeviceRepositoryImpl.saveBindDeviceList(list.onEach { it.isUpload = 1 }, true)

    /** Up to [limit] of the user's measurements not yet on the server, taken from [minTime] to [maxTime] (ms) when given. */
    fun fetchDataList(userId: String, minTime: Long?, maxTime: Long?, limit: Int): List<MeasureDataBean> =
        MeasureDataRepositoryImpl.listNotUploaded(userId, limit).filter { it.timeStamp in (minTime ?: Long.MIN_VALUE)..(maxTime ?: Long.MAX_VALUE) }

    /** Stores the server's measurement list as uploaded in place of the local copies. */
    fun replaceMeasureDataList(list: List<MeasureDataBean>) = MeasureDataRepositoryImpl.saveUploaded(list)
}
