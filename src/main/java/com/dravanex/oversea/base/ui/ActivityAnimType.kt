package com.dravanex.oversea.base.ui

/**
 * A pair of transition animations (anim resource ids) for entering and leaving a screen.
 */
data class ActivityAnimType(val enterAnim: Int, val exitAnim: Int)
