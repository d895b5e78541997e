/* Stands in for com.yolanda.jsbridgelib's food-module data provider (implemented by the food module). */
package com.yolanda.jsbridgelib.provider.data

import com.google.gson.JsonArray

interface JsFoodietDataProvider {
    fun fetchLocalFoodRecord(): JsonArray
    fun fetchUserSetting(userId: String): String?
    fun fetchCalorieGoal(userId: String): String?
}
