/*
 * Turns camera frames into average red, green and blue values on one background thread, tells the
 * view whether a fingertip covers the lens, and sends windows of 90 frames with an estimated frame
 * rate for heart-rate detection. A countdown timer frames the measurement: ticks update the view,
 * and when it finishes the last detection result decides between requesting the final analysis and
 * showing an error. startMeasure resets the shared state and starts the timer. pauseMeasure and
 * resumeMeasure control whether frames are recorded, through canRecord. Background results reach
 * the view through a main-looper handler.
 */
package com.dravanex.oversea.ui.heart

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import com.dravanex.oversea.base.net.entry.DetectHeartRateBean
import com.dravanex.oversea.base.presenter.BasePresenter
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.HeartRateRepository
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.store.AnalysisStore
import com.dravanex.oversea.user.bean.HeartRateBean
import com.dravanex.oversea.util.CountDownTimerWrapper
import com.dravanex.oversea.util.FilteringAlgorithm
import io.reactivex.Observable
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * MeasureHeartRatePresenter
 */
@SuppressLint("CheckResult")
class MeasureHeartRatePresenter(mView: MeasureHeartRateView) : BasePresenter<MeasureHeartRateView>(mView) {

    private val mStore = AnalysisStore()
    /**
     * Chart points are only posted while this is below 34, so the 34 set in startMeasure holds
     * them back until the first tick stores a new value.
     */
    private var countDown = 33
    private var lastMeasureBean: DetectHeartRateBean? = null
    private var startTimestamp = 0L
    /**
     * Stays true until the first 90-frame upload stamps startTimestamp, so every later upload and
     * the final analysis share that one start time.
     */
    private var isRemeasure = true
    private var inMeasureProcess = true

    /**
     * FPS data
     */
    private val fpsList = CopyOnWriteArrayList<Long>()

    /**
     * RGB data
     */
    private val rgbList = CopyOnWriteArrayList<DoubleArray>()
    private val countDownTimerWrapper = CountDownTimerWrapper(
        34, 1,
        {
            countDown = it.toInt()
            LogInterceptor.logAndWriteBle("countDown: $it")
            view?.updateCountDown(it)
        }, {
            // A failed upload leaves code -1, which is not 1, so the final analysis is still
            // requested. A null value means no 90-frame window was ever sent, and that case shows
            // the error dialog.
            if (lastMeasureBean != null && lastMeasureBean?.code != 1) {
                measureFinished()
            } else {
                view?.showErrorDialog()
            }
        }
    )
    private val timerPaused get() = countDownTimerWrapper.isPaused()

    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single thread handles frames in arrival order, so rgbList is appended in sequence. It is
     * shut down in onDestroy.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val filteringAlgorithm = FilteringAlgorithm()

    /** 计算图片的rgb均值
     *  返回格式：red，green，blue
     * */
    private fun calculateBitmapAverageRGB(bitmap: Bitmap): DoubleArray {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        var totalRed = 0.0
        var totalGreen = 0.0
        var totalBlue = 0.0

        for (pixel in pixels) {
            val red = Color.red(pixel)
            val green = Color.green(pixel)
            val blue = Color.blue(pixel)

            totalRed += red
            totalGreen += green
            totalBlue += blue
        }

        val totalImage = (bitmap.width * bitmap.height).toDouble()

        return doubleArrayOf(
            String.format(Locale.US, "%.2f", totalRed / totalImage).toDouble(),
            String.format(Locale.US, "%.2f", totalGreen / totalImage).toDouble(),
            String.format(Locale.US, "%.2f", totalBlue / totalImage).toDouble()
        )
    }

    private fun isFinger(rgb: DoubleArray): Boolean {
        val red = rgb[0]
        val green = rgb[1]
        val blue = rgb[2]

        // Needs strong red with weak green and blue, and allows green and blue up to 80 once red
        // reaches 180. For example, (200, 75, 60) passes, while (150, 75, 60) fails because green
        // is above 70.
        return ((red in 120.0..<180.0) && (green in 0.0..70.0) && (blue in 0.0..70.0)) ||
                ((red in 180.0..255.0) && (green in 0.0..80.0) && (blue in 0.0..80.0))
    }

    /**
     * 测量结束，请求结果
     */
    private fun measureFinished() {
        val heartRateBean = HeartRateBean()

        // Reads the stored user id and then requests analysis from startTimestamp. Only a positive
        // heart rate is saved and shown; zero, a negative value or any error shows the error
        // dialog.
        Observable.create<String> { emitter ->
            emitter.onNext(StorageRepositoryImpl.getStringValue("current_userId", ""))
        }.flatMap { userId ->
            heartRateBean.userId = userId
            mStore.analysisHeartRate(startTimestamp, userId)
        }.subscribe({
            if (it.heartRate > 0) {
                heartRateBean.heartRate = it.heartRate
                heartRateBean.heartRateSource = 4
                heartRateBean.heartRateCurve = it.heartRates
                heartRateBean.timestamp = startTimestamp.toInt()
                HeartRateRepository.saveHeartRate(heartRateBean)

                view?.onMeasureFinished(heartRateBean)
            } else {
                view?.showErrorDialog()
            }
        }, {
            view?.showErrorDialog()
        })
    }

