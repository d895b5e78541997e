/*
 * Converts ads between the interface the screens read and the ADVERTISEMENT rows; a row already is
 * an AdvertisementBean, so toUI hands it back without copying.
 */
package com.dravanex.oversea.repository.mapper

import com.dravanex.greendao.table.Advertisement
import com.dravanex.oversea.user.bean.interfaces.AdvertisementBean

/** Between the ads the screens read and the rows of table ADVERTISEMENT. */
object AdvertisementMapper {
    fun toDBList(list: List<AdvertisementBean>): List<Advertisement> = list.map {
        // Beans that are already rows are reused as they are; any other bean is copied field by
        // field into a new row.
        it as? Advertisement ?: Advertisement(
            it.adId, it.title, it.materialType, it.materialUrl, it.content, it.buttonName, it.jumpType,
            it.jumpLink, it.placementId, it.productSource, it.couponAmount, it.finalPrice, it.price, it.rank,
            it.duration, it.frequency, it.updatedAt, it.showToVipFlag, it.endAt
        )
    }

    fun toUI(advertisement: Advertisement): AdvertisementBean = advertisement
}
