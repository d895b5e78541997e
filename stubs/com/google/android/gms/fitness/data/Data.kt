// Stands in for Google Fit's data classes: data types, fields, the app's raw data source, points and sets.
package com.google.android.gms.fitness.data

import android.content.Context
import java.util.concurrent.TimeUnit

enum class DataType { TYPE_WEIGHT, TYPE_BODY_FAT_PERCENTAGE }

enum class Field { FIELD_WEIGHT, FIELD_PERCENTAGE }

/** Where points come from: an app's stream of one data type. */
class DataSource private constructor(val packageName: String, val dataType: DataType) {
    class Builder {
        private var packageName = ""
        private var dataType: DataType? = null
        private var type = -1

        fun setAppPackageName(context: Context) = apply { packageName = context.packageName }
        fun setDataType(dataType: DataType) = apply { this.dataType = dataType }
        fun setType(type: Int) = apply { this.type = type }
        fun build(): DataSource {
            check(type >= 0 && dataType != null) { "Must set data type and type" }
            return DataSource(packageName, dataType!!)
        }
    }

    companion object {
        const val TYPE_RAW = 0
    }
}

/** The source's field values at a time (milliseconds). */
class DataPoint private constructor(val dataSource: DataSource, val timestamp: Long, val values: Map<Field, Float>) {
    class Builder internal constructor(private val source: DataSource) {
        private var timestamp = 0L
        private val values = LinkedHashMap<Field, Float>()

        fun setTimestamp(time: Long, unit: TimeUnit) = apply { timestamp = unit.toMillis(time) }
        fun setField(field: Field, value: Float) = apply { values[field] = value }
        fun build() = DataPoint(source, timestamp, values)
    }

    companion object {
        @JvmStatic
        fun builder(source: DataSource) = Builder(source)
    }
}

class DataSet private constructor(val dataPoints: List<DataPoint>) {
    class Builder internal constructor() {
        private val points = mutableListOf<DataPoint>()

        fun add(point: DataPoint) = apply { points += point }
        fun build() = DataSet(points)
    }

    companion object {
        /**
         * The source is ignored in this stub, so any point is accepted; Google Fit's
         * DataSet.Builder rejects points from another data source.
         */
        @JvmStatic
        fun builder(source: DataSource) = Builder()
    }
}
