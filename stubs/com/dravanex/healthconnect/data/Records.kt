// Stands in for the maker's Health Connect library: the records it writes (time in seconds, zone
// offset in seconds, clientId names the app's own record so a second write replaces it).
package com.dravanex.healthconnect.data

open class Record(val time: Long, val zoneOffset: Int, val clientId: String)
class Weight(val kg: Double, time: Long, zoneOffset: Int, clientId: String) : Record(time, zoneOffset, clientId)
class Bodyfat(val percent: Double, time: Long, zoneOffset: Int, clientId: String) : Record(time, zoneOffset, clientId)
class Water(val kg: Double, time: Long, zoneOffset: Int, clientId: String) : Record(time, zoneOffset, clientId)
class Bone(val kg: Double, time: Long, zoneOffset: Int, clientId: String) : Record(time, zoneOffset, clientId)
class BMR(val kcal: Double, time: Long, zoneOffset: Int, clientId: String) : Record(time, zoneOffset, clientId)
class HeartRate(start: Long, val end: Long, zoneOffset: Int, val samples: List<Sample>, clientId: String) : Record(start, zoneOffset, clientId) {
    class Sample(val time: Long, val bpm: Int)
}
