package com.dravanex.oversea.util

import com.dravanex.greendao.table.GirthGoal
import com.dravanex.greendao.table.GirthGoalDao
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.user.bean.GoalBean

/** A user's girth goals in the local table, as the server last answered them. */
class GoalManager private constructor(private val userId: String) {
    private val dao get() = DBManager.daoSession.girthGoalDao

    /** Stores each goal by its server id, marked uploaded. */
    fun updateGirthGoalList(goals: ArrayList<GoalBean>) = goals.forEach { g ->
        val row = dao.queryBuilder().where(GirthGoalDao.Properties.GoalId.eq(g.id)).limit(1).unique() ?: GirthGoal()
        row.goalId = g.id
        row.userId = g.userId.ifEmpty { userId }
        row.girthType = g.girthType
        row.target = g.target
        row.finished = if (g.finished) 1 else 0
        row.isUpload = 1
        dao.insertOrReplace(row)
    }

    companion object {
        fun getInstance(userId: String) = GoalManager(userId)
    }
}
