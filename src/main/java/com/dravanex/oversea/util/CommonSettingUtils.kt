/*
 * Fetches the user's common settings and acts on two flags in the reply: a debug flag triggers a
 * silent log upload, and an ads flag either refreshes or clears the cached ads for one placement.
 * showCommonSetting is the entry point and calls silentlyUpload and fetchAdvertisements from its
 * success callback. Both paths lock on AdvertisementRepository, so a clear and a clear-then-save
 * from this object do not interleave. Request failures are only printed.
 */
package com.dravanex.oversea.util

import android.annotation.SuppressLint
import com.dravanex.base.qnlogutils.QNLoggerUtils
import com.dravanex.oversea.constant.SystemConst
import com.dravanex.oversea.constant.UserConst
import com.dravanex.oversea.repository.AdvertisementRepository
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.store.AdStore
import com.dravanex.oversea.store.UserSettingStore
import io.reactivex.schedulers.Schedulers

object CommonSettingUtils {
    private const val TAG = "CommonSettingUtils"
    const val ZONE = "northAmerica"
    const val NAME_SPACE = "oversea-debug"

    private val mApi: UserSettingStore by lazy { UserSettingStore() }

    @SuppressLint("CheckResult")
    fun showCommonSetting() {
        // Tourist sessions skip the fetch entirely, so neither flag is acted on and cached ads
        // stay as they are.
        if (UserConst.isTourist()) {
            return
        }
        mApi.fetchCommonSetting()
            .subscribe({
                if (it.has("debug_flag") && it.get("debug_flag").asInt == 1) {
                    silentlyUpload()
                }
                // Without the ads key the cache is untouched; with it, the value 1 refreshes the
                // placement and any other value clears it.
                if (it.has("allow_ads_flag")) {
                    if (it.get("allow_ads_flag").asInt == 1) {
                        fetchAdvertisements("108800029")
                    } else {
                        synchronized(AdvertisementRepository) {
                            AdvertisementRepository.clear("108800029")
                        }
                    }
                }
                QNLoggerUtils.d(TAG, "fetchCommonSetting => $it")
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun silentlyUpload() {
        QNLoggerUtils.uploadLogFile(
            qnZone = QNZoneMapper.get(ZONE),
            nameSpace = NAME_SPACE,
            extLogFiles = SystemConst.getExtLogFiles(),
        )
            .subscribe({
            }, {
                it.printStackTrace()
            })
    }

    private fun fetchAdvertisements(placementId: String) {
        val userId = StorageRepositoryImpl.getStringValue("login_userId", "")
        val bean = UserRepositoryImpl.fetchUserInfo(userId)
        // With no user info no request is made, and the placement keeps whatever ads were cached
        // before.
        if (bean != null) {
            AdStore.fetchAdvertisements(
                placementId, bean.userId,
                bean.age, bean.gender
            )
                .observeOn(Schedulers.io())
                .subscribe({
                    // Clearing then saving under one lock replaces the placement's ads; a null
                    // list leaves the placement empty.
                    synchronized(AdvertisementRepository) {
                        AdvertisementRepository.clear(placementId)
                        it.list?.apply {
                            AdvertisementRepository.saveAdvertisements(this)
                        }
                    }
                }, {
                    it.printStackTrace()
                })
        }
    }
}
