package com.dravanex.oversea.store

import com.dravanex.oversea.base.net.entry.BaseRespondResult
import com.dravanex.oversea.user.bean.CardConfigBean
import io.reactivex.Observable

/** The home-page card layout of each user. */
class UserCardStore : SyncStore("user_cards") {
    fun saveUserCard(list: List<CardConfigBean>): Observable<BaseRespondResult<List<CardConfigBean>>> =
        upload(list).map { BaseRespondResult<List<CardConfigBean>>().apply { code = 200; data = it.to() } }

    fun showUserCard(): Observable<List<CardConfigBean>> = rows().map { it.to() }

    companion object { fun newInstance() = UserCardStore() }
}
