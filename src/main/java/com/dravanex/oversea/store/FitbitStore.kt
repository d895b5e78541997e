/*
 * Reads and writes the user's Fitbit row under kind fitbits, taking the first row of each answer.
 */
package com.dravanex.oversea.store

import com.dravanex.oversea.base.net.entry.BaseRespondResult
import com.dravanex.oversea.base.net.entry.FitbitToken
import io.reactivex.Observable

/** The user's Fitbit client and authorisation, kept on the server. */
class FitbitStore : SyncStore("fitbits") {
    /**
     * An empty answer array makes first() throw, and subscribers receive that as an error.
     */
    fun getFitbit(userId: String): Observable<FitbitToken> = rows(userId).map { it.asJsonArray.first().to<FitbitToken>() }

    /**
     * The keys are the server's snake_case names, and code 200 is set locally.
     */
    fun updateFitbit(userId: String, clientId: String, clientSecret: String, callbackUrl: String, authFlag: Int): Observable<BaseRespondResult<FitbitToken>> =
        upload(listOf(mapOf("user_id" to userId, "client_id" to clientId, "client_secret" to clientSecret, "call_back_url" to callbackUrl, "auth_flag" to authFlag)))
            .map { BaseRespondResult<FitbitToken>().apply { code = 200; data = it.asJsonArray.first().to() } }

    companion object { fun newInstance() = FitbitStore() }
}
