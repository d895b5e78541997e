package com.dravanex.oversea.repository

import com.dravanex.greendao.table.User
import com.dravanex.greendao.table.UserDao.Properties
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.repository.mapper.UserMapper
import com.dravanex.oversea.user.bean.UserInfoBean

/** The local users (table USER): the login user and its sub-users. */
object UserRepositoryImpl {
    private val dao get() = DBManager.daoSession.userDao

    private fun find(userId: String): User? = dao.queryBuilder().where(Properties.UserId.eq(userId)).limit(1).unique()

    fun fetchUserInfo(userId: String): UserInfoBean? = find(userId)?.let { UserMapper.toUserInfoBean(it) }

    /** Saves each profile, replacing the stored one of the same userId. */
    fun saveUserInfo(vararg beans: UserInfoBean) {
        beans.forEach { dao.insertOrReplace(UserMapper.toUser(it, find(it.userId) ?: User())) }
    }

    /** The user and the users whose primary user it is. */
    fun fetchUserList(userId: String): List<UserInfoBean> = dao.queryBuilder()
        .whereOr(Properties.UserId.eq(userId), Properties.PrimaryUserId.eq(userId)).list()
        .map { UserMapper.toUserInfoBean(it) }

    fun getAllUsers(): List<User> = dao.loadAll()

    /** Profiles whose settings the server does not have yet. */
    fun fetchLocalUserSettingsList(): List<UserInfoBean> =
        dao.loadAll().map { UserMapper.toUserInfoBean(it) }.filter { it.isUploadUserSettings == 0 }

    fun isPregnant(userId: String = StorageRepositoryImpl.getStringValue("current_userId", "")): Boolean =
        fetchUserInfo(userId)?.pregnantFlag == 1

    fun getUserId(): String = StorageRepositoryImpl.getStringValue("current_userId", "")

    /** The account server's access token, when a sign-in left one. */
    fun getToken(): String? = StorageRepositoryImpl.getStringValue("access_token")
}
