package com.dravanex.oversea.base.ui

import android.os.Bundle
import androidx.viewbinding.ViewBinding

/** An activity with a presenter [P] over its view [V], created before initView runs. */
abstract class BaseActivityWithPresenter<VB : ViewBinding, P : Any, V> : BaseActivity<VB>() {
    abstract val createPresenter: () -> P
    protected lateinit var mPresenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = createPresenter()
        super.onCreate(savedInstanceState)
    }
}
