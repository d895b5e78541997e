/*
 * Uploads food records as given and pages them back as FoodRecordBean, under kind food_records.
 */
package com.dravanex.oversea.store

import com.dravanex.oversea.base.net.entry.BaseLastDataResult
import com.dravanex.oversea.user.bean.FoodRecordBean
import com.google.gson.JsonElement
import io.reactivex.Observable

class KitchenStore : SyncStore("food_records") {
    /**
     * Answers the kept rows as raw JSON, without parsing them.
     */
    fun saveFoodRecord(list: List<Any>): Observable<JsonElement> = upload(list)

    fun getFoodRecordList(lastUpdatedAt: Long, lastId: String, userId: String): Observable<BaseLastDataResult<FoodRecordBean>> =
        pullPage(userId, lastUpdatedAt, lastId)

    companion object { fun newInstance() = KitchenStore() }
}
