package com.dravanex.oversea.mvp.manager

import android.content.Context
import com.dravanex.base.ProviderManager
import com.dravanex.oversea.mvp.presenter.MeasurePresenterImpl
import com.dravanex.oversea.mvp.view.MeasureView

/** The app-wide measuring presenter, for code that runs outside a page (SDK receivers, start-up). */
object MeasureManager : MeasureView {
    override val mContext: Context get() = ProviderManager.application!!

    @get:JvmName("presenter")
    val presenterImpl: MeasurePresenterImpl by lazy { MeasurePresenterImpl(this, "measure_manager") }

    fun getPresenterImpl(): MeasurePresenterImpl = presenterImpl

    fun fetchMeasurePresenter(): MeasurePresenterImpl = presenterImpl
}
