/*
 * Measures heart rate from the back camera: preview frames lit by the torch are converted from
 * NV21 to bitmaps and passed to MeasureHeartRatePresenter, which reports back through the view
 * callbacks below. The camera opens in onResume and is released in onPause. Once a result arrives,
 * finished keeps later resumes from restarting the presenter.
 */
package com.dravanex.oversea.ui.heart

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.hardware.Camera
import com.dravanex.oversea.R
import com.dravanex.oversea.base.net.entry.DetectHeartRateBean
import com.dravanex.oversea.base.ui.BaseActivity
import com.dravanex.oversea.databinding.ActivityMeasureHeartRateBinding
import com.dravanex.oversea.permission.PermissionTools
import com.dravanex.oversea.user.bean.HeartRateBean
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
        // If the camera permission is refused, the screen closes; the camera itself is opened in
        // onResume.
        PermissionTools.requestPermissions(this, Manifest.permission.CAMERA).subscribe { if (!it) finish() }
    }

    override fun initData() = presenter.startMeasure()

    override fun onResume() {
        super.onResume()
        if (camera == null && PermissionTools.isGranted(this, Manifest.permission.CAMERA)) openCamera()
        // Restarts the presenter after a pause, unless a result has already been shown.
        if (!finished && !presenter.canRecord) presenter.resumeMeasure()
    }

    override fun onPause() {
        presenter.pauseMeasure()
        // The camera is released on every pause, so the torch and preview stop; onResume opens it
        // again.
        closeCamera()
        super.onPause()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * Any failure here is swallowed, and camera stays null if the chain throws.
     */
    private fun openCamera() = runCatching {
        camera = Camera.open().apply {
            // getParameters returns a copy, so the copy has to be set back before the torch turns
            // on.
            parameters = parameters.apply { flashMode = Camera.Parameters.FLASH_MODE_TORCH }
            val size = parameters.previewSize
            // The preview needs a target to run; an offscreen texture lets frames arrive without
            // being shown.
            setPreviewTexture(SurfaceTexture(0))
            setPreviewCallback { data, _ -> onFrame(nv21ToBitmap(data, size.width, size.height)) }
            startPreview()
        }
    }

    private fun closeCamera() {
        // The callback is cleared first, so no frame arrives for a released camera.
        camera?.apply { setPreviewCallback(null); stopPreview(); release() }
        camera = null
    }

    /** The NV21 preview frame's pixels (BT.601 YUV to RGB). */
    private fun nv21ToBitmap(nv21: ByteArray, width: Int, height: Int): Bitmap {
        // The Y plane is width*height bytes, followed by V,U pairs for each 2x2 block. uv is the
        // chroma row (row/2) times width, plus the column rounded down to even. For width 4, pixel
        // 3 (row 0, column 3) gives 8+0+2 = 10.
        val pixels = IntArray(width * height) { i ->
            val uv = width * height + i / width / 2 * width + (i % width and 1.inv())
            val y = 1.164f * ((nv21[i].toInt() and 0xff) - 16).coerceAtLeast(0)
            val v = (nv21[uv].toInt() and 0xff) - 128f
            val u = (nv21[uv + 1].toInt() and 0xff) - 128f
            // Each channel is clamped to 0..255; for example, Y=16 with U=V=128 gives black.
            Color.rgb((y + 1.596f * v).toInt().coerceIn(0, 255), (y - 0.813f * v - 0.391f * u).toInt().coerceIn(0, 255), (y + 2.018f * u).toInt().coerceIn(0, 255))
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /** One camera frame. */
    fun onFrame(bitmap: Bitmap) = presenter.analysisBitmap(bitmap)

    /**
     * Runs on the UI thread before touching views; it stops the presenter and the camera, then
     * shows the result.
     */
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
        // A negative value clears the text; Locale.US keeps the decimal dot, so 72.46 shows as
        // 72.5.
        mViewBinding.tvWave.text = if (data < 0) "" else String.format(Locale.US, "%.1f", data)
    }

    override fun showErrorDialog() = runOnUiThread {
        // The dialog cannot be dismissed: the user either retries, which restarts the presenter,
        // or leaves the screen.
        AlertDialog.Builder(this).setMessage(R.string.heart_rate_failed).setCancelable(false)
            .setPositiveButton(R.string.heart_rate_retry) { _, _ -> presenter.startMeasure() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> finish() }.show()
    }

    override fun showFingerTip(isFinger: Boolean) {
        mViewBinding.tvFingerTip.setText(if (isFinger) R.string.heart_rate_finger_on else R.string.heart_rate_finger_off)
    }

    companion object {
        fun getCallIntent(context: Context) = Intent(context, MeasureHeartRateActivity::class.java)
    }
}
