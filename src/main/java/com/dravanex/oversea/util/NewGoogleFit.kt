/*
 * Links the app to Google Fit: signIn starts the Google sign-in, handleSignInResult turns its
 * answer into the stored GOOGLE_FIT_SWITCH and tells ThirdUploadManager's listener, and upload
 * later reads that switch and the last signed-in account to write weight and body fat through the
 * history client, then marks and saves the rows it sent.
 */
package com.dravanex.oversea.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.HistoryClient
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.tasks.Tasks
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.user.bean.MeasureDataBean
import java.util.concurrent.TimeUnit

/** Google Fit: signing in with the fitness scope turns GOOGLE_FIT_SWITCH on; while on, new measurements' weight and body fat go there. */
object NewGoogleFit {
    private const val REQUEST_CODE = 5321

    /**
     * 0 is ConnectionResult.SUCCESS; any other answer means Play services can't be used.
     */
    fun hasGoogleService(context: Context) = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0

    fun signIn(fragment: Fragment) {
        // Without Play services the listener hears 0, and the stored switch is left as it was.
        if (!hasGoogleService(fragment.requireContext())) {
            ThirdUploadManager.statusListener?.onStatus(0)
            return
        }
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes("https://www.googleapis.com/auth/fitness.body.write").build()
        fragment.startActivityForResult(GoogleSignIn.getClient(fragment.requireContext(), options).signInIntent, REQUEST_CODE)
    }

    fun handleSignInResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        // Status is 1 only when the activity returned RESULT_OK and reading the account threw no
        // ApiException; in both cases the status is stored before the listener hears it.
        val status = try {
            GoogleSignIn.getSignedInAccountFromIntent(data)
            if (resultCode == Activity.RESULT_OK) 1 else 0
        } catch (e: ApiException) {
            0
        }
        StorageRepositoryImpl.saveValue("GOOGLE_FIT_SWITCH", status)
        ThirdUploadManager.statusListener?.onStatus(status)
    }

    /** Writes the measurements not yet in Google Fit (isUploadGoogleFit) when the switch is on; waits for the writes (call off the main thread). */
    fun upload(context: Context, list: List<MeasureDataBean>) {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        if (StorageRepositoryImpl.getIntValue("GOOGLE_FIT_SWITCH", 0) != 1 || account == null) return
        val news = list.filter { it.isUploadGoogleFit != 1 }.ifEmpty { return }
        val client = Fitness.getHistoryClient(context, account)
        // A failure in either write or in the save is logged, and the rows keep isUploadGoogleFit
        // unset, so the next call sends them again, weight included when only body fat failed.
        runCatching {
            insert(context, client, DataType.TYPE_WEIGHT, Field.FIELD_WEIGHT, news) { it.weight }
            insert(context, client, DataType.TYPE_BODY_FAT_PERCENTAGE, Field.FIELD_PERCENTAGE, news) { it.getBodyFatRate() }
            news.forEach { it.isUploadGoogleFit = 1 }
            MeasureDataRepositoryImpl.saveMeasureDataList(news)
        }.onFailure { LogInterceptor.logAndWriteBle("Google Fit upload failed: $it") }
    }

    /** One data set of the measurements' positive values of [type]. */
    private fun insert(context: Context, client: HistoryClient, type: DataType, field: Field, list: List<MeasureDataBean>, value: (MeasureDataBean) -> Double) {
        val source = DataSource.Builder().setAppPackageName(context).setDataType(type).setType(DataSource.TYPE_RAW).build()
        // Rows with no positive value for this type are left out, e.g. a body-fat rate of 0.
        val points = list.filter { value(it) > 0 }
            .map { DataPoint.builder(source).setTimestamp(it.timeStamp, TimeUnit.MILLISECONDS).setField(field, value(it).toFloat()).build() }
        // Tasks.await blocks until the insert ends and rethrows its failure, which upload's
        // runCatching catches; with no points, no request is made.
        if (points.isNotEmpty()) Tasks.await(client.insertData(DataSet.builder(source).apply { points.forEach { add(it) } }.build()))
    }
}