    /**
     * 分析bitmap，通过bitmap处理数据，得到心率
     */
    fun analysisBitmap(bitmap: Bitmap) {
        // The timestamp is recorded even while recording is off, so the frame-rate estimate counts
        // every delivered frame.
        fpsList.add(System.currentTimeMillis()) // 每执行一次添加时间戳，分母

        if (!canRecord) return

        executor.execute {
            // If reading the pixels throws, the frame is silently dropped.
            runCatching {
                calculateBitmapAverageRGB(bitmap)
            }.getOrNull()?.let { rgb ->
                val isFinger = isFinger(rgb)
                handler.post { view?.showFingerTip(isFinger) }

                rgbList.add(rgb)

                if (rgbList.size == 90) { // 满90帧上传一次
                    // Takes the average rate since startMeasure, because fpsList is only cleared
                    // there. For example, 91 stamps spread over 3000 ms give 91 / 3 ≈ 30.3 fps.
                    // Any rate outside 10 to 45 is replaced by 30.
                    val fps = if (fpsList.size >= 2) {
                        (fpsList.size.toDouble() / ((fpsList.last() - fpsList.first()) / 1000.0)).let {
                            if (it < 10 || it > 45) { // 帧低于10或高于45，直接赋30， 用于计算
                                30.0
                            } else {
                                it
                            }
                        }
                    } else {
                        30.0
                    }

                    // Each frame becomes an "r,g,b" string, and this snapshot is taken before the
                    // window is trimmed.
                    val rgbStringList = rgbList.map { rgbItem ->
                        rgbItem.joinToString(",")
                    }.toTypedArray()

                    // Keeps the newest 60 frames, so each later upload happens after 30 new frames
                    // and overlaps the previous window by 60 frames.
                    rgbList.subList(0, 30).clear() // 移除掉前30个数据

                    if (isRemeasure) {
                        startTimestamp = System.currentTimeMillis() / 1000
                        isRemeasure = false
                    }

                    // If the stored user id is not numeric, toInt throws inside flatMap, and the
                    // error branch records code -1.
                    Observable.create<String> { emitter ->
                        emitter.onNext(StorageRepositoryImpl.getStringValue("current_userId", ""))
                    }.flatMap { userId ->
                        mStore.detectHeartRate(
                            rgbStringList,
                            fps,
                            startTimestamp.toInt(),
                            userId.toInt()
                        )
                    }.subscribe({
                        // Read by the timer's finish callback to decide the outcome.
                        lastMeasureBean = it

                        if (it.heartRate > 0) {
                            handler.post { view?.showHeartRate(it) }
                        }
                    }, {
                        LogInterceptor.logAndWriteBleException(it)
                        lastMeasureBean = DetectHeartRateBean().apply { code = -1 }
                    })
                }

                if (countDown < 34) {
                    LogInterceptor.logAndWriteBle("isFinger: $isFinger")
                    // Runs the red channel through a Kalman filter and then a mean filter. The
                    // view receives -1 when no finger is detected.
                    val chartData = if (!isFinger) -1.0 else filteringAlgorithm.meanFiltering(filteringAlgorithm.kalmanFilter(rgb[0]))
                    handler.post { view?.addChartData(chartData) }
                }
            }
        }

    }

    /**
     * 暂停定时器，停止录制图片数据
     */
    fun pauseMeasure() {
        countDownTimerWrapper.pause()
        inMeasureProcess = false
    }

    /**
     * 继续定时器，开始录制图片数据
     */
    fun resumeMeasure() {
        countDownTimerWrapper.resume()
        inMeasureProcess = true
    }

    /**
     * Frames are recorded only while the timer is running and the measurement has not been paused.
     */
    val canRecord get() = !timerPaused && inMeasureProcess

    /**
     * 开始测量
     * 开始定时器，清空数组
     */
    fun startMeasure() {
        // Resets the countdown, the frame buffers, the start-time flag and the last result, so a
        // new run never reuses data from an earlier one.
        countDown = 34
        countDownTimerWrapper.start()
        rgbList.clear()
        fpsList.clear()
        isRemeasure = true
        lastMeasureBean = null
        inMeasureProcess = true
    }

    /** The screen is gone: its frame thread ends once the frames already queued are handled. */
    fun onDestroy() = executor.shutdown()

}
