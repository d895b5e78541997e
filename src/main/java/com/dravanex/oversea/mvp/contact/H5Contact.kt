package com.dravanex.oversea.mvp.contact

import com.dravanex.oversea.mvp.view.H5View
import com.google.gson.JsonObject
import io.reactivex.Observable
import java.lang.ref.WeakReference

/** The H5 page presenter's calls that HttpModule makes. */
interface H5Contact {
    /** A GET or POST of the JSON params to the server path (a full url when h5Debug). */
    fun sendHttpReq(method: String, path: String, params: Any, h5Debug: Boolean): Observable<JsonObject>

    /** The page host, held weakly (none for a presenter without a page). */
    fun getMViewRef(): WeakReference<H5View>? = null
}
