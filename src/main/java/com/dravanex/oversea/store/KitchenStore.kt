package com.dravanex.oversea.store

import com.dravanex.oversea.user.bean.FoodRecordBean
import com.google.gson.JsonElement
import io.reactivex.Observable

class KitchenStore : SyncStore("food_records") {
    fun saveFoodRecord(list: List<FoodRecordBean>): Observable<JsonElement> = upload(list)

    companion object { fun newInstance() = KitchenStore() }
}
