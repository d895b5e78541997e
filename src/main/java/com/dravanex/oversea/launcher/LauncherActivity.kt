/*
 * Launch screen that only moves on once the local server is running. If the server is already up,
 * initView records any externally supplied H5 URL and, after 500 ms, goToMain loads the launcher
 * image off the main thread, shows it for 2 seconds and then opens MainActivity. Otherwise the
 * server is started in a coroutine, and the "action_and_server_started" bus event does the URL
 * bookkeeping and runs the data migration check. Every image and timer subscription goes into
 * launchDisposables, which onDestroy disposes, so leaving the screen cancels a pending navigation.
 */
package com.dravanex.oversea.launcher

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.dravanex.base.qnbaselibrary.bar.ImmersionBar
import com.dravanex.base.qnbaselibrary.utils.QNActivityUtils
import com.dravanex.base.qnbaselibrary.utils.QNBarUtils
import com.dravanex.oversea.MainActivity
import com.dravanex.oversea.R
import com.dravanex.oversea.base.ui.BaseActivityWithPresenter
import com.dravanex.oversea.constant.H5Const
import com.dravanex.oversea.databinding.ActivityLauncherBinding
import com.dravanex.oversea.eventbus.BusMsgModel
import com.dravanex.oversea.firebase.FirebaseManager
import com.dravanex.oversea.helper.NewDataMigrationHelper
import com.dravanex.oversea.helper.listener.DataMigrationListener
import com.dravanex.oversea.jsbridge.model.ConfigBean
import com.dravanex.oversea.launcher.mvp.presenter.LauncherPresenterImpl
import com.dravanex.oversea.launcher.mvp.view.LauncherView
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.mvp.activity.HtmlActivity
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.server.LocalServerManager
import com.dravanex.oversea.util.SyncUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * <pre>
 *     @desc   : 启动页
 * </pre>
 */
