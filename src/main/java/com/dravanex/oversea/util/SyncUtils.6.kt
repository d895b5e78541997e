package com.dravanex.oversea.util

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dravanex.greendao.table.old.repository.OldSystemConfigRepositoryImpl
import com.dravanex.oversea.base.BaseApplication
import com.dravanex.oversea.constant.UserConst
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.provider.manager.FoodietProviderManager
import com.dravanex.oversea.provider.manager.RopeProviderManager
import com.dravanex.oversea.repository.BindDeviceRepositoryImpl
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import com.dravanex.oversea.repository.DeviceUserRepository
import com.dravanex.oversea.repository.ObsoleteScaleUserRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("CheckResult", "StaticFieldLeak")
object SyncUtils {

    /**
     * Read from the application each time it is accessed, and may be null.
     */
    val mContext: Context?
        get() = BaseApplication.getInstance()

    /**
     * 是否已连接过S-Health(保存flag)
     */
    var hasConnectedToSHealth = false

    private fun uploadAlarmSetting(){
        CoroutineScope(Dispatchers.IO).launch (){
            uploadAlarmSetting1()
        }
    }

    /**
     * 删除已经解除绑定的体重秤
     */
    fun deleteObsoleteScaleUser(mac: String, deleteLocal: Boolean) {
        val obsoleteScaleUsers = ObsoleteScaleUserRepositoryImpl.fetchUsers(mac)
        // With no obsolete users for this mac, no request is made.
        if (obsoleteScaleUsers.isNotEmpty()) {
            // Local records are removed only after the server call succeeds and deleteLocal is
            // set. On failure they stay and can be sent again.
            getScaleUserApi().deleteScaleUser(obsoleteScaleUsers)
                .observeOn(Schedulers.io())
                .subscribe(
                    {
                        if (deleteLocal) {
                            ObsoleteScaleUserRepositoryImpl.deleteUserByMac(mac)
                        }
                    },
                    {   // 不做处理
                    })
        }
    }

