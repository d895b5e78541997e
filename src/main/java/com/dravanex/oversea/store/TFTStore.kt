package com.dravanex.oversea.store

import com.google.gson.JsonElement
import io.reactivex.Observable

/** Custom patterns of the fascial gun with a TFT screen. */
class TFTStore : SyncStore("custom_patterns") {
    fun getCustomPattern(userId: String): Observable<JsonElement> = rows(userId)

    companion object { fun newInstance() = TFTStore() }
}