class LauncherActivity : BaseActivityWithPresenter<ActivityLauncherBinding, LauncherPresenterImpl, LauncherView>(),
        LauncherView, DataMigrationListener {

    companion object {
        /**
         * 启动页跳转H5页面
         */
        fun getCallIntent(context: Context, url: String? = null): Intent {
            // A null url adds no extra, so the later getStringExtra calls return null and every
            // URL branch is skipped.
            return Intent(context, LauncherActivity::class.java).apply {
                if (url != null) {
                    putExtra(H5Const.EXTRA_H5_URL, url)
                }
            }
        }
    }

    /**
     * The activity passes itself as the presenter's view, since it implements LauncherView.
     */
    override val createPresenter: () -> LauncherPresenterImpl = { LauncherPresenterImpl(this) }

    override val mViewBinding: ActivityLauncherBinding by lazy { ActivityLauncherBinding.inflate(layoutInflater) }

    override val mContext: Context get() = this


    override fun initView() {
        // 初始化views

        //服务器初始化成功之后，才能后续操作，否则重新实例化本地服务
        if (LocalServerManager.checkServerState()) {

            // When the opened URL is the weight home page and a user is logged in, "weight" is
            // stored as the last opened card.
            val mUrl = intent.getStringExtra(H5Const.EXTRA_H5_URL)
            mUrl?.let {
                val userId = StorageRepositoryImpl.getStringValue("login_userId", "")
                LogInterceptor.logAndWriteH5("由外部指定url启动：$it")
                if (userId.isNotEmpty() && it == H5Const.WEIGHT_HOME) {
                    StorageRepositoryImpl.saveValue("last_open_card", "weight", "", 1, 0)
                }
            }

            // The bus handler repeats this URL bookkeeping for the path where the server had to be
            // started first.
            Handler().postDelayed({ goToMain() }, 500L)
            QNActivityUtils.finishFilterActivities(listOf(LauncherActivity::class.java.name))
        } else {
            lifecycleScope.launch {
                LocalServerManager.startServer(applicationContext, true)

            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        QNBarUtils.fetchSafeTop(this)
        ImmersionBar.with(this)
            .transparentBar()
            .statusBarAlpha(0f)
            .init()
    }

    /**
     * The version check runs once per stored value. An empty value on first install, or any value
     * other than "1.7.0", sets the cache-clean flag and stores "1.7.0", so later launches skip
     * this step.
     */
    override fun initData() {
        // 初始化数据
        //检查更新清一次缓存
        val old = StorageRepositoryImpl.getStringValue("latest_update_app_version", "")
        if (old != "1.7.0") {
            StorageRepositoryImpl.saveValue("local_update_clean_cache", 1)
            StorageRepositoryImpl.saveValue("latest_update_app_version", "1.7.0")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        launchDisposables.dispose()
        ImmersionBar.with(this).destroy()
    }

    override fun onFetchBusMsg(event: BusMsgModel<Any>) {
        // 处理eventBus事件
        when (event.action) {
            "action_and_server_started" -> {
                val mUrl = intent.getStringExtra(H5Const.EXTRA_H5_URL)
                mUrl?.let {
                    val userId = StorageRepositoryImpl.getStringValue("login_userId", "")
                    LogInterceptor.logAndWriteH5("由外部指定url启动：$it")
                    if (userId.isNotEmpty() && it == H5Const.WEIGHT_HOME) {
                        StorageRepositoryImpl.saveValue("last_open_card", "weight", "", 1, 0)
                    }
                }
                // If the migration check throws, the user is sent to the welcome page, and the
                // failure is recorded in Firebase and the log.
                try {
                    //服务器初始化成功
                    NewDataMigrationHelper.checkDataMigration(this)

                } catch (e: Exception) {
                    e.printStackTrace()
                    goToWelcome(H5Const.WELCOME)
                    FirebaseManager.recordException("reportCheckDataMigrationFail", e)
                    LogInterceptor.logAndWriteBle("checkDataMigration失败, cause: ${e.localizedMessage}")
                }
            }
        }
    }

    // The launch image and its timer, disposed when the user leaves the launch screen.
    private val launchDisposables = CompositeDisposable()

    @SuppressLint("CheckResult")
    override fun goToMain() {
        // The stream emits a single file, or an error when no launcher image is available. The
        // error path opens the main page at once, without the 2-second wait.
        Observable.create<File> { em ->
            val file = SyncUtils.fetchLauncherImage(this)
            LogInterceptor.logAndWriteBle("启动图: ${file?.absolutePath}")
            if (file == null) {
                em.onError(Exception())
            } else {
                em.onNext(file)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The timer subscription is added to launchDisposables as well, so destroying the
            // activity during the display stops realGoToMain from firing.
            showLauncherImage(it)
            // 启动图展示2秒后进入主页
            Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe { realGoToMain() }.let(launchDisposables::add)
        }, {
            realGoToMain()
            LogInterceptor.logAndWriteBle("加载启动图异常: ${it.localizedMessage}")
        }).let(launchDisposables::add)
    }

    private fun realGoToMain() {
        // Copies the logged-in user id into "current_userId" before MainActivity starts.
        StorageRepositoryImpl.saveValue(
            "current_userId",
            StorageRepositoryImpl.getStringValue("login_userId", ""),
            "",
            1
        )

        var fromType: Int
        val mUrl = intent.getStringExtra(H5Const.EXTRA_H5_URL)
        // A missing extra and an explicit FROM_OTHER are treated alike. Example: no extra gives
        // FROM_LAUNCHER, or FROM_WIDGET when the URL equals GO_MESURE_WITH_TYPE, while any other
        // supplied value is passed through unchanged.
        if (intent.getIntExtra(MainActivity.EXTRA_FROM_TYPE, MainActivity.FROM_OTHER) == MainActivity.FROM_OTHER) {
            fromType = MainActivity.FROM_LAUNCHER
            if (mUrl != null && mUrl == H5Const.GO_MESURE_WITH_TYPE) {
                fromType = MainActivity.FROM_WIDGET
            }
        } else {
            fromType = intent.getIntExtra(MainActivity.EXTRA_FROM_TYPE, MainActivity.FROM_OTHER)
        }

        startActivity(MainActivity.getCallIntent(this, fromType))
        // Finishing removes the launcher from the back stack, so pressing back in the next screen
        // does not return here.
        finish()
    }

    override fun showLauncherImage(launcherImage: File) {
        // The bundled launcher drawable is shown until Glide has loaded the file.
        Glide.with(this)
            .load(launcherImage)
            .placeholder(R.drawable.launcher)
            .into(mViewBinding.launcherIv)
    }

    override fun goToLock() {
        startActivity(HtmlActivity.getCallIntent(this, H5Const.DEVICE_LOCK, H5Const.DEVICE_LOCK))
        finish()
    }

    override fun goToWelcome(url: String) {
        // The welcome page is opened with immersion set to 1, unlike the device-lock page, which
        // uses the default config.
        val bean = ConfigBean().apply { immersion = 1 }
        startActivity(HtmlActivity.getCallIntent(this, url, H5Const.WELCOME, bean))
        finish()
    }
}
