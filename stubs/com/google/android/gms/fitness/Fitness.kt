// Stands in for Google Fit's History API (a service not rebuilt): the data sets the app inserts
// are kept here, in Fitness.inserted, and logged (tag GoogleFit).
package com.google.android.gms.fitness

import android.content.Context
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.tasks.Task

object Fitness {
    /** The data points written, oldest first. */
    val inserted = mutableListOf<DataPoint>()

    @JvmStatic
    fun getHistoryClient(context: Context, account: GoogleSignInAccount) = HistoryClient()
}

class HistoryClient internal constructor() {
    fun insertData(dataSet: DataSet): Task<Void?> {
        Fitness.inserted += dataSet.dataPoints
        dataSet.dataPoints.forEach { Log.i("GoogleFit", "${it.dataSource.dataType} at ${it.timestamp}: ${it.values.values}") }
        return Task(null)
    }
}
