package com.dravanex.oversea.launcher.mvp.presenter

import com.dravanex.oversea.launcher.mvp.view.LauncherView
import com.dravanex.oversea.server.H5ZipOperator

/** The launcher's presenter: before the local server starts, the shipped H5 package is put in its folder. */
class LauncherPresenterImpl(view: LauncherView) {
    init {
        H5ZipOperator.installAssets(view.mContext)
    }
}
