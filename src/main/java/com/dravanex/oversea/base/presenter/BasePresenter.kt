package com.dravanex.oversea.base.presenter

import android.content.Context
import com.dravanex.oversea.base.view.BaseView
import java.lang.ref.WeakReference

/** Holds its screen weakly, so a closed screen is not kept by work still running; and the app context. */
abstract class BasePresenter<V : BaseView>(view: V) {
    val viewRef = WeakReference(view)
    val view: V? get() = viewRef.get()
    val context: Context = view.mContext.applicationContext ?: view.mContext
}
