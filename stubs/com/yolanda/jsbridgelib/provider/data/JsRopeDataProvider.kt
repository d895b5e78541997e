/* Stands in for com.yolanda.jsbridgelib's jump-rope data provider (implemented by the rope module). */
package com.yolanda.jsbridgelib.provider.data

import com.google.gson.JsonArray
import io.reactivex.Observable

interface JsRopeDataProvider {
    /** The user's rope records not yet uploaded, as JSON. */
    fun fetchNotUploadList(userId: String): Observable<JsonArray>
}
