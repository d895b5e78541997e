package com.dravanex.oversea.util

/** Smooths the red channel of the camera frames: a one-dimensional Kalman filter, then a moving mean. */
class FilteringAlgorithm(private val window: Int = 5) {
    private var estimate = Double.NaN
    private var error = 1.0
    private val recent = ArrayDeque<Double>()

    fun kalmanFilter(value: Double, q: Double = 0.01, r: Double = 0.5): Double {
        if (estimate.isNaN()) return value.also { estimate = it }
        error += q
        val gain = error / (error + r)
        estimate += gain * (value - estimate)
        error *= 1 - gain
        return estimate
    }

    fun meanFiltering(value: Double): Double {
        recent.addLast(value)
        if (recent.size > window) recent.removeFirst()
        return recent.average()
    }
}
