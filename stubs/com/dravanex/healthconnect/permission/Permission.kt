// Stands in for the maker's Health Connect library: the record permissions it asks for.
package com.dravanex.healthconnect.permission

enum class Permission(val value: String) {
    WRITE_WEIGHT("android.permission.health.WRITE_WEIGHT"),
    WRITE_BODYFAT("android.permission.health.WRITE_BODY_FAT"),
    WRITE_WATER("android.permission.health.WRITE_BODY_WATER_MASS"),
    WRITE_BONE("android.permission.health.WRITE_BONE_MASS"),
    WRITE_BMR("android.permission.health.WRITE_BASAL_METABOLIC_RATE"),
    WRITE_HEART_RATE("android.permission.health.WRITE_HEART_RATE"),
}
