// Stands in for the maker blood-pressure SDK's constants: the standard a monitor grades by, and the
// grade of a reading.
package com.dravanex.turgoscope.constant

enum class BloodPressureStandard { CHINA, AMERICA, JAPAN, EUROPE }

enum class BloodPressureJudgment { LOW, NORMAL, HIGH_NORMAL, HIGH }
