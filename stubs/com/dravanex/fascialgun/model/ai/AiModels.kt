// Stands in for the maker fascia-gun SDK's AI gun status and its speed (rpm) ranges.
package com.dravanex.fascialgun.model.ai

import com.dravanex.qnble.sim.SimParcel

class AiGunStatus : SimParcel() {
    var intensity = 0
    var switchStatus = 0
    var battery = 0
    var currentTime = 0
    var totalTime = 0
    var mannerId = 0
    var mannerList: List<Int> = emptyList()

    companion object { @JvmField val CREATOR = creator(AiGunStatus::class.java) }
}

class AiRmpSection(var minRmp: Int = 0, var maxRmp: Int = 0) : SimParcel() {
    companion object { @JvmField val CREATOR = creator(AiRmpSection::class.java) }
}

class DefaultRmpSection(var minRmp: Int = 0, var maxRmp: Int = 0) : SimParcel() {
    companion object { @JvmField val CREATOR = creator(DefaultRmpSection::class.java) }
}
