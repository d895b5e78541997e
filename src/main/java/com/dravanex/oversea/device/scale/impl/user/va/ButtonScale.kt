/*
 * Prepares and connects VA 18888-screen scales that can report their stored users, first matching
 * the phone's record of this user against the scale. buildBleUser looks up the user's slot on the
 * device and flags the user for registration when no slot exists. It also moves any stale local
 * scale-user row into the obsolete store and queues this scale's obsolete users into the shared
 * WspUserDeleteConfig delete list. connectUserScale reads the needRegister flag that buildBleUser
 * sets, so buildBleUser must run first for the flag to describe the current user.
 */
package com.dravanex.oversea.device.scale.impl.user.va

import android.content.Context
import com.dravanex.oversea.constant.UserConst
import com.dravanex.oversea.device.scale.factory.ScaleFactory
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.DeviceUserRepository
import com.dravanex.oversea.repository.ObsoleteScaleUserRepositoryImpl
import com.dravanex.oversea.repository.ScaleUserInfoRepositoryImpl
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.oversea.user.bean.UserInfoBean
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.scale.config.WspUserDeleteConfig
import com.dravanex.scale.measure.ble.va.ScaleVAManagerService
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.VaCustomConfig
import com.dravanex.scale.utils.ScaleBleUtils
import com.dravanex.scale.wsp.model.send.VisitUser

class ButtonScale(scanResult: ScanResult) : VA18888Scale(scanResult) {

    /**
     * Set to true only by buildBleUser, when the device has no slot for the user; connectUserScale
     * uses it to choose the full parent connect.
     */
    var needRegister = false
    var bleUser: BleUser? = null


    companion object : ScaleFactory<ButtonScale>() {
        override fun createDevice(scaleType: Int, scanResult: ScanResult): ButtonScale? {
            // Both checks must pass, otherwise null is returned.
            return if (ScaleBleUtils.is18888Screen(scanResult) && ScaleBleUtils.isVaSupportReadScaleUserInfo(scanResult))
                ButtonScale(scanResult)
            else
                null
        }
    }

    override fun buildBleUser(userInfo: UserInfoBean, deviceInfo: DeviceInfoBean): BleUser {
        val user = super.buildBleUser(userInfo, deviceInfo)

        if (ScaleBleUtils.isVaSupportReadScaleUserInfo(scanResult)) {

            val uid = userInfo.primaryUserId
            val mac = scanResult.mac
            val phoneUserId = userInfo.userId
            // A value of -1 is treated below as "not registered on the device", and the same value
            // goes into the read list at the end.
            val deviceUserIndex = DeviceUserRepository.fetchIndex(uid, mac, phoneUserId)
            val scaleUser = ScaleUserInfoRepositoryImpl.fetchScaleUser(userInfo.userId, scanResult.mac) // 数据库中存在的秤端用户信息
            // Used only for logging; it is -1 when no local row exists.
            val scaleUserIndex: Int = scaleUser?.index ?: -1
            if (deviceUserIndex == -1) { // 设备端为未注册

                needRegister = true
                // 本地数据库存在当前用户 (脏数据)，需删除
                if (null != scaleUser) {
                    LogInterceptor.logAndWriteBle("删除异常存在的秤端用户:$scaleUser")
                    // The stale row is removed from the live table and kept in the obsolete store,
                    // so the fetch of obsolete users below can queue it for deletion in this same
                    // call.
                    ScaleUserInfoRepositoryImpl.deleteScaleUser(scanResult.mac, userInfo.userId) // 删除本地用户
                    ObsoleteScaleUserRepositoryImpl.savaUser(scaleUser)
                }

            }
            user.isVisitorMode = UserConst.isTourist()
            LogInterceptor.logAndWriteBle(
                "是否游客访问: ${user.isVisitorMode}  scaleUserIndex:$scaleUserIndex  deviceUserIndex:$deviceUserIndex"
            )
            LogInterceptor.logAndWriteBle("是否需要注册:$needRegister")
            val obsoleteScaleUsers = ObsoleteScaleUserRepositoryImpl.fetchUsers(mac)
            if (obsoleteScaleUsers.isNotEmpty()) {
                // 待删除用户
                val visitUsers: MutableList<VisitUser> = java.util.ArrayList()
                // 本地数据库存在此秤待删除用户
                obsoleteScaleUsers.forEach {
                    LogInterceptor.logAndWriteBle("发现待删用户:$it")
                    val item = VisitUser()
                    // indexAlias must be numeric, because toInt throws NumberFormatException
                    // otherwise.
                    item.userIndex = it.indexAlias.toInt()
                    item.key = 1000
                    visitUsers.add(item)
                }

                //使用集合形式删除数据
                if (WspUserDeleteConfig.getInstance().deleteUser == null || WspUserDeleteConfig.getInstance().deleteUser.isEmpty()) {
                    WspUserDeleteConfig.getInstance().deleteUser = visitUsers
                    LogInterceptor.logAndWriteBle("添加待删用户：${visitUsers.size}")
                } else {

                    //存在即不添加
                    for (v in visitUsers) {
                        // New entries go into this same list, so an index repeated within
                        // visitUsers is also skipped after its first add.
                        val deleteUsers = WspUserDeleteConfig.getInstance().deleteUser
                        if (deleteUsers.any { it.userIndex == v.userIndex }) {
                            LogInterceptor.logAndWriteBle("待删用户已存在")
                        } else {
                            LogInterceptor.logAndWriteBle("添加待删用户：$v")
                            deleteUsers.add(v)
                        }
                    }
                }
            }
            val vaCustomConfig = VaCustomConfig()
            // Single-entry list holding the device slot, which is -1 when the user is
            // unregistered.
            vaCustomConfig.setNeedReadStorageUserList(arrayListOf(deviceUserIndex))
            user.vaCustomConfig = vaCustomConfig
        }
        return user
    }

    /**
     * 已注册的非游客用户直接连接，无需传入用户信息
     */
    override fun connectUserScale(context: Context, bleUser: BleUser, bleScale: BleScale) {
        // Registered non-visitors skip the parent's setFatGrade and connect with the scale only,
        // without passing bleUser.
        if (bleUser.isVisitorMode || needRegister) { // 游客模式 或 需要注册的用户 走 父类逻辑
            super.connectUserScale(context, bleUser, bleScale)
        } else {
            connectCallback?.invoke(true)
            ScaleVAManagerService.getInstance(context).startConnect(bleScale)
        }
    }

}
