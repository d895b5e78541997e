/*
 * Starts, checks and stops one embedded AndServer web server, whose address is recorded as the
 * loopback address. startServer runs on a single dedicated thread and holds a one-permit semaphore
 * from the moment it builds a server until the listener reports onStarted, onException or
 * onStopped, so only one startup is pending at a time. A failed start is retried from onException
 * through reStartServer, each retry using the stored port plus the retry count. On success the
 * port and address are saved to storage, an event is posted and, when asked, a broadcast tells the
 * h5 view to reload.
 */
package com.dravanex.oversea.server

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dravanex.base.qnlogutils.QNLogConstant
import com.dravanex.base.qnlogutils.QNLoggerUtils
import com.dravanex.oversea.eventbus.EventBusHelper
import com.dravanex.oversea.firebase.FirebaseManager
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.yanzhenjie.andserver.AndServer
import com.yanzhenjie.andserver.Server
import com.yolanda.kitchen.server.consts.ConfigConst
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

object LocalServerManager {

    private const val TAG = "LocalServerManager"
    /**
     * Every startServer body runs serialized on this one thread, so the running check, the permit
     * check and the build never interleave.
     */
    private val localServerDispatcher = newSingleThreadContext("local-server")
    /**
     * Needed beyond the single thread because withContext returns right after startup() while the
     * listener fires later; the permit stays taken across that gap.
     */
    private val localServerSemaphore = Semaphore(1)

    //服务器对象
    var mServer: Server? = null
        /**
         * Only this object assigns it, and each build replaces the previous instance.
         */
        private set
    private var retryCount: Int = 0

    /**
     * Retries stop after 20 failures in a row, and the callback then gets false. The count resets
     * to 0 only in onStarted.
     */
    private suspend fun reStartServer(context: Context, callback: ((success: Boolean) -> Unit)?) {
        // Incremented before startServer, so each retry listens one port above the last attempt.
        retryCount++
        if (retryCount <= 20) {
            QNLoggerUtils.recordLog(QNLogConstant.TAG_H5, TAG, "本地服务器onException -> 本地服务器第${retryCount}次重启")
            startServer(context, true, callback)
        } else {
            callback?.invoke(false)
        }
    }

    /**
     * Returns false when no server was ever built; the Firebase event is logged only if a context
     * is given.
     */
    fun checkServerState(context: Context? = null): Boolean {
        val isRunning = mServer?.isRunning ?: false
        QNLoggerUtils.recordLog(QNLogConstant.TAG_H5, TAG, "mServer.isRunning: $isRunning")
        if (!isRunning && context != null) {
            FirebaseManager.logEvent(context, "reportLocalServerCheckFail")
        }
        return isRunning
    }

    //启动本地服务器
    suspend fun startServer(
        context: Context,
        needNoticeReload: Boolean,
        callback: ((success: Boolean) -> Unit)? = null,
    ) {
        withContext(localServerDispatcher) {
            try {
                // A server that exists but is not running falls through and is rebuilt rather than
                // restarted.
                if (mServer != null) {
                    if (mServer!!.isRunning) {
                        QNLoggerUtils.recordLog(QNLogConstant.TAG_H5, TAG, "本地服务器已启动，简单执行回调")
                        callback?.invoke(true)
                        return@withContext
                    }
                }

                // If a startup is already pending, this returns without invoking the callback;
                // only the pending attempt's listener reports a result.
                if (!localServerSemaphore.tryAcquire()) {
                    QNLoggerUtils.recordLog(QNLogConstant.TAG_H5, TAG, "本地服务器正在启动，简单执行回调")
                    return@withContext
                }

                //打印执行线程
                LogInterceptor.logAndWriteH5(TAG, "执行线程:${Thread.currentThread().name}")
                // Example: stored port 8080 and two failed attempts give retryCount 2 on the
                // third, so it tries 8082.
                val port =
                    StorageRepositoryImpl.getIntValue("localServerPort", ConfigConst.port) + retryCount
                mServer = AndServer.webServer(context.applicationContext)
                    .port(port)
                    .timeout(10, TimeUnit.SECONDS)
                    .listener(object : Server.ServerListener {
                        override fun onStarted() {
                            localServerSemaphore.release()
                            retryCount = 0
                            val hostAddress = "127.0.0.1"
                            LogInterceptor.logAndWriteH5(TAG, "本地服务器启动成功")
                            LogInterceptor.logAndWriteH5(TAG, hostAddress)
                            LogInterceptor.logAndWriteH5(TAG, "端口： $port")
                            StorageRepositoryImpl.saveValue("local_started_address", hostAddress, "")
                            // Saving the successful port means the next start begins there, since
                            // retryCount is reset to 0 just above; after the 8082 success, the
                            // next call reads 8082.
                            StorageRepositoryImpl.saveValue("localServerPort", port.toString(), "")
                            EventBusHelper.post("action_and_server_started")

                            if (needNoticeReload) {
                                QNLoggerUtils.recordLog(QNLogConstant.TAG_H5, TAG, "发出重新加载h5页面广播!")
                                LocalBroadcastManager.getInstance(context)
                                    .sendBroadcast(Intent("action_update_view_h5"))
                            }
                            callback?.invoke(true)
                        }

                        override fun onStopped() {
                            // Release throws when no permit is held, for example after onStarted
                            // already released it, so the failure is swallowed here.
                            runCatching {
                                localServerSemaphore.release()
                            }
                            LogInterceptor.logAndWriteH5(TAG, "本地服务器onStopped")
                        }

                        override fun onException(e: Exception) {
                            localServerSemaphore.release()
                            LogInterceptor.logAndWriteH5(TAG, "本地服务器onException -> ${e.localizedMessage}")
                            FirebaseManager.recordException("reportLocalServerStartFail", e)
                            // The listener is not a suspend function, so the retry is launched in
                            // a new coroutine. It passes needNoticeReload = true so the h5 page
                            // reloads once the server is up. The callback goes with it.
                            GlobalScope.launch { reStartServer(context, callback) }
                        }
                    })
                    .build()

                // For a freshly built server this is normally false, and the outcome then arrives
                // only through the listener.
                val isRunning = mServer?.isRunning
                if (isRunning == false) {
                    mServer?.startup()
                    LogInterceptor.logAndWriteH5(TAG, "本地服务器准备启动中")
                } else if (isRunning == true) {
                    // The true and null branches never call startup(), so no listener callback
                    // releases the permit for them and it is released here.
                    localServerSemaphore.release()
                    val hostAddress = mServer?.inetAddress?.hostAddress
                    LogInterceptor.logAndWriteH5(TAG, "本地服务器已启动，端口：$hostAddress")
                } else if (isRunning == null) {
                    localServerSemaphore.release()
                    LogInterceptor.logAndWriteH5(TAG, "startServer mServer为null")
                }
                LogInterceptor.logAndWriteH5(TAG, "执行完任务:$mServer")
            } catch (e: UnknownHostException) {
                e.printStackTrace()
                LogInterceptor.logAndWriteH5(TAG, "执行任务时出错:$e")
            }
        }
    }

    //停止服务器
    fun stopServer() {
        // retryCount and mServer are left as they are; the onStopped listener handles the permit.
        mServer?.shutdown()
        LogInterceptor.logAndWriteH5(TAG, "本地服务器已停止")
    }
}
