package com.dravanex.oversea.util

import com.dravanex.oversea.repository.StorageRepositoryImpl

/** The body-fat indicator standard the user chose (1 standard, 2 athlete-like), sent to the scale as its fat grade. */
object IndicatorUtils {
    fun getIndicatorCategory(): Int = StorageRepositoryImpl.getIntValue("indicator_category", 1,
        StorageRepositoryImpl.getStringValue("current_userId", ""))
}
