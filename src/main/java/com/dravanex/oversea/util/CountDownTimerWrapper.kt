/*
 * Wraps an Android CountDownTimer measured in seconds, reporting whole seconds left to doOnTick
 * and calling doOnFinish at the end; pausing cancels the timer, and resume restarts the full
 * countdown from delay rather than continuing from where it stopped.
 */
package com.dravanex.oversea.util

import android.os.CountDownTimer

class CountDownTimerWrapper(
    private val delay: Long,
    private val interval: Long,
    var doOnTick: (Long) -> Unit,
    var doOnFinish: () -> Unit,
) {
    private var _paused: Boolean = false
    private var timer: CountDownTimer? = null
    fun isPaused() = _paused

    fun pause() {
        _paused = true
        timer?.cancel()
    }

    fun resume() {
        pause()
        start()
    }

    fun start() {
        _paused = false
        timer?.cancel()
        timer = object : CountDownTimer(delay * 1000, interval * 1000) {
            override fun onFinish() {
                doOnFinish.invoke()
            }

            override fun onTick(millisUntilFinished: Long) {
                doOnTick.invoke(millisUntilFinished / 1000)
            }

        }.apply { start() }
    }
}
