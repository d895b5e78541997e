package com.dravanex.oversea.eventbus.model

import com.dravanex.turgoscope.model.TurgoScopeDevice
import com.dravanex.turgoscope.model.TurgoScopeMeasureData

/** A blood-pressure reading with the monitor it came from. */
data class BusTurgoMeasureBean(val deviceInfo: TurgoScopeDevice, val measureResult: TurgoScopeMeasureData)
