/*
 * Uploads, lists and deletes the users kept on scales under kind scale_users; the app filters the
 * lists by mac itself.
 */
package com.dravanex.oversea.store

import com.dravanex.greendao.table.ObsoleteScaleUser
import com.dravanex.greendao.table.ScaleUser
import com.dravanex.oversea.user.bean.ScaleUserBean
import io.reactivex.Observable

/** The users stored on each scale (by mac). */
class ScaleUserStore : SyncStore("scale_users") {
    class ScaleUserList(var scaleUsers: List<ScaleUserBean>? = null)

    fun createScaleUserList(list: List<ScaleUser>): Observable<ScaleUserList> = upload(list).map { ScaleUserList(it.to()) }

    /**
     * Sends the same request as createScaleUserList, since both upload to the save endpoint.
     */
    fun updateScaleUser(list: List<ScaleUser>): Observable<ScaleUserList> = upload(list).map { ScaleUserList(it.to()) }

    /**
     * Every row is fetched and only exact mac matches are kept, so the same mac in a different
     * letter case does not match.
     */
    fun fetchScaleUserList(mac: String): Observable<ScaleUserList> =
        rows().map { ScaleUserList(it.to<List<ScaleUserBean>>().filter { u -> u.mac == mac }) }

    fun deleteScaleUser(list: List<ObsoleteScaleUser>) = remove(list.map { it.scaleUserId })

    companion object { fun newInstance() = ScaleUserStore() }
}
