package com.dravanex.oversea.store

import com.google.gson.JsonElement
import io.reactivex.Observable

/** Skipping-rope records; the rope module reads and writes their JSON itself. */
class RopeDataStore : SyncStore("ropes") {
    fun uploadRopeData(list: List<Any>): Observable<JsonElement> = upload(list)

    fun getRopeDataList(lastUpdatedAt: Long, lastId: String, userId: String): Observable<JsonElement> =
        pullAfter(userId, lastUpdatedAt, lastId)

    companion object { fun newInstance() = RopeDataStore() }
}
