/*
 * Uploads girth goals and reports the id and finished flag of each kept goal; it can also list the
 * goals as raw JSON.
 */
package com.dravanex.oversea.store

import com.dravanex.oversea.base.net.entry.BaseRespondResult
import com.google.gson.JsonElement
import io.reactivex.Observable

/** Girth goals; reachGoal answers each goal's id (as oldId) with whether it is finished. */
class GirthGoalStore : SyncStore("girth_goals") {
    class Reached(var oldId: String? = null, var finished: Boolean = false)

    fun reachGoal(list: List<Any>): Observable<BaseRespondResult<List<Reached>>> =
        upload(list).map { kept -> BaseRespondResult<List<Reached>>().apply {
            code = 200
            // A missing id gives a null oldId and a missing finished gives false; the results
            // follow the server's order.
            data = kept.asJsonArray.map { it.asJsonObject.let { g -> Reached(g["id"]?.asString, g["finished"]?.asBoolean ?: false) } }
        } }

    fun getGoalList(userId: String): Observable<JsonElement> = rows(userId)

    companion object { fun newInstance() = GirthGoalStore() }
}
