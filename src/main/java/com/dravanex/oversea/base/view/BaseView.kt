package com.dravanex.oversea.base.view

import android.content.Context

/** A presenter's view: the screen it reports to, and the context it works in. */
interface BaseView {
    val mContext: Context
}
