/*
 * Turns a stored scale reading into a finished measurement. getMeasureData loads the user, the
 * bound device and its device info, and picks an algorithm number from the device settings, the
 * user's profile and their measurement history. It converts that number into the library's
 * numbering, runs the calculation for the measurement category, and maps the result to a UI bean.
 * Helper methods infer an algorithm from past readings and translate algorithm numbers in both
 * directions. The object holds no state of its own, so every call reads the repositories and the
 * stored user ids again.
 */
package com.dravanex.oversea.util

import com.dravanex.base.qnbaselibrary.utils.QNActivityUtils
import com.dravanex.greendao.table.StorageData
import com.dravanex.oversea.constant.UserConst
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.mvp.activity.HtmlActivity
import com.dravanex.oversea.repository.BindDeviceRepositoryImpl
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.repository.mapper.MeasureDataMapper
import com.dravanex.oversea.repository.mapper.UserMapper
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.oversea.user.bean.MeasureDataBean
import com.dravanex.oversea.user.bean.UserInfoBean
import com.dravanex.oversea.util.calc.EightScaleCalc
import com.dravanex.qnble.utils.QNLogUtils
import com.dravanex.scale.model.BleScaleData
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.ScaleMeasuredBean
import java.util.Date
import kotlin.math.abs
import kotlin.math.roundToInt

object MethodUtils {
    /**
     * Copies the stored fields one to one into a new BleScaleData and pairs it with the user,
     * computing nothing else; getMeasureData runs the algorithm on scaleBean.data afterwards.
     */
    private fun getScaleMeasuredBean(
        measureData: StorageData,
        bleUser: BleUser
    ): ScaleMeasuredBean {
        LogInterceptor.logAndWriteBle(
            MethodUtils::class.java.simpleName,
            "构建测量数据 storage:${H5JsonDecoderUtils.toJson(measureData)}  bleUser:${
                H5JsonDecoderUtils.toJson(bleUser)
            }"
        )
        val scaleMeasuredBean = ScaleMeasuredBean()
        val bleData = BleScaleData()
        bleData.measureTime = Date(measureData.timestamp)
        bleData.mac = measureData.mac
        bleData.weight = measureData.weight
        bleData.resistance50 = measureData.resistance
        bleData.resistance500 = measureData.secResistance
        // The "true" resistance pair gets the same stored values as resistance50/500, so both
        // pairs start out identical.
        bleData.trueResistance50 = measureData.resistance
        bleData.trueResistance500 = measureData.secResistance
        bleData.heartRate = measureData.heartRate
        bleData.isPregnantWoman = measureData.pregnantFlag == 1
        // Stores the left-side weight as a percentage of total weight; for example 30.0 / 60.0 /
        // 0.01 = 50.0.
        bleData.leftWeight = measureData.leftWeight / measureData.weight / 0.01

        // Copies the segmental 20 resistances for arms, trunk and legs, which the eight-electrode
        // calculation uses; four-electrode readings can leave them at zero.
        bleData.resistanceRH20 = measureData.resistance20RightArm
        bleData.resistanceLH20 = measureData.resistance20LeftArm
        bleData.resistanceT20 = measureData.resistance20Trunk
        bleData.resistanceRF20 = measureData.resistance20RightLeg
        bleData.resistanceLF20 = measureData.resistance20LeftLeg

        bleData.resistanceRH100 = measureData.resistance100RightArm
        bleData.resistanceLH100 = measureData.resistance100LeftArm
        bleData.resistanceT100 = measureData.resistance100Trunk
        bleData.resistanceRF100 = measureData.resistance100RightLeg
        bleData.resistanceLF100 = measureData.resistance100LeftLeg

