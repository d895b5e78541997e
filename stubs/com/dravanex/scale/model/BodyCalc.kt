// Stands in for the maker's body-composition algorithm library: plain formulas from weight, height,
// age, gender and bioimpedance (fat-free mass from height²/resistance, the rest as shares of it).
package com.dravanex.scale.model

import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt

internal object BodyCalc {
    private fun oneDecimal(v: Double) = (v * 10).roundToInt() / 10.0

    @JvmStatic
    fun whole(d: BleScaleData, height: Double, age: Int, gender: Int, athleteType: Int, resistance: Number) {
        val w = d.weight
        val r = resistance.toDouble()
        if (height > 0) d.bmi = oneDecimal(w / (height / 100 * height / 100))
        if (r <= 0 || w <= 0 || height <= 0) return
        var ffm = 0.35 * height * height / r + 0.18 * w + (if (gender == 1) 7.0 else 3.0) - 0.04 * age
        if (athleteType == 1) ffm *= 1.04
        ffm = ffm.coerceIn(0.4 * w, 0.95 * w)
        d.lbm = oneDecimal(ffm)
        d.bodyfat = oneDecimal((w - ffm) / w * 100)
        d.water = oneDecimal(ffm * 0.73 / w * 100)
        d.bone = oneDecimal(ffm * 0.05)
        d.muscleMass = oneDecimal(ffm - d.bone)
        d.muscle = oneDecimal(ffm * 0.75 / w * 100)
        d.protein = oneDecimal(ffm * 0.2 / w * 100)
        d.bmr = (370 + 21.6 * ffm).roundToInt()
        d.score = oneDecimal((100 - abs(d.bodyfat - (if (gender == 1) 15 else 23)) * 1.5).coerceIn(0.0, 100.0))
    }

    /** r: segment resistances RH, LH, T, RF, LF; last: chest, waist, neck, hip, arms, thighs, abdomen. */
    @JvmStatic
    fun segments(d: BleScaleData, category: Int, height: Double, age: Int, gender: Int, athlete: Int, r: DoubleArray, last: DoubleArray) {
        if (category != BleScaleData.CATEGORY_SINGLE_BLE_QUAD || d.bodyfat <= 0) {
            whole(d, height, age, gender, athlete, (r[0] + r[1] + r[3] + r[4]) / 4 + r[2])
        }
        val muscleKg = d.lbm * 0.75
        val arms = (r[0] + r[1]) / 2
        val legs = (r[3] + r[4]) / 2
        val rel = doubleArrayOf(arms / r[0], arms / r[1], 1.0, legs / r[3], legs / r[4]).map { if (it.isFinite()) it else 1.0 }
        val share = doubleArrayOf(0.055, 0.055, 0.46, 0.215, 0.215)
        val muscle = DoubleArray(5) { oneDecimal(muscleKg * share[it] * rel[it]) }
        val fat = DoubleArray(5) { oneDecimal(d.bodyfat / rel[it]) }
        d.muscleRH = muscle[0]; d.muscleLH = muscle[1]; d.muscleT = muscle[2]; d.muscleRF = muscle[3]; d.muscleLF = muscle[4]
        d.fatRH = fat[0]; d.fatLH = fat[1]; d.fatT = fat[2]; d.fatRF = fat[3]; d.fatLF = fat[4]
        val k = sqrt(d.bmi / 22)
        val c = doubleArrayOf(0.53, 0.45, 0.21, 0.55, 0.17, 0.17, 0.31, 0.31, 0.48).mapIndexed { i, f ->
            val v = height * f * k
            oneDecimal(if (last[i] > 0) (v + last[i]) / 2 else v)
        }
        d.bust = c[0]; d.waistline = c[1]; d.neck = c[2]; d.hip = c[3]; d.rightUpperArm = c[4]; d.leftUpperArm = c[5]
        d.rightThigh = c[6]; d.leftThigh = c[7]; d.paunch = c[8]
        d.whr = if (c[3] > 0) (c[1] / c[3] * 100).roundToInt() / 100.0 else 0.0
    }
}
