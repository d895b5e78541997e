/*
 * Connects a user-slot scale while keeping a local cache of scale-side users per MAC in step with
 * the scale's slots. connectWithUserInfo first reuses a cached user's key and index. Failing that,
 * for a non-tourist, non-baby user it compares registered against total slots and, when full,
 * rebuilds the cache from the server list and queues free or obsolete slots in
 * WspUserDeleteConfig, or falls back to visitor mode. Every branch ends in connectWithConfig.
 * connectScale then settles the user's algorithm, stores it in the cache and hands off to the
 * subclass's connectUserScale.
 */
package com.dravanex.oversea.device.scale.impl.user

import android.annotation.SuppressLint
import android.content.Context
import com.dravanex.greendao.table.ScaleUser
import com.dravanex.oversea.constant.UserConst
import com.dravanex.oversea.device.scale.Scale
import com.dravanex.oversea.device.scale.factory.ScaleFactory
import com.dravanex.oversea.device.scale.impl.user.va.VAScale
import com.dravanex.oversea.device.scale.impl.user.wsp.WSPScale
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.ObsoleteScaleUserRepositoryImpl
import com.dravanex.oversea.repository.ScaleUserInfoRepositoryImpl
import com.dravanex.oversea.repository.mapper.ScaleUserMapper
import com.dravanex.oversea.store.ScaleUserStore
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.oversea.user.bean.UserInfoBean
import com.dravanex.oversea.util.MethodUtils
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.scale.config.WspUserDeleteConfig
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.wsp.model.send.VisitUser

abstract class UserScale(scanResult: ScanResult) : Scale(scanResult) {

    /**
     * The factory resolves concrete scales through the VAScale and WSPScale child factories.
     */
    companion object : ScaleFactory<UserScale>() {
        private val childFactory: Array<ScaleFactory<*>> = arrayOf(VAScale, WSPScale)

        override fun getChildFactory(): Array<ScaleFactory<*>> = childFactory
    }

    /**
     * Total slot capacity of the scale, compared against fetchRegisterScaleUser to decide whether
     * a new user fits.
     */
    abstract fun fetchTotalScaleUser(): Int

    abstract fun fetchRegisterScaleUser(): Int

    /**
     * 根据 BleUser 创建秤端用户信息
     */
    private fun createScaleUser(bleUser: BleUser): ScaleUser {
        // The placeholder has index -1 and an empty scaleUserId, so no scale slot is assigned yet.
        // Its key of 1000 matches the fixed userKey set in buildBleUser.
        val scaleUser = ScaleUser()
        scaleUser.index = -1
        scaleUser.scaleUserId = ""
        scaleUser.mac = scanResult.mac
        scaleUser.userId = bleUser.userId
        scaleUser.setKey(1000)
        return scaleUser
    }

    private fun updateWspUserAlgorithm(userMethod: Int, mac: String, userId: String) {
        // Only a row already cached for this user and MAC is touched; if none exists nothing is
        // written. For example, stored method 3 and new 5 saves 5 with isNeedUpload true, while
        // stored 5 causes no write.
        ScaleUserInfoRepositoryImpl.fetchScaleUser(userId, mac)?.run {
            LogInterceptor.logAndWriteBle("userMethod：$userMethod, scaleUserMethod: $scaleUserMethod")
            if (scaleUserMethod == null || scaleUserMethod != userMethod) {
                isNeedUpload = true
                scaleUserMethod = userMethod
                ScaleUserInfoRepositoryImpl.saveScaleUser(this)
            }
        }
    }

    override fun buildBleUser(userInfo: UserInfoBean, deviceInfo: DeviceInfoBean): BleUser {
        return super.buildBleUser(userInfo, deviceInfo).apply {
            //  用户 key 固定为 1000
            userKey = 1000

            //  需要同步用户信息
            isNeedSyncUserInfo = true
        }
    }

