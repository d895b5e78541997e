package com.dravanex.oversea.base.presenter

import android.content.Context
import com.dravanex.oversea.base.view.BaseView

/** Base of the presenters: holds the view and the application context taken from it. */
abstract class BasePresenter<V : BaseView>(view: V) {
    var view: V? = view
    val context: Context = view.mContext.applicationContext ?: view.mContext
}
