package com.dravanex.oversea.repository

import com.dravanex.greendao.table.MeasureData
import com.dravanex.greendao.table.MeasureDataDao.Properties
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.repository.mapper.MeasureDataMapper
import com.dravanex.oversea.user.bean.MeasureDataBean
import org.greenrobot.greendao.query.QueryBuilder

/** Body measurements (table MEASURE_DATA); timeStamp is in milliseconds, measureId is the server's id. */
object MeasureDataRepositoryImpl {
    private val dao get() = DBManager.daoSession.measureDataDao

    /** Valid rows of a user (a weight above 0), the latest first. */
    private fun valid(userId: String): QueryBuilder<MeasureData> = dao.queryBuilder()
        .where(Properties.UserId.eq(userId), Properties.Weight.gt(0)).orderDesc(Properties.TimeStamp)

    /** Saves a measurement, replacing the stored one of the same measureId. */
    fun saveMeasureData(bean: MeasureDataBean) {
        if (bean.dbId == null && !bean.measureId.isNullOrEmpty()) {
            bean.dbId = dao.queryBuilder().where(Properties.MeasureId.eq(bean.measureId)).limit(1).unique()?.dbId
        }
        dao.insertOrReplace(MeasureData(bean.dbId, bean.measureId, bean.userId, bean.timeStamp, bean.birthday, bean.gender, bean.height, bean.personType, bean.scaleName, bean.internalModel, bean.mac, bean.method, bean.parameter, bean.resistance, bean.secResistance, bean.actualResistance, bean.actualSecResistance, bean.weight, bean.bmi, bean.bmr, bean.bodyShape, bean.bodyage, bean.bodyfat, bean.heartRate, bean.cardiacIndex, bean.fatFreeWeight, bean.muscle, bean.protein, bean.sinew, bean.bone, bean.subfat, bean.visfat, bean.water, bean.pregnantFlag, bean.leftWeight, bean.remark, bean.isUpload, bean.isUploadGoogleFit, bean.isUploadFitbitWeight, bean.isUploadFitbitBodyfat, bean.isUploadSamsungHealth, bean.bodyFatLeftArm, bean.bodyFatLeftLeg, bean.bodyFatRightArm, bean.bodyFatRightLeg, bean.bodyFatTrunk, bean.sinewLeftArm, bean.sinewLeftLeg, bean.sinewRightArm, bean.sinewRightLeg, bean.sinewTrunk, bean.resistance20LeftArm, bean.resistance20LeftLeg, bean.resistance20RightArm, bean.resistance20RightLeg, bean.resistance20Trunk, bean.resistance100LeftArm, bean.resistance100LeftLeg, bean.resistance100RightArm, bean.resistance100RightLeg, bean.resistance100Trunk, bean.originResistances, bean.meaCategory, bean.score, bean.accuracyFlag, bean.seaWaist, bean.seaHip, bean.seaWhrValue, bean.seaChest, bean.seaAbdomen, bean.seaNeck, bean.seaLeftArm, bean.seaRightArm, bean.seaLeftThigh, bean.seaRightThigh, bean.stature, bean.deviceUserInfo, bean.isUploadHealthConnect, bean.measureModeFlags)
            .also { bean.dbId = it.dbId })
    }

    fun saveMeasureDataList(list: List<MeasureDataBean>?) = list?.forEach { saveMeasureData(it) }

    /** Deletes the measurements with these server ids. */
    fun deleteMeasureDataList(measureIds: List<*>?) {
        val ids = measureIds?.map { it.toString() }.orEmpty()
        if (ids.isNotEmpty()) dao.deleteInTx(dao.queryBuilder().where(Properties.MeasureId.`in`(ids)).list())
    }

    /** All measurements taken from [minTime] to [maxTime] (ms), oldest first. */
    fun fetchMeasuredData(minTime: Long, maxTime: Long): List<MeasureData> = dao.queryBuilder()
        .where(Properties.TimeStamp.between(minTime, maxTime)).orderAsc(Properties.TimeStamp).list()

    fun fetchLatestValidMeasureData(userId: String = StorageRepositoryImpl.getStringValue("current_userId", "")): MeasureData? =
        valid(userId).limit(1).unique()

    /** The user's latest valid measurement on a scale of [internalModel] with the same athlete type. */
    fun getMeasureDataWithInternalModel(internalModel: String, athleteType: Int, userId: String, isEight: Boolean): MeasureDataBean? =
        valid(userId).where(Properties.InternalModel.eq(internalModel), Properties.PersonType.eq(athleteType)).list()
            .firstOrNull { !isEight || it.resistance20Trunk > 0 }?.let { MeasureDataMapper.toUI(it) }

    /** The user's latest valid measurement with eight-electrode resistances. */
    fun getLastEightElectrodesValidMeasureData(userId: String, isSingleBleEight: Boolean = false): MeasureDataBean? =
        valid(userId).where(Properties.Resistance20Trunk.gt(0)).list()
            .firstOrNull { !isSingleBleEight || it.method == 7 }?.let { MeasureDataMapper.toUI(it) }

    /**
     * The user's measurements, latest first: taken from [minTime] to [maxTime] (ms) and at most [limit], each
     * bound ignored when -1; of the scale [mac] unless empty; skipping the first [offset].
     */
    fun listMeasureData(userId: String, minTime: Long, maxTime: Long, limit: Int, mac: String, offset: Int): List<MeasureDataBean> {
        val q = dao.queryBuilder().where(Properties.UserId.eq(userId)).orderDesc(Properties.TimeStamp).offset(offset)
        if (minTime != -1L) q.where(Properties.TimeStamp.ge(minTime))
        if (maxTime != -1L) q.where(Properties.TimeStamp.le(maxTime))
        if (mac.isNotEmpty()) q.where(Properties.Mac.eq(mac))
        return q.limit(if (limit == -1) Int.MAX_VALUE else limit).list().map { MeasureDataMapper.toUI(it) }
    }

    /** Up to [limit] of the user's measurements that the server doesn't have yet, oldest first. */
    fun listNotUploaded(userId: String, limit: Int): List<MeasureDataBean> = dao.queryBuilder()
        .where(Properties.UserId.eq(userId)).whereOr(Properties.IsUpload.isNull, Properties.IsUpload.notEq(1))
        .orderAsc(Properties.TimeStamp).limit(limit).list().map { MeasureDataMapper.toUI(it) }

    /** Stores the server's measurements as uploaded, each in place of the local row of its id or of its user and time. */
    fun saveUploaded(list: List<MeasureDataBean>) = list.forEach { bean ->
        bean.dbId = dao.queryBuilder().where(Properties.UserId.eq(bean.userId), Properties.TimeStamp.eq(bean.timeStamp)).limit(1).unique()?.dbId
        bean.isUpload = 1
        saveMeasureData(bean)
    }
}
