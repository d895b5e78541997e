/*
 * Holds a user's diet settings: goal and state flags, a goal-date string, energy and nutrient
 * targets, and current weight.
 */
package com.dravanex.oversea.user.bean

/** Diet settings of a user. */
class FoodietUserBean {
    var status: Int = 0
    var shapeGoal: Int = 0
    var exerciseState: Int = 0
    var customCalorieFlag: Int = 0
    var setGoalDate: String = ""
    var targetEnergy: Double = 0.0
    var targetProtein: Double = 0.0
    var targetFat: Double = 0.0
    var targetCarbohydrate: Double = 0.0
    var currentWeight: Double = 0.0
}
