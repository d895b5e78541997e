package com.dravanex.oversea.mvp.activity

import android.content.Context
import android.content.Intent
import com.dravanex.oversea.R
import com.dravanex.oversea.constant.H5Const
import com.dravanex.oversea.databinding.ActivityHtmlBinding
import com.dravanex.oversea.jsbridge.model.ConfigBean
import com.dravanex.oversea.mvp.fragment.HtmlFragment
import com.dravanex.oversea.user.bean.MeasureDataBean
import com.google.gson.JsonObject

/** One H5 page on its own screen (welcome, device lock, pages the page navigates to, desktop entries). */
class HtmlActivity : EventBusActivity<ActivityHtmlBinding>() {
    companion object {
        fun getCallIntent(context: Context, url: String, tag: String = "", config: ConfigBean = ConfigBean()): Intent =
            Intent(context, HtmlActivity::class.java).putExtra(H5Const.EXTRA_H5_URL, url)
                .putExtra(H5Const.EXTRA_H5_TAG, tag).putExtra(H5Const.EXTRA_H5_CONFIG, config)
    }

    override val mViewBinding: ActivityHtmlBinding by lazy { ActivityHtmlBinding.inflate(layoutInflater) }
    lateinit var fragment: HtmlFragment
        private set

    override fun readyInitData() {
        fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? HtmlFragment
            ?: HtmlFragment.getInstance(
                intent.getStringExtra(H5Const.EXTRA_H5_URL).orEmpty(), fetchTag(),
                intent.getParcelableExtra(H5Const.EXTRA_H5_CONFIG) ?: ConfigBean(),
            ).also { supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, it).commitNow() }
    }

    override fun fetchTag(): String = intent.getStringExtra(H5Const.EXTRA_H5_TAG).orEmpty()

    override fun fetchUrl(): String = fragment.url

    override fun onNavigateBackResume(jsonObject: JsonObject) = fragment.setNavigateBackResumeParams(jsonObject)

    override fun onWillPause(isNavigateTo: Boolean) = fragment.onWillPause()

    override fun onWillResume() = fragment.onWillResume()

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (fragment.mSupportBack) super.onBackPressed() else fragment.mBackListener?.apply()
    }

    /** Recalculates a stored reading's parameter through this page's script (MethodUtils). */
    fun calcStorageDataParameter(measureData: MeasureDataBean): String? = fragment.calcStorageDataParameter(measureData)
}