        scaleMeasuredBean.data = bleData
        scaleMeasuredBean.user = bleUser
        return scaleMeasuredBean
    }

    /**
     * 算法调整方法。
     */
    private fun initAdjustMethod(
        bodyfat: Double, height: Double, birthday: Date?, gender: Int, personType: Int,
        weight: Double, resistance: Int, resistance500: Int
    ): Int {
        val bleUser = BleUser()
        bleUser.height = height.roundToInt()
        bleUser.birthday = birthday
        bleUser.gender = gender
        bleUser.athleteType = personType
        // Only these four candidates are ever inferred, so a history entry computed with any other
        // method cannot be matched and yields -1.
        val methods = intArrayOf(2, 3, 4, 5)

        val bfDiffList = mutableListOf<Double>()
        val mMethodDiffMap = HashMap<Int, Double>()
        for (method in methods) {
            val bleBodyScale = BleScaleData()
            bleBodyScale.weight = weight
            bleBodyScale.resistance50 = resistance
            bleBodyScale.resistance500 = resistance500
            // After init, bodyfat holds what this candidate method computes from the same weight
            // and resistances as the stored record.
            bleBodyScale.init(method, bleUser, 0)
            val bodyfatDiff = abs(bodyfat - bleBodyScale.bodyfat)
            bfDiffList.add(bodyfatDiff)
            mMethodDiffMap[method] = bodyfatDiff
        }
        bfDiffList.sort()
        val minDiff = bfDiffList[0]
        var mMethod = -1
        // Accepts the best candidate only if it reproduces the stored bodyfat within 0.1. For
        // example, a stored 25.0 against a computed 25.05 gives 0.05 and a match, while a best
        // difference of 0.3 returns -1.
        if (minDiff <= 0.1f) {
            // When several methods tie at minDiff, the last matching entry in HashMap iteration
            // order wins; the HashMap contract does not define that order.
            for (entry in mMethodDiffMap.entries) {
                if (minDiff == entry.value) {
                    mMethod = entry.key
                }
            }
        }
        return mMethod
    }

    /**
     * 测量数据跟随算法总方法。
     */
    private fun methodFollowForStorage(
        bleUser: BleUser,
        userInfo: UserInfoBean,
        deviceInfo: DeviceInfoBean
    ): Int {
        // The checks run in priority order. A baby user always gets 5, even on a weight-estimation
        // or VATN device. Device method 1 comes next, then a VATN button scale uses its configured
        // method without looking at history. Only the last branch consults the history.
        return if (userInfo.isBabyUser) {
            5
        } else if (deviceInfo.method == 1) {
            1 // 体重估测通用算法
        } else if (deviceInfo.isVATNButtonScale) {
            deviceInfo.useMethod()
        } else {
            fetchMethod(deviceInfo.useMethod(), bleUser, deviceInfo.internalModel)
        }
    }

    // 根据本地历史测量数据调整算法
    fun fetchMethod(method: Int, user: BleUser, internalModel: String): Int {
        // Looks up the latest stored measurement for this internal model, athlete type and user. A
        // positive method recorded in that measurement wins. Otherwise the method is inferred from
        // it. With no history, or when inference returns -1, the method passed in is returned
        // unchanged.
        var method = method
        val mAthleteType = user.athleteType
        val mUserId = user.userId
        var measuredData = MeasureDataRepositoryImpl.getMeasureDataWithInternalModel(
            internalModel, mAthleteType, mUserId, false
        )
        if (measuredData != null) {
            if (measuredData.method > 0) {
                method = measuredData.method
                QNLogUtils.error("算法调整,measuredData.method：${measuredData.method}")
            } else {
                //历史数据未记录算法，用历史数据反推算法
                val birthday = DateUtils.stringToDate(measuredData.birthday)
                val adjustMethod = initAdjustMethod(
                    measuredData.bodyfat,
                    measuredData.height,
                    birthday,
                    measuredData.gender,
                    measuredData.personType,
                    measuredData.weight,
                    measuredData.resistance,
                    measuredData.secResistance
                )
                if (adjustMethod > 0) {
                    QNLogUtils.error("算法调整,initAdjustMethod：$adjustMethod")
                    method = adjustMethod
                } else {
                    QNLogUtils.error("算法调整,else：$adjustMethod")
                }
            }
        }
        return method
    }

    /**
     * Returns 8 for "asia" and 1 for "occident". For an empty string it returns 8 only when the
     * current user exists and their registerAreaCode is in ASIA_AREA. Every other input, including
     * a missing user, falls through to 1.
     */
    fun fetchWithAthleteAlgorithm(physiqueCalculationType: String): Int {
        LogInterceptor.logAndWriteBle(
            "IndicatorUtils",
            "fetchWithAthleteAlgorithm physiqueCalculationType => $physiqueCalculationType"
        )
        when (physiqueCalculationType) {
            "" -> {
                val userId =
                    StorageRepositoryImpl.getStringValue("current_userId", "")
                val userInfo = UserRepositoryImpl.fetchUserInfo(userId)
                if (userInfo == null) {
                    LogInterceptor.logAndWriteBle(
                        "IndicatorUtils",
                        "fetchWithAthleteAlgorithm userInfo null"
                    )
                } else {
                    LogInterceptor.logAndWriteBle(
                        "IndicatorUtils",
                        "fetchWithAthleteAlgorithm registerAreaCode: ${userInfo.registerAreaCode}"
                    )
                    if (UserConst.ASIA_AREA.contains(userInfo.registerAreaCode)) {
                        return 8
                    }
                }
            }
            "asia" -> return 8
            "occident" -> return 1
        }
        return 1
    }

    /**
     * 算法防腐转换
     * Int原始值
     */
    fun fetchWspUserAlgorithm(deviceMethod: Int): Int {
        // Translates a device algorithm value into the numbering passed to the library.
        // restoreWspUserAlgorithm undoes this for 1–6 and 10, but a device value of 12 passes
        // through unchanged here and comes back as 10.
        return when (deviceMethod) {
            1 -> 6
            2 -> 3
            3 -> 1
            4 -> 2
            5 -> 4
            6 -> 5
            10 -> 12
            //0,7,8,9保持原样
            else -> deviceMethod
        }
    }

    /**
     * Shifts library values 1–6 up by ten for athlete users; for example, 3 becomes 13.
     */
    fun fetchWspUserAthleteAlgorithm(wspUserAlgorithm: Int) = when (wspUserAlgorithm) {
        1 -> 11
        2 -> 12
        3 -> 13
        4 -> 14
        5 -> 15
        6 -> 16
        else -> wspUserAlgorithm
    }

    /**
     * 获取合并完成的测量数据
     *
     */
    fun getMeasureData(storageData: StorageData, userId: String): MeasureDataBean? {
        // Returns null when the user, the bound device or its device info is missing, and logs the
        // last two cases.
        val userInfo = UserRepositoryImpl.fetchUserInfo(userId) ?: return null
        //获取绑定设备
        val bindDevice = BindDeviceRepositoryImpl.fetchBindDeviceBean(storageData.mac)
        if (bindDevice == null) {
            LogInterceptor.logAndWriteBle(
                MethodUtils::class.java.simpleName,
                "getMeasureData 获取绑定设备为null"
            )
            return null
        }
        //查绑定设备信息
        val deviceInfo = DeviceInfoRepositoryImpl.fetchDeviceInfoBean(
            bindDevice.scaleName, bindDevice.internalModel
        )
        if (deviceInfo == null) {
            LogInterceptor.logAndWriteBle(
                MethodUtils::class.java.simpleName,
                "getMeasureData 获取绑定设备信息为null"
            )
            return null
        }
        // This BleUser is mutated below: its algorithm and isEightScaleUseQuadMethod are set
        // before the calculation reads them.
        val bleUser: BleUser = UserMapper.transformToBleUser(userInfo, userInfo.isVisitorMode)
        val scaleBean = getScaleMeasuredBean(storageData, bleUser)
        var method: Int
        // On weight-estimation devices the method depends only on weightEstimationStatus, which
        // skips history, baby and eight-electrode handling.
        if (deviceInfo.method == 1) {
            // 体重估测方案，根据估测状态确定Method
            method = if (deviceInfo.weightEstimationStatus == 1) {
                8
            } else {
                1
            }
        } else {
            // A positive left-arm 20 resistance is taken to mean the reading came from eight
            // electrodes.
            if (storageData.resistance20LeftArm > 0) {
                val loginUserInfo = UserRepositoryImpl.fetchUserInfo(
                    StorageRepositoryImpl.getStringValue("login_userId", "")
                )
                // The eight-to-four flag is read from the login user, not from userId's user;
                // methodFollowForStorage gets userId's user, whose profile the baby check reads.
                if (loginUserInfo != null && loginUserInfo.eightToFourAlgorithmFlag == 1) {
                    LogInterceptor.logAndWriteBle("用户八电极转四电极算法标志位开启，使用四电极算法跟随")
                    //1，用户标志位开启，使用四电极算法
                    bleUser.isEightScaleUseQuadMethod = true
                    method = methodFollowForStorage(
                        bleUser,
                        userInfo,
                        deviceInfo,
                    )
                } else {
                    if (deviceInfo.method == 7) {
                        LogInterceptor.logAndWriteBle("设备配置的是八电极算法")
                        method = 7 //使用八电极算法
                    } else {
                        //2，设备配置的不是八电极算法，查询用户历史是否有八电极算法
                        val measureData =
                            MeasureDataRepositoryImpl.getLastEightElectrodesValidMeasureData(
                                bleUser.userId
                            )
                        // The historical eight-electrode method is used as stored, with no quad
                        // flag set, so the conversion below is applied only if the device is not
                        // an eight-electrode scale.
                        if (measureData != null) {
                            LogInterceptor.logAndWriteBle("找到了有效八电极测量数据，使用测量数据的算法")
                            //找到历史八电极测量数据，使用历史算法
                            method = measureData.method
                        } else {
                            LogInterceptor.logAndWriteBle("找不到有效八电极测量数据，使用四电极算法跟随")
                            //找不到历史八电极测量数据，使用四电极算法跟随
                            if (loginUserInfo != null) {
                                bleUser.isEightScaleUseQuadMethod = true
                                method = methodFollowForStorage(
                                    bleUser,
                                    userInfo,
                                    deviceInfo,
                                )
                            } else {
                                method = 7 //使用八电极算法
                            }
                        }
                    }
                }
            } else {
                method = methodFollowForStorage(
                    bleUser,
                    userInfo,
                    deviceInfo,
                )
            }
        }
        val meaCategory = storageData.meaCategory
        //算法作为用户的算法参数传递给算法库
        bleUser.algorithm = method
        //非八电极秤或八电极秤使用四电极算法时转换算法
        if (!deviceInfo.isEightScale || bleUser.isEightScaleUseQuadMethod) {
            val wspUserAlgorithm = fetchWspUserAlgorithm(method)
            bleUser.algorithm =
                if (bleUser.athleteType == 1) fetchWspUserAthleteAlgorithm(wspUserAlgorithm) else wspUserAlgorithm
        }
        //VATN算法
        if (deviceInfo.isVATNButtonScale) {
            val wspUserAlgorithm = fetchWspUserAlgorithm(deviceInfo.useMethod())
            bleUser.algorithm =
                if (bleUser.athleteType == 1) fetchWspUserAthleteAlgorithm(wspUserAlgorithm) else wspUserAlgorithm
        }

        LogInterceptor.logAndWriteBle(MethodUtils::class.java.simpleName, "最终确认的算法：${bleUser.algorithm}")
        LogInterceptor.logAndWriteBle(MethodUtils::class.java.simpleName, "构建完成的蓝牙测量数据:${H5JsonDecoderUtils.toJson(scaleBean)}")
        //开始算法库组装对应的人员各项指标
        when (meaCategory) {
            0 -> scaleBean.data.initWithSecAthlete(
                method,
                bleUser.height, bleUser.calcAge(), bleUser.gender, bleUser.athleteType, 0
            )
            1 -> EightScaleCalc.calcEightData(
                bleUser,
                scaleBean.data,
                true
            )
            2 -> EightScaleCalc.calcEightData(
                bleUser,
                scaleBean.data,
                false
            )
            3 -> EightScaleCalc.calcEightData(
                bleUser,
                scaleBean.data,
                true
            )
        }
        LogInterceptor.logAndWriteBle(
            MethodUtils::class.java.simpleName,
            "经过算法库后的蓝牙测量数据:${H5JsonDecoderUtils.toJson(scaleBean)}"
        )
        // Reads bit 1 of accuracyFlag; 2 (binary 10) gives true, while 1 or 0 gives false.
        val hasRulerFlag = (storageData.accuracyFlag shr 1 and 1) == 1
        val measureBean = MeasureDataMapper.toUiObjectForStorageData(
            scaleBean,
            userInfo,
            hasRulerFlag,
            storageData.scaleName,
            storageData.internalModel
        )
        // The parameter comes from the top activity only when it is an HtmlActivity; for any other
        // top activity the ?. call yields null and onSuccess stores null. If the call throws, the
        // failure is logged and parameter is left as the mapper set it.
        measureBean?.let {
            it.meaCategory = meaCategory
            runCatching { (QNActivityUtils.getTopActivity() as? HtmlActivity)?.calcStorageDataParameter(measureBean) }.onFailure { e->
                LogInterceptor.logAndWriteBle(
                    MethodUtils::class.java.simpleName,
                    "getMeasureData 获取测量数据parameter失败：${e.message}"
                )
            }.onSuccess {
                measureBean.parameter = it
            }
        }
        return measureBean
    }

    //获取算法，非体重估测算法则通过fetchMethod获取
    fun getMethod(method: Int, user: BleUser, internalModel: String) =
        if (method == 1) {
            1
        } else {
            // Unlike methodFollowForStorage, this applies no baby or VATN rule; only method 1
            // skips the history lookup.
            fetchMethod(method, user, internalModel)
        }

    /**
     * 节点转原始算法值
     * node ->Int
     */
    fun restoreWspUserAlgorithm(serverMethod: Int) = when (serverMethod) {
        // Inverse of fetchWspUserAlgorithm for 1–6 and 12. Athlete values 11–16 pass through here
        // unchanged, so restoreWspUserAthleteAlgorithm must run first.
        1 -> 3
        2 -> 4
        3 -> 2
        4 -> 5
        5 -> 6
        6 -> 1
        12 -> 10
        //7,8,9,10，11,13,14,15,16保持原样
        else -> serverMethod
    }

    /**
     * 运动员算法节点转原始算法值
     * node ->Int
     */
    fun restoreWspUserAthleteAlgorithm(wspUserAlgorithm: Int) = when (wspUserAlgorithm) {
        // Applied before restoreWspUserAlgorithm, it recovers the device value. For example, 13
        // becomes 3 here, then 2, which is the device value that produced 13.
        11 -> 1
        12 -> 2
        13 -> 3
        14 -> 4
        15 -> 5
        16 -> 6
        //其余值保持原样
        else -> wspUserAlgorithm
    }
}
