package com.dravanex.oversea.store

import com.dravanex.oversea.base.net.entry.BaseStateResult
import com.google.gson.JsonElement
import io.reactivex.Observable

/** The home-page card layout of each user, kept as the app's JSON rows. */
class UserCardStore : SyncStore("user_cards") {
    fun saveUserCard(list: List<Any>): Observable<BaseStateResult> = upload(list).map { BaseStateResult().apply { code = 200 } }

    fun showUserCard(): Observable<JsonElement> = rows()

    companion object { fun newInstance() = UserCardStore() }
}
