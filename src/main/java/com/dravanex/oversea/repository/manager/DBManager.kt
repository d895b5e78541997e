package com.dravanex.oversea.repository.manager

import android.content.Context
import com.dravanex.greendao.table.DaoMaster
import com.dravanex.greendao.table.DaoSession

/** Opens the app's database and hands out its session. */
object DBManager {
    private const val DB_NAME = "oversea.db"
    private var helper: DaoMaster.OpenHelper? = null

    lateinit var daoSession: DaoSession
        private set

    /** Opens (or opens again) the database; tables are created or upgraded on opening. */
    @Synchronized
    fun init(context: Context) {
        helper?.close()
        val openHelper = DaoMaster.OpenHelper(context.applicationContext, DB_NAME)
        helper = openHelper
        daoSession = DaoMaster(openHelper.writableDb).newSession()
    }
}
