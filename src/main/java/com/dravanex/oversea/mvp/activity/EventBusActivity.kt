package com.dravanex.oversea.mvp.activity

import android.content.Intent
import androidx.viewbinding.ViewBinding
import com.dravanex.oversea.base.ui.BaseActivity
import com.dravanex.oversea.jsbridge.module.NavigateModule
import com.dravanex.oversea.log.LogInterceptor
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * An activity hosting H5 pages: a page it opens is started for a result, so the params that page
 * hands back (NavigateModule.navigateBack) reach this one's page, with the will-pause and
 * will-resume moments around it.
 */
abstract class EventBusActivity<VB : ViewBinding> : BaseActivity<VB>() {
    abstract fun readyInitData()
    abstract fun fetchTag(): String
    abstract fun fetchUrl(): String
    abstract fun onNavigateBackResume(jsonObject: JsonObject)
    abstract fun onWillPause(isNavigateTo: Boolean)
    abstract fun onWillResume()

    override fun initView() {}

    override fun initData() = readyInitData()

    override fun startActivity(intent: Intent) {
        if (intent.component?.className != HtmlActivity::class.java.name) return super.startActivity(intent)
        onWillPause(true)
        startActivityForResult(intent, REQUEST_NAVIGATE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_NAVIGATE) return
        data?.getStringExtra(NavigateModule.EXTRA_NAVIGATE_BACK_PARAMS)?.let {
            LogInterceptor.logAndWriteH5("返回页面 ${fetchTag()}: ${fetchUrl()} 参数 $it")
            runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull()?.let(::onNavigateBackResume)
        }
        onWillResume()
    }

    companion object {
        const val REQUEST_NAVIGATE = 4101
    }
}
