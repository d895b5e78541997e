package com.dravanex.oversea.ui.heart

import com.dravanex.oversea.base.net.entry.DetectHeartRateBean
import com.dravanex.oversea.base.view.BaseView
import com.dravanex.oversea.user.bean.HeartRateBean

/**
 * MeasureHeartRateView
 */
interface MeasureHeartRateView : BaseView {
    /**
     * 测量结束，返回分析结果
     */
    fun onMeasureFinished(heartRate: HeartRateBean)

    /**
     * 展示心率
     */
    fun showHeartRate(bean: DetectHeartRateBean?)

    /**
     * 更新倒计时
     */
    fun updateCountDown(countDown: Long)

    /**
     * 测量过程中，返回滤波后的红颜色平均值，以图形折线显示在屏幕上
     *
     * @param data 滤波后的红颜色平均值，未检测到手指时为 -1
     */
    fun addChartData(data: Double)

    /**
     * 显示测量失败的弹框
     */
    fun showErrorDialog()

    /**
     * 根据是否检测到手指来显示不同的样式
     */
    fun showFingerTip(isFinger: Boolean)
}
