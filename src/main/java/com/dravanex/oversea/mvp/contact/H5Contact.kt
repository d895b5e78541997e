package com.dravanex.oversea.mvp.contact

import com.google.gson.JsonObject
import io.reactivex.Observable

/** The H5 page presenter's calls that HttpModule makes. */
interface H5Contact {
    /** A GET or POST of the JSON params to the server path (a full url when h5Debug). */
    fun sendHttpReq(method: String, path: String, params: Any, h5Debug: Boolean): Observable<JsonObject>
}
