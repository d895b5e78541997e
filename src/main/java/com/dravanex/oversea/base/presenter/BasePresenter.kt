package com.dravanex.oversea.base.presenter

import com.dravanex.oversea.base.view.BaseView
import java.lang.ref.WeakReference

/** Holds its screen weakly, so a closed screen is not kept by work still running. */
open class BasePresenter<V : BaseView>(view: V) {
    private val viewRef = WeakReference(view)
    val view: V? get() = viewRef.get()
}
