/*
 * Gives each store one kind and four SyncService calls for it (save, list, pull and delete). The
 * answers are unwrapped to JSON, which the subclasses parse with to().
 */
package com.dravanex.oversea.store

import com.dravanex.oversea.base.net.ApiManager
import com.dravanex.oversea.base.net.entry.BaseLastDataResult
import com.dravanex.oversea.base.net.entry.BaseStateResult
import com.dravanex.oversea.store.service.SyncService
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable

/** The server's JSON as T. */
inline fun <reified T> JsonElement.to(): T = ApiManager.gson.fromJson(this, object : TypeToken<T>() {}.type)

/** A store over the user's rows of one kind on the server. */
abstract class SyncStore(private val kind: String) : ApiManager<SyncService>() {
    // Builds the Retrofit interface from ApiManager's retrofit when this factory is called.
    override fun getCreateService(): () -> SyncService = { retrofit.create(SyncService::class.java) }

    // The body is {"list": list}, and the answer is the rows the server kept.
    protected fun upload(list: List<Any>): Observable<JsonElement> =
        service.save(kind, jsonBody(mapOf("list" to list))).standardPreThread()

    // When userId is null the "of" query is left out.
    protected fun rows(userId: String? = null): Observable<JsonElement> = service.list(kind, userId).standardPreThread()

    protected fun pullAfter(userId: String, lastUpdatedAt: Long, lastId: String): Observable<JsonElement> =
        service.pull(kind, userId, lastUpdatedAt, lastId).standardPreThread()

    protected fun remove(ids: List<String>): Observable<BaseStateResult> =
        service.delete(kind, jsonBody(mapOf("ids" to ids))).preStateThread()

    // Because T is reified, the TypeToken keeps it, so a page such as
    // BaseLastDataResult<DrinkDataBean> is parsed into beans rather than maps.
    protected inline fun <reified T> pullPage(userId: String, lastUpdatedAt: Long, lastId: String): Observable<BaseLastDataResult<T>> =
        pullAfter(userId, lastUpdatedAt, lastId).map { it.to<BaseLastDataResult<T>>() }
}
