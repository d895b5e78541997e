package com.dravanex.oversea.util

import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.store.SyncStore
import io.reactivex.schedulers.Schedulers

/** The page's sub-modules whose guide setting is kept under a local key. */
enum class GuideConfigEnum(val type: Int, val key: String) {
    HEALTH(1, "guide_health"), DATA(2, "guide_data"), DEVICE(3, "guide_device"), MINE(4, "guide_mine");

    companion object {
        fun getAllKeyMaps(): Map<Int, String> = values().associate { it.type to it.key }
    }
}

/** One sub-module's guide setting as stored, with its not-yet-sent flag. */
class GuideConfig(val type: Int, val value: String, val isSyncData: Boolean?)

/** The sub-modules' guide settings: read locally, flags cleared, sent to the server. */
object SubModuleSettingManager {
    private class Store : SyncStore("sub_module_settings") {
        fun save(list: List<GuideConfig>) = upload(list)
    }

    fun getAllLocalModuleSetting(): List<GuideConfig> = GuideConfigEnum.values().mapNotNull { e ->
        StorageRepositoryImpl.fetchConfig(e.key)?.let { GuideConfig(e.type, it.value, it.isSyncData) }
    }

    fun updateSyncDataState(isSyncData: Boolean) = GuideConfigEnum.values().forEach { e ->
        StorageRepositoryImpl.fetchConfig(e.key)?.let { StorageRepositoryImpl.saveValue(e.key, it.value, isH5 = it.isH5 ?: 0, isSyncData = if (isSyncData) 1 else 0) }
    }

    fun updateSubModuleSetting(callback: () -> Unit) {
        Store().save(getAllLocalModuleSetting()).observeOn(Schedulers.io())
            .subscribe({ callback() }, { LogInterceptor.logAndWrite("SubModuleSettingManager", "updateSubModuleSetting#error:$it") })
    }
}
