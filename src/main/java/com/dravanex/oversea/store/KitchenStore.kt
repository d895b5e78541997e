package com.dravanex.oversea.store

import com.google.gson.JsonElement
import io.reactivex.Observable

class KitchenStore : SyncStore("food_records") {
    fun saveFoodRecord(list: List<Any>): Observable<JsonElement> = upload(list)

    companion object { fun newInstance() = KitchenStore() }
}
