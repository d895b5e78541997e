package com.dravanex.oversea.repository.mapper

import com.dravanex.greendao.table.User
import com.dravanex.oversea.user.bean.UserInfoBean
import com.dravanex.oversea.util.DateUtils
import com.dravanex.scale.model.BleUser
import com.google.gson.Gson
import kotlin.math.roundToInt

/** Between the user profile and its row in table USER (the whole profile is kept as JSON). */
object UserMapper {
    private val gson = Gson()

    fun toUser(bean: UserInfoBean, user: User = User()): User = user.apply {
        userId = bean.userId
        primaryUserId = bean.primaryUserId
        userType = bean.userType
        userName = bean.accountName
        gender = bean.gender
        birthday = bean.birthday
        height = bean.height
        email = bean.email
        headImg = bean.avatar
        fitbitFlag = bean.fitbitFlag
        info = gson.toJson(bean)
    }

    fun toUserInfoBean(user: User): UserInfoBean =
        user.info?.let { gson.fromJson(it, UserInfoBean::class.java) } ?: UserInfoBean().apply {
            userId = user.userId.orEmpty()
            primaryUserId = user.primaryUserId.orEmpty()
            userType = user.userType ?: 0
        }

    /** The scale SDK's user for this profile; [isVisitor] keeps the measurement off the scale's user slots. */
    fun transformToBleUser(bean: UserInfoBean, isVisitor: Boolean): BleUser = BleUser().apply {
        userId = bean.userId
        gender = bean.gender
        height = bean.height.roundToInt()
        birthday = DateUtils.stringToDate(bean.birthday) ?: birthday
        athleteType = bean.personType
        isVisitorMode = isVisitor
    }
}
