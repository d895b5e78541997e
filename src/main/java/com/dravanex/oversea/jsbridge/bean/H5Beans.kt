package com.dravanex.oversea.jsbridge.bean

import com.dravanex.oversea.user.bean.UserInfoBean
import com.dravanex.oversea.util.DateUtils
import com.dravanex.scale.model.vaconfig.VaScaleUserInfo
import com.dravanex.turgoscope.constant.BloodPressureJudgment
import com.google.gson.annotations.SerializedName

/** Status of the connected neck massager for the page. */
data class H5ResultNeckMassagerStatusBean(
    @SerializedName("device_type") val deviceType: String,
    @SerializedName("scale_name") val deviceName: String,
    @SerializedName("mac") val deviceMac: String,
    val category: Int,
    @SerializedName("internal_model") val internalModel: String,
    @SerializedName("total_time") val totalTime: Int,
    @SerializedName("current_time") val currentTime: Int,
    @SerializedName("battery_level") val batteryLevel: Int,
    @SerializedName("gear_value") val gearValue: Int,
    @SerializedName("run_status") val runStatus: Int,
    @SerializedName("work_type_one") val workTypeOne: Int,
    @SerializedName("work_type_two") val workTypeTwo: Int,
    @SerializedName("heat_mode") val heatMode: Int,
    @SerializedName("current_temperature") val currentTemperature: Int,
)

/** A tape length for the page: real-time while measuring, with a time (seconds) once saved. */
class H5ResultRulerDataType {
    @SerializedName("device_type") var deviceType = ""
    var timestamp = 0L
    @SerializedName("scale_name") var scaleName = ""
    @SerializedName("internal_model") var internalModel = ""
    var mac = ""
    var value = 0.0
    var unit = ""
}

/** The device's answer to a setting (result 1 done, 2 failed). */
data class H5SetFunctionResponseBean(
    @SerializedName("device_type") val deviceType: String,
    @SerializedName("scale_name") val deviceName: String,
    @SerializedName("mac") val deviceMac: String,
    val category: Int,
    val type: String,
    val result: Int,
)

/** A device's battery level for the page. */
data class DeviceInfoBean(val battery: Int, @SerializedName("device_type") val deviceType: String)

/** The page's blood-pressure monitor settings (doDeviceOperation cmd). */
data class BloodDeploy(val unit: Int = 0, val voice: Int = 0, val standard: Int = 0)

/** An AI fascia gun command (doDeviceOperation cmd). */
class GunAICmd(val type: String = "", @SerializedName("min_rmp") val minRmp: Int = 0, @SerializedName("max_rmp") val maxRmp: Int = 0, val gear: Int = 0) {
    companion object {
        const val READ_AI_RMP = "read_ai_rmp"
        const val READ_DEFAULT_RMP = "read_default_rmp"
        const val SET_AI_RMP = "set_ai_rmp"
        const val SWITCH_GEAR = "switch_gear"
    }
}

/** A Hi-Link (J2) fascia gun command: the gear to switch to. */
class GunJ2Cmd(val gear: Int = 0)


/** A TSZ (360) fascia gun command: the code of the operation (1 start, 2 stop, 3 level up, 4 level down). */
class TFTCmd(val action: Int = 0)

/**
 * A VA button scale's slot as the page sees it: the app user, the user stored on the scale, and which
 * of the two profiles the scale should use (1 app, 2 scale).
 */
class UserData(
    @SerializedName("app_user") val appUser: AppUser = AppUser(),
    @SerializedName("scale_user") val scaleUser: ScaleUser? = null,
    @SerializedName("user_preferences") val userPreferences: Int = 0,
) {
    class AppUser(val index: Int = 0, val gender: Int = 0, val height: Double = 0.0, val age: Int = 0)

    class ScaleUser(
        @SerializedName("secret_key") val secretKey: Int = 0, val age: Int = 0, val gender: Int = 0,
        val height: Double = 0.0, @SerializedName("person_type") val personType: Int = 0,
    )

    companion object {
        /** [userPreferences] is null until the page has chosen a profile for the slot. */
        fun convert(userPreferences: Int?, userIndex: Int, scaleUser: VaScaleUserInfo?, user: UserInfoBean) = UserData(
            AppUser(userIndex, user.gender, user.height, DateUtils.getAgePreciseDay(DateUtils.stringToDate(user.birthday))),
            scaleUser?.let { ScaleUser(1000, it.age, it.gender, it.height, 0) },
            userPreferences ?: 0,
        )
    }
}

/** The monitor's judgment as the page's number: 0 low, 1 normal, 2 high-normal, 3 high. */
fun BloodPressureJudgment.intValue(): Int = ordinal
