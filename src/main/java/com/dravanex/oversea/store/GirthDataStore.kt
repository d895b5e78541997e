/*
 * Uploads and pages girth records under kind girths, and lists the user's custom girth items from
 * girth_customs as raw JSON.
 */
package com.dravanex.oversea.store

import com.dravanex.oversea.base.net.entry.BaseLastDataResult
import com.dravanex.oversea.base.net.entry.BaseStateResult
import com.dravanex.oversea.base.net.entry.GirthDataResult
import com.dravanex.oversea.user.bean.GirthDataBean
import com.google.gson.JsonElement
import io.reactivex.Observable

/** Girth (tape) measurements, and the user's custom girth items (kind girth_customs). */
class GirthDataStore : SyncStore("girths") {
    /**
     * Any answer from the upload becomes code 200, and the kept rows are dropped.
     */
    fun syncGirthData(list: List<GirthDataBean>): Observable<BaseStateResult> = upload(list).map { BaseStateResult().apply { code = 200 } }

    /**
     * Each page item is parsed as GirthDataResult, not as GirthDataBean.
     */
    fun getGirthDataList(lastUpdatedAt: Long, lastId: String, userId: String): Observable<BaseLastDataResult<GirthDataResult>> =
        pullPage(userId, lastUpdatedAt, lastId)

    fun syncGirthCustom(userId: String): Observable<JsonElement> = service.list("girth_customs", userId).standardPreThread()

    companion object { fun newInstance() = GirthDataStore() }
}
