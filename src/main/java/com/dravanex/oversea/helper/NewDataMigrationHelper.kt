package com.dravanex.oversea.helper

import com.dravanex.greendao.OldDbHelper
import com.dravanex.greendao.table.DaoSession
import com.dravanex.oversea.constant.H5Const
import com.dravanex.oversea.helper.listener.DataMigrationListener
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.manager.DBManager
import org.greenrobot.greendao.AbstractDao

/** Moves the previous app version's data (old database) into the current one. */
object NewDataMigrationHelper {
    private const val TOURIST = "Tourist001"

    /**
     * A signed-in user goes to main (or the device lock when it is on); a user of the old database
     * is moved over and goes to main; a new install goes to the welcome page.
     */
    fun checkDataMigration(listener: DataMigrationListener) {
        if (StorageRepositoryImpl.getStringValue("login_userId", "").isEmpty()) {
            val old = OldDbHelper.getDaoSession().userDao.loadAll().firstOrNull { it.userId != TOURIST }
                ?: return listener.goToWelcome(H5Const.WELCOME)
            migrate(OldDbHelper.getDaoSession())
            StorageRepositoryImpl.saveValue("login_userId", old.userId, "", 1)
            LogInterceptor.logAndWriteBle("迁移旧数据库用户: ${old.userId}")
        }
        if (StorageRepositoryImpl.getIntValue("device_lock", 0) == 1) listener.goToLock() else listener.goToMain()
    }

    /** The welcome page's tourist: the old tourist's data is moved over and the tourist signed in. */
    fun migrateOldTouristData(listener: DataMigrationListener) {
        val session = OldDbHelper.getDaoSession()
        if (session.userDao.loadAll().none { it.userId == TOURIST }) return
        migrate(session)
        StorageRepositoryImpl.saveValue("login_userId", TOURIST, "", 1)
        listener.goToMain()
    }

    private fun migrate(old: DaoSession) {
        val new = DBManager.daoSession
        copy(old.userDao, new.userDao)
        copy(old.measureDataDao, new.measureDataDao)
        copy(old.bindDeviceDao, new.bindDeviceDao)
        copy(old.scaleUserDao, new.scaleUserDao)
        copy(old.deviceUserDao, new.deviceUserDao)
    }

    private fun <T> copy(from: AbstractDao<T, *>, to: AbstractDao<T, *>) = to.insertOrReplaceInTx(from.loadAll())
}
