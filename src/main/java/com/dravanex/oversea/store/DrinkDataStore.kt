/*
 * Pages the drink records changed after a cursor of update time and id, parsed as DrinkDataBean.
 */
package com.dravanex.oversea.store

import com.dravanex.oversea.base.net.entry.BaseLastDataResult
import com.dravanex.oversea.user.bean.DrinkDataBean
import io.reactivex.Observable

class DrinkDataStore : SyncStore("drinks") {
    fun getDrinkDataList(lastUpdatedAt: Long, lastId: String, userId: String): Observable<BaseLastDataResult<DrinkDataBean>> =
        pullPage(userId, lastUpdatedAt, lastId)

    companion object { fun newInstance() = DrinkDataStore() }
}
