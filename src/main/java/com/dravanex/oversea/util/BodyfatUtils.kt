package com.dravanex.oversea.util

import com.dravanex.base.utils.JsonUtils
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl

/** The body-composition analyser's goals and member modes, kept as the user's JSON settings. */
class BodyFatMemberMode(var userId: String = "", var mode: Int = 0)

class BodyFatGoalModel(var targetWeight: Double = 0.0, var targetBodyfat: Double = 0.0)

/** One goal as the server lists it. */
class BodyFatGoalRaw {
    var isGoalEnable: Boolean = false
    var targetWeight: Double = 0.0
    var targetBodyfat: Double = 0.0
    var putUserInfoMemberModeList: List<BodyFatMemberMode>? = null

    fun toBodyFatGoalModel() = BodyFatGoalModel(targetWeight, targetBodyfat)
}

private fun keep(key: String, value: Any?, userId: String = StorageRepositoryImpl.getStringValue("current_userId", "")) =
    if (value == null) StorageRepositoryImpl.deleteValueByKey(key, userId) else StorageRepositoryImpl.saveValue(key, JsonUtils.mGson.toJson(value), userId)

object BodyfatUtils {
    fun setGoalInfo(goal: BodyFatGoalModel?) = keep("body_fat_goal", goal)

    /** The user's weight extensions from the server into the local setting. */
    fun getWeightEx(userId: String) = keep("body_fat_weight_ex", QNRepository.listBodyFatWeightEx(userId), userId)
}

object DbBodyFatGoalHelper {
    fun clearGoalInfoList() = keep("body_fat_goal_list", null)
    fun saveGoalInfoList(list: List<BodyFatGoalRaw?>) = keep("body_fat_goal_list", list)
}

object DbBodyFatMemberModeHelper {
    fun deleteAllMemberModeList() = keep("body_fat_member_modes", null)
    fun saveMemberModeList(list: List<BodyFatMemberMode>, userId: String) = keep("body_fat_member_modes", list, userId)
}

object DbBodyFatWeightExHelper {
    fun clearWeightExList() = keep("body_fat_weight_ex", null)
}

/** The sub-account (private account) side of the account sync. */
object SubAccountProviderManager {
    /** After a switch to a sub-account, the body-fat goals take the current user's age. */
    fun updateBodyFatTargetAge() =
        keep("body_fat_target_age", UserRepositoryImpl.fetchUserInfo(StorageRepositoryImpl.getStringValue("current_userId", ""))?.age)
}
