package com.dravanex.oversea.repository

import com.dravanex.greendao.table.DeviceInfo
import com.dravanex.greendao.table.DeviceInfoDao.Properties
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.google.gson.Gson

/** The cached device catalogue (table DEVICE_INFO), one row per Bluetooth name and internal model. */
object DeviceInfoRepositoryImpl {
    private val dao get() = DBManager.daoSession.deviceInfoDao
    private val gson = Gson()

    private fun find(scaleName: String?, internalModel: String?): DeviceInfo? = dao.queryBuilder()
        .where(Properties.ScaleName.eq(scaleName.orEmpty()), Properties.InternalModel.eq(internalModel.orEmpty()))
        .limit(1).unique()

    fun fetchDeviceInfoBean(scaleName: String?, internalModel: String?): DeviceInfoBean? =
        find(scaleName, internalModel)?.let { gson.fromJson(it.data, DeviceInfoBean::class.java) }

    fun fetchAllDeviceInfoBean(): List<DeviceInfoBean> = dao.loadAll().map { gson.fromJson(it.data, DeviceInfoBean::class.java) }

    fun saveDeviceInfo(bean: DeviceInfoBean) {
        dao.insertOrReplace(DeviceInfo(find(bean.scaleName, bean.internalModel)?.id, bean.scaleName.orEmpty(),
            bean.internalModel.orEmpty(), gson.toJson(bean)))
    }

    fun saveDeviceInfoList(list: List<DeviceInfoBean>) = list.forEach { saveDeviceInfo(it) }
}
