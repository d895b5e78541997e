package com.dravanex.oversea.ui.heart

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.YuvImage
import android.hardware.Camera
import com.dravanex.oversea.R
import com.dravanex.oversea.base.net.entry.DetectHeartRateBean
import com.dravanex.oversea.base.ui.BaseActivity
import com.dravanex.oversea.databinding.ActivityMeasureHeartRateBinding
import com.dravanex.oversea.permission.PermissionTools
import com.dravanex.oversea.user.bean.HeartRateBean
import java.io.ByteArrayOutputStream
import java.util.Locale

/** Heart rate from a finger on the back camera with the torch on: each preview frame goes to the presenter. */
@Suppress("DEPRECATION")
@SuppressLint("CheckResult")
class MeasureHeartRateActivity : BaseActivity<ActivityMeasureHeartRateBinding>(), MeasureHeartRateView {
    override val mViewBinding by lazy { ActivityMeasureHeartRateBinding.inflate(layoutInflater) }
    override val mContext: Context get() = this
    private val presenter by lazy { MeasureHeartRatePresenter(this) }
    private var camera: Camera? = null
    var finished = false
        private set

    override fun initView() {
        PermissionTools.requestPermissions(this, Manifest.permission.CAMERA).subscribe { if (!it) finish() }
    }

    override fun initData() = presenter.startMeasure()

    override fun onResume() {
        super.onResume()
        if (camera == null && PermissionTools.isGranted(this, Manifest.permission.CAMERA)) openCamera()
        if (!finished && !presenter.canRecord) presenter.resumeMeasure()
    }

    override fun onPause() {
        presenter.pauseMeasure()
        closeCamera()
        super.onPause()
    }

    private fun openCamera() = runCatching {
        camera = Camera.open().apply {
            parameters = parameters.apply { flashMode = Camera.Parameters.FLASH_MODE_TORCH }
            val size = parameters.previewSize
            setPreviewTexture(SurfaceTexture(0))
            setPreviewCallback { data, _ ->
                val jpeg = ByteArrayOutputStream()
                YuvImage(data, ImageFormat.NV21, size.width, size.height, null).compressToJpeg(Rect(0, 0, size.width, size.height), 80, jpeg)
                onFrame(BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size()))
            }
            startPreview()
        }
    }

    private fun closeCamera() {
        camera?.apply { setPreviewCallback(null); stopPreview(); release() }
        camera = null
    }

    /** One camera frame. */
    fun onFrame(bitmap: Bitmap) = presenter.analysisBitmap(bitmap)

    override fun onMeasureFinished(heartRate: HeartRateBean) = runOnUiThread {
        finished = true
        presenter.pauseMeasure()
        closeCamera()
        mViewBinding.tvHeartRate.text = getString(R.string.heart_rate_bpm, heartRate.heartRate)
    }

    override fun showHeartRate(bean: DetectHeartRateBean?) {
        bean?.let { mViewBinding.tvHeartRate.text = getString(R.string.heart_rate_bpm, it.heartRate) }
    }

    override fun updateCountDown(countDown: Long) {
        mViewBinding.tvCountDown.text = countDown.toString()
    }

    override fun addChartData(data: Double) {
        mViewBinding.tvWave.text = if (data < 0) "" else String.format(Locale.US, "%.1f", data)
    }

    override fun showErrorDialog() = runOnUiThread {
        AlertDialog.Builder(this).setMessage(R.string.heart_rate_failed).setCancelable(false)
            .setPositiveButton(R.string.heart_rate_retry) { _, _ -> presenter.startMeasure() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> finish() }.show()
    }

    override fun showFingerTip(isFinger: Boolean) {
        mViewBinding.tvFingerTip.setText(if (isFinger) R.string.heart_rate_finger_on else R.string.heart_rate_finger_off)
    }
}
