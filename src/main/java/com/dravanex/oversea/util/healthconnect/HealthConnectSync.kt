package com.dravanex.oversea.util.healthconnect

import com.dravanex.healthconnect.permission.Permission

/** The kinds sent to Health Connect: each one's write permission and its bit in isUploadHealthConnect. */
enum class HealthConnectSync(val writePermission: Permission, val bit: Int) {
    Weight(Permission.WRITE_WEIGHT, 1),
    Bodyfat(Permission.WRITE_BODYFAT, 2),
    Water(Permission.WRITE_WATER, 4),
    Bone(Permission.WRITE_BONE, 8),
    BMR(Permission.WRITE_BMR, 16),
    HeartRate(Permission.WRITE_HEART_RATE, 32);

    companion object {
        val permissions: List<Permission> get() = values().map { it.writePermission }
    }
}
