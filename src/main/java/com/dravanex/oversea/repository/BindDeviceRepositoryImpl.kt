package com.dravanex.oversea.repository

import com.dravanex.base.utils.JsonUtils
import com.dravanex.greendao.table.BindDevice
import com.dravanex.greendao.table.BindDeviceDao.Properties
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.user.bean.BindDeviceBean

/** The devices bound to the account (table BIND_DEVICE), one row per mac. */
object BindDeviceRepositoryImpl {
    private val dao get() = DBManager.daoSession.bindDeviceDao

    private fun find(mac: String?): BindDevice? =
        mac?.let { dao.queryBuilder().where(Properties.Mac.eq(it)).limit(1).unique() }

    private fun BindDevice.toBean() = BindDeviceBean().also {
        it.mac = mac.orEmpty(); it.userId = userId.orEmpty(); it.scaleName = scaleName.orEmpty()
        it.internalModel = internalModel.orEmpty(); it.category = category ?: 0; it.bindTime = bindTime ?: 0
        it.isUpload = isUpload ?: 0; it.isResetFlag = isResetFlag; it.deviceData = deviceData
    }

    fun fetchBindDeviceBean(mac: String?): BindDeviceBean? = find(mac)?.toBean()

    fun saveBindDevice(bean: BindDeviceBean) {
        dao.insertOrReplace(BindDevice(find(bean.mac)?.id, bean.mac, bean.userId, bean.scaleName, bean.internalModel,
            bean.category, bean.bindTime, bean.isUpload, bean.isResetFlag, bean.deviceData))
    }

    /** Saves the devices; with [replaceAll] the devices missing from the list are removed too. */
    fun saveBindDeviceList(list: List<BindDeviceBean>, replaceAll: Boolean) {
        if (replaceAll) listBindDevice().filter { old -> list.none { it.mac == old.mac } }.forEach { deleteBindDevice(it.mac) }
        list.forEach { saveBindDevice(it) }
    }

    fun listBindDevice(): List<BindDeviceBean> = dao.loadAll().map { it.toBean() }

    fun listBindDevice(userId: String): List<BindDeviceBean> =
        dao.queryBuilder().where(Properties.UserId.eq(userId)).list().map { it.toBean() }

    fun listBindDeviceByBindTimeDesc(): List<BindDeviceBean> =
        dao.queryBuilder().orderDesc(Properties.BindTime).list().map { it.toBean() }

    fun deleteBindDevice(mac: String) {
        find(mac)?.let { dao.delete(it) }
    }

    /** Devices bound to the account on the server that still need binding on this phone. */
    fun saveUnBindDeviceList(list: List<BindDeviceBean>) = StorageRepositoryImpl.saveValue("unbind_device_list", JsonUtils.mGson.toJson(list))
}
