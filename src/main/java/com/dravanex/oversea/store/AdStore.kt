/*
 * Fetches the ads recommended for a placement, given the user's id, age and gender, through the
 * AdService that ApiManager builds.
 */
package com.dravanex.oversea.store

import com.dravanex.oversea.base.net.ApiManager
import com.dravanex.oversea.base.net.entry.BaseSingleList
import com.dravanex.oversea.store.service.AdService
import com.dravanex.oversea.user.bean.interfaces.AdvertisementBean
import io.reactivex.Observable

/** Advertisements recommended for a placement. */
object AdStore : ApiManager<AdService>() {
    /**
     * Creates the AdService from the inherited retrofit instance.
     */
    override fun getCreateService(): () -> AdService = { retrofit.create(AdService::class.java) }

    fun fetchAdvertisements(placementId: String, userId: String, age: Int, gender: Int): Observable<BaseSingleList<AdvertisementBean>> =
        service.listAdvertisement(placementId, userId, age, gender).standardPreThread()
}
