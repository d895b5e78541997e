package com.dravanex.oversea.mvp.view

import com.dravanex.oversea.base.view.BaseView

/** The host of the measuring page (HtmlFragment), the view of MeasurePresenterImpl. */
interface MeasureView : BaseView