    /**
     * 根据BleScale更新user算法参数
     */
    override fun connectScale(context: Context, bleUser: BleUser, bleScale: BleScale, deviceInfo: DeviceInfoBean) {
        //  更新算法
        if (!deviceInfo.isEightScale /* 普通WiFi称 */ || bleUser.isEightScaleUseQuadMethod /* 八电极称使用四电极进行操作 */) {
            //  根据秤返回的算法作为四电极的算法
            var algorithm = MethodUtils.fetchWspUserAlgorithm(bleScale.algorithm)
            //  如果用户是运动员模式
            if (bleUser.athleteType == 1) {
                // The athlete variant is derived from the already mapped four-electrode algorithm,
                // not from the raw scale value.
                algorithm = MethodUtils.fetchWspUserAthleteAlgorithm(algorithm)
            }
            bleUser.algorithm = algorithm
        }
        // This check runs after the block above, so for a button scale the algorithm from
        // deviceInfo.useMethod() replaces any value derived from bleScale.
        if (deviceInfo.isVATNButtonScale) {
            //  内置按键的秤根据设备的 useMethod 设置四电极算法
            var algorithm = MethodUtils.fetchWspUserAlgorithm(deviceInfo.useMethod())
            if (bleUser.athleteType == 1) {
                //  如果用户是运动员模式
                algorithm = MethodUtils.fetchWspUserAthleteAlgorithm(algorithm)
            }
            bleUser.algorithm = algorithm
        }
        // The final algorithm is persisted before connecting, so the cached row matches what is
        // sent to the scale.
        updateWspUserAlgorithm(bleUser.algorithm, bleScale.mac, bleUser.userId)
        connectUserScale(context, bleUser, bleScale)
    }

    /**
     * Subclass hook, reached only through connectScale after the algorithm has been resolved and
     * saved.
     */
    abstract fun connectUserScale(context: Context, bleUser: BleUser, bleScale: BleScale)

