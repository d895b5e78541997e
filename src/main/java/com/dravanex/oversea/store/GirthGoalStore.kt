package com.dravanex.oversea.store

import com.dravanex.oversea.base.net.entry.BaseRespondResult
import com.dravanex.oversea.user.bean.GoalBean
import io.reactivex.Observable

/** Girth goals; reachGoal answers each goal's old id with whether it is finished. */
class GirthGoalStore : SyncStore("girth_goals") {
    class Reached(var oldId: String? = null, var finished: Boolean = false)

    fun reachGoal(list: ArrayList<GoalBean>): Observable<BaseRespondResult<List<Reached>>> =
        upload(list).map { kept -> BaseRespondResult<List<Reached>>().apply {
            code = 200
            data = kept.to<List<GoalBean>>().map { Reached(it.id, it.finished) }
        } }

    fun getGoalList(userId: String): Observable<List<GoalBean>> = rows(userId).map { it.to() }

    companion object { fun newInstance() = GirthGoalStore() }
}
