// Stands in for the maker BLE SDK's unit and gender constants.
package com.dravanex.qnble.constant

enum class Gender { MALE, FEMALE }

enum class WeightUnitEnum(val code: Int) {
    KG(1), LB(2), ST(4), JIN(8);

    companion object {
        @JvmStatic fun createByByte(b: Byte): WeightUnitEnum = values().firstOrNull { it.code == b.toInt() } ?: KG
    }
}

enum class LengthEnum(val code: Int) {
    CM(1), INCH(2), FT_IN(4), M(8);

    companion object {
        @JvmStatic fun createByByte(b: Byte): LengthEnum = values().firstOrNull { it.code == b.toInt() } ?: CM
    }
}