    @SuppressLint("CheckResult")
    override fun connectWithUserInfo(context: Context, userInfo: UserInfoBean, deviceInfo: DeviceInfoBean) {
        val bleUser = buildBleUser(userInfo, deviceInfo)
        //  检索本地数据库的用户信息
        ScaleUserInfoRepositoryImpl.fetchScaleUser(bleUser.userId, scanResult.mac)?.run {
            LogInterceptor.logAndWriteBle("本地秤端用户不为空")
            bleUser.userKey = key.toInt()
            bleUser.userIndex = index.toInt()
            connectWithConfig(context, bleUser, buildBleScale(bleUser, userInfo, deviceInfo), deviceInfo)
        } ?: run {
            //  如果不是游客，并且用户不是宝宝
            if (UserConst.isTourist().not() && userInfo.isBabyUser.not()) {
                val singleTotal = fetchTotalScaleUser()
                //  注册用户数，获取已经注册的用户数
                var used = fetchRegisterScaleUser()

                //  缓存的待删用户不为空，则代表需要删除
                val deleteUser = WspUserDeleteConfig.getInstance().deleteUser
                // needDelete is only logged here. The pending list is read again inside the
                // callback before it is merged.
                val needDelete = !deleteUser.isNullOrEmpty()

                LogInterceptor.logAndWriteBle("获取秤端用户数：$used/$singleTotal needDelete:$needDelete")
                // With 8 of 8 slots used the server path runs. With 5 of 8, a placeholder is
                // created locally.
                if (used >= singleTotal) {
                    val scaleUserStore = ScaleUserStore()
                    val observable = scaleUserStore.fetchScaleUserList(scanResult.mac)
                    observable.subscribe({ data ->
                        val deleteVisitUser = mutableListOf<VisitUser>()
                        data?.scaleUsers?.run {
                            if (this.isNotEmpty()) {
                                // The cache for this MAC is replaced only when the server returns
                                // a non-empty list. A null or empty list leaves deleteVisitUser
                                // empty, which leads to visitor mode below.
                                ScaleUserInfoRepositoryImpl.deleteScaleUsers(scanResult.mac)
                                //  保存服务器返回的秤端用户
                                forEach {
                                    ScaleUserInfoRepositoryImpl.saveScaleUser(ScaleUserMapper.toScaleUser(it))
                                }

                                //  获取当前缓存下来的所有用户
                                val cacheUsers = ScaleUserInfoRepositoryImpl.fetchScaleUsers(scanResult.mac)
                                //  未被已有用户占用的 index 即为空坑位
                                cacheUsers.map {
                                    // The indexes held by cached users are collected, and any of
                                    // slots 1 to 8 not among them is queued as free. For example,
                                    // cached {1,2,3,5,6,7,8} queues slot 4.
                                    it.index
                                }.toSet().run {
                                    //  不在已有用户的 index 中
                                    mutableListOf(1, 2, 3, 4, 5, 6, 7, 8).filter { element ->
                                        !this.contains(element)
                                    }.forEach {
                                        //  可能需要删除
                                        deleteVisitUser.add(VisitUser().apply {
                                            userIndex = it
                                            key = 1000
                                        })
                                        LogInterceptor.logAndWriteBle("空坑位：$it")
                                    }
                                }
                                //  从本地废弃用户中筛选待删用户
                                val obsoleteUser = ObsoleteScaleUserRepositoryImpl.fetchUsers(scanResult.mac)

                                // A cached user is queued for deletion when both its index and
                                // scaleUserId match an obsolete entry.
                                cacheUsers.filter { user ->
                                    obsoleteUser.any {
                                        it.indexAlias == user.index && it.scaleUserId == user.scaleUserId
                                    }
                                }.map {
                                    VisitUser().apply {
                                        userIndex = it.index.toInt()
                                        key = 1000
                                        LogInterceptor.logAndWriteBle("待删用户：${it.index}")
                                    }
                                }.run {
                                    deleteVisitUser.addAll(this)
                                }
                            }
                        }
                        // An empty list means there is neither a free nor a reclaimable slot, so
                        // the user connects as a visitor.
                        if (deleteVisitUser.isEmpty()) {
                            bleUser.isVisitorMode = true
                            LogInterceptor.logAndWriteBle("坑位已满，以游客连接")
                        } else {
                            //  有可用坑位，则创建用户并缓存
                            val scaleUser: ScaleUser = createScaleUser(bleUser)
                            ScaleUserInfoRepositoryImpl.saveScaleUser(scaleUser)

                            val deleteUser = WspUserDeleteConfig.getInstance().deleteUser
                            //  如果需要删除的用户长度为0
                            if (deleteUser.isNullOrEmpty()) {
                                // New entries are merged with the pending list, and distinct drops
                                // repeats according to VisitUser equality.
                                WspUserDeleteConfig.getInstance().deleteUser = deleteVisitUser
                            } else {
                                WspUserDeleteConfig.getInstance().deleteUser =
                                    (deleteUser + deleteVisitUser).distinct()
                            }
                        }

                        // Connecting happens inside the callback, so it waits for the server
                        // response on every success path.
                        connectWithConfig(context, bleUser, buildBleScale(bleUser, userInfo, deviceInfo), deviceInfo)
                    }, { throwable ->
                        LogInterceptor.logAndWriteBle("从服务器获取秤端用户列表失败：${throwable.localizedMessage}")
                        // If the server list cannot be fetched, visitor mode is used and
                        // connection still proceeds.
                        bleUser.isVisitorMode = true
                        connectWithConfig(context, bleUser, buildBleScale(bleUser, userInfo, deviceInfo), deviceInfo)
                    })
                } else {
                    // Only a non-visitor gets a cached placeholder. Its key of 1000 becomes
                    // bleUser.userKey.
                    if (bleUser.isVisitorMode.not()) {
                        //  如果不是游客，则创建用户并缓存key
                        val scaleUser: ScaleUser = createScaleUser(bleUser)
                        ScaleUserInfoRepositoryImpl.saveScaleUser(scaleUser)
                        bleUser.userKey = scaleUser.key.toInt()
                    }
                    //  坑位未满，直接连接
                    connectWithConfig(context, bleUser, buildBleScale(bleUser, userInfo, deviceInfo), deviceInfo)
                }
            } else {
                //  游客或宝宝用户直接连接
                connectWithConfig(context, bleUser, buildBleScale(bleUser, userInfo, deviceInfo), deviceInfo)
            }
        }
    }
}