    fun fetchLauncherImage(context: Context): File? {
        // 展示的是第一款在使用的产品
        val bindDevices =  BindDeviceRepositoryImpl.listBindDeviceByBindTimeDesc()
        var logoUrl: String? = null
        // Devices come newest-bound first, so the most recently bound device that has a logo wins.
        // Devices with no info or no brand are skipped.
        for (bindDevice in bindDevices) {
            val deviceInfoBean =  DeviceInfoRepositoryImpl.fetchDeviceInfoBean(
                bindDevice.scaleName,
                bindDevice.internalModel
            ) ?: continue

            val brandInfo = deviceInfoBean.brandInfo ?: continue
            if (!TextUtils.isEmpty(brandInfo.logo)) {
                logoUrl = brandInfo.logo
                break
            }
        }

        if (logoUrl != null) {

            // Keeps only the text after the last slash, so "a/b/logo.png" gives "logo.png". With
            // no slash, lastIndexOf returns -1, the index becomes 0 and the whole URL is used as
            // the name.
            val index = logoUrl.lastIndexOf("/") + 1

            val launcherImage = logoUrl.substring(index)

            val cacheFile= File(context.cacheDir, "launcher/$launcherImage")

            // On the first call the file is not cached yet, so this returns null and only starts
            // the download. A later call returns the copied file.
            if (cacheFile.exists()){
                // 本地已经存在
                return cacheFile;
            }else{
                Glide.with(context).downloadOnly().load(logoUrl)
                    .listener(object : RequestListener<File?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<File?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: File,
                            model: Any,
                            target: Target<File?>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // 缓存成功
                            resource.copyTo(cacheFile,true)
                            // Returning false lets Glide finish the request normally instead of
                            // treating it as handled here.
                            return false
                        }
                    })
                    .preload()
                return null
            }
        }

        return null
    }

    /**
     * 从服务端迁移 第三方同步的数据
     */
    fun migrateThirdInfoData(callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        // GlobalScope is not cancelled with any screen, so the migration keeps running on its own.
        // startTime is taken before launch, so the measured time includes the wait for dispatch.
        GlobalScope.launch(Dispatchers.IO) {
            migrateThirdInfoData1(startTime,callback)
        }
    }

    fun migrateVsDataTimestamp(callback: ((success: Boolean) -> Unit)?){
        val startTime = System.currentTimeMillis()
        val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
        val userInfoList = UserRepositoryImpl.fetchUserList(userId)

        for (userInfo in userInfoList) {
            LogInterceptor.logAndWriteBle("migrateVsDataTimestamp: userId: ${userInfo.userId}, userInfo: $userInfo")
            // The old config is keyed by a Long user id, so a user whose id is not numeric cannot
            // be looked up and is skipped.
            val userIdLong = try {
                userInfo.userId.toLong()
            } catch (e: Exception) {
                LogInterceptor.logAndWriteBle("migrateVsDataTimestamp: userId convert to long failed, userId: ${userInfo.userId}")
                continue
            }
            val reference = userInfo.userSettings
            // Only users without any settings are migrated, so values already set are never
            // overwritten by the old one.
            if (reference == null || reference.isEmpty()) {
                // The old value is in milliseconds and the new setting is in seconds, so 1500 ms
                // is stored as 1. The default 0 also stays 0, which means nothing to migrate.
                val oldTimestamp =
                    OldSystemConfigRepositoryImpl.getLongValue("key_measure_fragment_vs_timestamp",
                        0,
                        userIdLong) / 1000
                LogInterceptor.logAndWriteBle("migrateVsDataTimestamp: oldTimestamp: $oldTimestamp")
                if (oldTimestamp != 0L) {
                    userInfo.userSettings["measurement_reference_data_time_stamp"] = oldTimestamp.toString()
                    userInfo.isUploadUserSettings = 0
                    UserRepositoryImpl.saveUserInfo(userInfo)

                    // The old key is removed only after the new value is saved, so a finished user
                    // is not migrated again.
                    OldSystemConfigRepositoryImpl.deleteValueByName("key_measure_fragment_vs_timestamp",
                        userIdLong)

                    val userInfo2 = UserRepositoryImpl.fetchUserInfo(userInfo.userId)

                    LogInterceptor.logAndWriteBle("migrateVsDataTimestamp: userId: ${userInfo.userId}, userInfo2: $userInfo2")
                }
            }
        }

        LogInterceptor.logAndWrite("SyncUtils", "migrateVsDataTimestamp " +" 耗时:" + (System.currentTimeMillis() - startTime))

        // Always reports true, even when users were skipped.
        callback?.invoke(true)
    }

    /**
     * 同步我的设备
     */
    @SuppressLint("CheckResult")
    fun pullOriginBindDevice(callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        getBindDeviceApi().getBindDeviceList()
            .observeOn(Schedulers.io())
            .subscribe(
                {pullOriginBindDevice1(startTime,callback)},
                {pullOriginBindDevice2(callback)}
            )
    }

    fun pullOriginBodyfatCalculationData(callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        var userId: String? = null
        Observable.just(StorageRepositoryImpl.getStringValue("current_userId", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                // The id is captured here so the success handler can read it after flatMap has
                // run.
                userId = it
                pullOriginBodyfatCalculationData1(it)
            }
            .observeOn(Schedulers.io())
            .subscribe(
                {pullOriginBodyfatCalculationData2(it,userId,callback,startTime)},
                {pullOriginBodyfatCalculationData3(callback)}
            )
    }

    /**
     * 下拉饮食记录
     */
    @SuppressLint("CheckResult")
    fun pullOriginFoodRecord(callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        // Without a food data provider there is nothing to sync, so this counts as success and
        // skips the request.
        if (FoodietProviderManager.fetchJsFoodietDataProvider() == null) {
            if (callback != null) {
                callback(true)
            }
            return
        }
        var userId: String? = null
        // Reads "login_userId", while the other pulls read "current_userId".
        Observable.just(StorageRepositoryImpl.getStringValue("login_userId", ""))
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .flatMap {
                userId = it
                pullOriginFoodRecord1(it)
            }
            .observeOn(Schedulers.io())
            .subscribe(
                {pullOriginFoodRecord2(it,userId,callback,startTime)},
                {pullOriginFoodRecord3(callback)}
            )
    }

    fun pullOriginGirthData(callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        var userId: String? = null
        Observable.just(StorageRepositoryImpl.getStringValue("current_userId", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                userId = it
                pullOriginGirthData1(it)
            }
            .observeOn(Schedulers.io())
            .subscribe(
                {pullOriginGirthData2(it,startTime,userId,callback)},
                {pullOriginGirthData3(callback)})
    }

    fun pullOriginGirthGoal(userId: String, callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        getGirthGoalApi().getGoalList(userId)
            .map { pullOriginGirthGoal1(it) }
            .observeOn(Schedulers.io())
            .subscribe(
                {pullOriginGirthGoal2(it,startTime,callback)},
                {pullOriginGirthGoal3(callback)}
            )
    }

    fun pullOriginGrowthRecordData(callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        // userType 为 3 的是宝宝用户
        UserRepositoryImpl.getAllUsers()
            .filter { it.userType == 3 }
            .forEach { fetchBabyDataFromServer(it.userId) }
        LogInterceptor.logAndWrite("SyncUtils", "pullOriginGrowthRecordData " +" 耗时:" + (System.currentTimeMillis() - startTime))
        // The callback reports true without checking each fetch's result.
        callback?.invoke(true)
    }

    fun pullOriginMeasureData(callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        var userId: String? = null
        Observable.just(StorageRepositoryImpl.getStringValue("current_userId", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                userId = it
                pullOriginMeasureData1(it)
            }
            .observeOn(Schedulers.io())
            .subscribe(
                {pullOriginMeasureData2(it,startTime,userId,callback)},
                {pullOriginMeasureData3(callback)}
            )
    }

    /**
     * 同步用户卡片配置
     */
    @SuppressLint("CheckResult")
    fun pullOriginCardConfig(userId: String?, callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        getMUserCardApi().showUserCard()
            .observeOn(Schedulers.io())
            .subscribe(
                {pullOriginCardConfig1(it, startTime, callback,userId)},
                {pullOriginCardConfig2(callback)}
            )
    }

    @SuppressLint("CheckResult")
    fun pullRemind(callback: (success: Boolean) -> Unit) {
        val startTime = System.currentTimeMillis()
        getMRemindApi().listRemind()
            .observeOn(Schedulers.io())
            .subscribe({pullRemind1(it,startTime,callback)},{pullRemind2(callback)})
    }

    /**
     * 从服务器下拉所有的 饮水记录
     */
    fun pullOriginDrinkData(callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        var userId: String? = null
        Observable.just(StorageRepositoryImpl.getStringValue("current_userId", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                userId = it
                pullOriginDrinkData1(it)
            }
            .observeOn(Schedulers.io())
            .subscribe(
                {pullOriginDrinkData2(it,startTime,userId,callback)},
                {pullOriginDrinkData3(callback)}
            )
    }

    @SuppressLint("CheckResult")
    fun pullOriginRopeData(callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        // As with food records, a missing rope provider is logged and reported as success.
        if (RopeProviderManager.fetchJsRopeDataProvider() == null) {
            LogInterceptor.logAndWriteBle("SyncUtils", "syncRopeDataList: 请提供JsRopeDataProvider的实现类")
            callback?.invoke(true)
            return
        }
        var userId: String? = null
        Observable.just(StorageRepositoryImpl.getStringValue("current_userId", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                userId = it
                pullOriginRopeData1(it)
            }
            .observeOn(Schedulers.io())
            .subscribe(
                {pullOriginRopeData2(it,callback,startTime)},
                {pullOriginRopeData3(callback)}
            )
    }

    fun savaDeviceUserList() {
        val deviceUsers =
            DeviceUserRepository.fetchAll()
        getDeviceUserApi().savaDeviceUserList(deviceUsers)
            .observeOn(Schedulers.io())
            .subscribe({savaDeviceUserList1(it)}, {savaDeviceUserList2(it)})
    }

    @SuppressLint("CheckResult")
    fun saveMatchResult(mac: String, wifiName: String, firmwareVersion: Int, hardwareModel: Int, result: Int) {
        // Tourist users never send the match result to the server.
        if (UserConst.isTourist()){
            return
        }
        // No scheduler is set here, so the result handlers run on the thread the API emits on.
        getBindDeviceApi()
            .saveMatchResult(mac, wifiName, firmwareVersion, hardwareModel, result)
            .subscribe({saveMatchResult1(it)},{saveMatchResult2(it)})
    }

}
