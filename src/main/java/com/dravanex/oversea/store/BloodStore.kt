package com.dravanex.oversea.store

import com.dravanex.oversea.user.bean.BloodDataBean
import com.google.gson.JsonElement
import io.reactivex.Observable
import okhttp3.RequestBody

/** Blood-pressure readings of the user, and the users kept on each monitor (kind blood_users). */
class BloodStore : SyncStore("blood_pressures") {
    fun getBloodUserList(mac: String): Observable<JsonElement> = service.list("blood_users", mac).standardPreThread()

    fun fetchBloodDataList(userId: String): Observable<List<BloodDataBean>> = rows(userId).map { it.to() }

    /** The body is {"blood_pressures": [...]}; answers the kept readings. */
    fun uploadBloodData(body: RequestBody): Observable<List<BloodDataBean>> =
        service.save("blood_pressures", body).standardPreThread().map { it.to() }

    companion object { fun newInstance() = BloodStore() }
}
