package com.dravanex.oversea.store

import com.google.gson.JsonElement
import io.reactivex.Observable

/** The user's reminders kept on the server. */
class RemindStore : SyncStore("reminds") {
    fun listRemind(): Observable<JsonElement> = rows()

    fun saveRemind(list: List<Any>): Observable<JsonElement> = upload(list)

    companion object { fun newInstance() = RemindStore() }
}
