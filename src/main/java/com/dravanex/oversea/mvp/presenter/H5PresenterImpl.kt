/*
 * Bridges stored scale measurements and HTTP requests between native code and a web page hosted in
 * a WebView. Each measurement is mapped to a UI object and given an age in days and a pregnancy
 * flag. It is then serialized to JSON and passed to the page's reCalcParameterWithAgeAndData
 * function, whose returned string replaces the measurement parameter. handlerKnownStorageData does
 * this asynchronously for a list, while calcStorageDataParameter blocks its caller for up to five
 * seconds for one result. sendHttpReq turns page requests into GET or JSON POST calls through the
 * lazily built model and parses each reply into a JsonObject.
 */
package com.dravanex.oversea.mvp.presenter

import android.text.TextUtils
import android.webkit.WebView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dravanex.oversea.base.net.Api
import com.dravanex.oversea.base.presenter.BasePresenter
import com.dravanex.oversea.constant.H5Const
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.mvp.contact.H5Contact
import com.dravanex.oversea.mvp.model.H5Model
import com.dravanex.oversea.mvp.view.H5View
import com.dravanex.oversea.repository.BindDeviceRepositoryImpl
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.repository.MeasureStorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.repository.mapper.MeasureDataMapper
import com.dravanex.oversea.user.bean.MeasureDataBean
import com.dravanex.oversea.util.DateUtils
import com.dravanex.oversea.util.H5JsonDecoderUtils
import com.dravanex.scale.model.ScaleMeasuredBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * H5 页面 Presenter
 */
class H5PresenterImpl(view: H5View) : BasePresenter<H5View>(view), H5Contact {

    /**
     * Created on first use and given this presenter; sendHttpReq is its only user here.
     */
    private val model by lazy { H5Model(this) }
    /**
     * Shared parser for both request params and response bodies.
     */
    private val mJsonParser by lazy { JsonParser() }

    /**
     * 处理已知测量数据
     */
    fun handlerKnownStorageData(url: String, list: List<ScaleMeasuredBean>, webView: WebView, is18888Screen: Boolean) {
        // When the URL is empty or lacks H5Const.HEALTH, nothing is mapped or saved, so the items
        // are not even kept as storage data on this path.
        if (TextUtils.isEmpty(url) || !url.contains(H5Const.HEALTH)) {
            return
        }
        LogInterceptor.logAndWriteBle(TAG, "准备处理已知存储数据")
        for (data in list) {
            val bindDeviceBean = BindDeviceRepositoryImpl.fetchBindDeviceBean(data.data.mac)
            if (bindDeviceBean == null) {
                LogInterceptor.logAndWriteBle(TAG, "获取绑定设备为null")
                // Only this item is skipped; the remaining items in the list are still handled.
                continue
            }

            val internalModel = bindDeviceBean.internalModel
            val scaleName = bindDeviceBean.scaleName

            val measureData = MeasureDataMapper.toUiObjectForStorageData(data, null, is18888Screen, scaleName, internalModel)
            if (measureData != null) {
                val currentParameter = measureData.parameter
                val agePreciseDay = DateUtils.getAgePreciseDay(DateUtils.stringToDate(measureData.birthday))
                val isPregnant = UserRepositoryImpl.isPregnant(measureData.userId)
                LogInterceptor.logAndWriteBle(TAG, "before calc age => $agePreciseDay")
                LogInterceptor.logAndWriteBle(TAG, "before calc parameter => $currentParameter")
                LogInterceptor.logAndWriteBle(TAG, "before calc pregnantFlag  => ${measureData.pregnantFlag}")
                LogInterceptor.logAndWriteBle(TAG, "user is Pregnant  => $isPregnant")
                // The flag is 1 if either source says so. For example, accuracyFlag 1 with
                // isPregnant false gives 1, while accuracyFlag 0 with isPregnant false gives 0. It
                // is set before serializing so the page receives it.
                measureData.pregnantFlag = if (measureData.accuracyFlag == 1 || isPregnant) 1 else 0

                val measureItemBeanJson = H5JsonDecoderUtils.toJson(measureData)
                LogInterceptor.logAndWriteBle(TAG, "data:$measureItemBeanJson")
                // The callback runs later on the UI thread, so the loop finishes before any save.
                // Each item ends up either saved as measure data with the new parameter or, when
                // the page returns nothing, saved back as raw storage data.
                webView.evaluateJavascript("javascript:reCalcParameterWithAgeAndData($currentParameter, $agePreciseDay,$measureItemBeanJson)") {
                    LogInterceptor.logAndWriteBle(TAG, "after calc parameter => $it")
                    if (!TextUtils.isEmpty(it) && "null" != it) {
                        // evaluateJavascript returns the result JSON-encoded, so a JS string
                        // arrives wrapped in quotes; every double quote is removed, turning a
                        // quoted abc into abc.
                        val calcParam = it.replace("\"", "")
                        measureData.parameter = calcParam
                        MeasureDataRepositoryImpl.saveMeasureData(measureData)
                    } else {
                        LogInterceptor.logAndWriteBle(TAG, "reCalcParameterWithAgeAndData failure")
                        MeasureStorageRepositoryImpl.saveStorage(MeasureDataMapper.toStorageData(data, is18888Screen))
                    }
                }
            } else {
                LogInterceptor.logAndWriteBle(TAG, "toUiObjectForStorageData failure")
                // Mapping failed, so the unmodified scale record is stored instead.
                MeasureStorageRepositoryImpl.saveStorage(MeasureDataMapper.toStorageData(data, is18888Screen))
            }
        }
    }

    /**
     * Must be called off the main thread: the script call is posted to the main thread while this
     * thread blocks. Called from the main thread, it would stall until the timeout and return the
     * parameter unchanged.
     */
    @Throws(InterruptedException::class)
    fun calcStorageDataParameter(webView: WebView, measureData: MeasureDataBean): String? {
        var parameterNew = measureData.parameter
        val agePreciseDay = DateUtils.getAgePreciseDay(DateUtils.stringToDate(measureData.birthday))
        val isPregnant = UserRepositoryImpl.isPregnant(measureData.userId)
        LogInterceptor.logAndWriteBle(TAG, "before calc age => $agePreciseDay")
        LogInterceptor.logAndWriteBle(TAG, "before calc parameter => $parameterNew")
        LogInterceptor.logAndWriteBle(TAG, "before calc pregnantFlag  => ${measureData.pregnantFlag}")
        LogInterceptor.logAndWriteBle(TAG, "user is Pregnant  => $isPregnant")
        measureData.pregnantFlag = if (measureData.accuracyFlag == 1 || isPregnant) 1 else 0
        val measureItemBeanJson = H5JsonDecoderUtils.toJson(measureData)
        LogInterceptor.logAndWriteBle(TAG, "data:$measureItemBeanJson")

        // A fresh lock for each call, held from here until await. The callback must take the same
        // lock to signal, so it cannot signal before this thread is waiting.
        val reentrantLock = ReentrantLock()
        reentrantLock.lock()
        try {
            val condition = reentrantLock.newCondition()
            // subscribeOn moves the evaluateJavascript call onto the main thread, where WebView
            // calls must run.
            val disposable = Observable.just(Unit).subscribeOn(AndroidSchedulers.mainThread()).subscribe {
                try {
                    webView.evaluateJavascript("javascript:reCalcParameterWithAgeAndData($parameterNew, $agePreciseDay,$measureItemBeanJson)") {
                        LogInterceptor.logAndWriteBle(TAG, "after calc parameter => $it")
                        if (!TextUtils.isEmpty(it) && "null" != it) {
                            val calcParam = it.replace("\"", "")
                            LogInterceptor.logAndWriteBle(TAG, "after calc parameter => $calcParam")
                            // Written on the main thread and read after await returns; on failure
                            // the original parameter is kept.
                            parameterNew = calcParam
                        } else {
                            LogInterceptor.logAndWriteBle(TAG, "reCalcParameterWithAgeAndData failure")
                        }
                        reentrantLock.lock()
                        try {
                            condition.signal()
                        } finally {
                            reentrantLock.unlock()
                        }
                    }
                } catch (th: Throwable) {
                    // An exception from the WebView call still signals, so the waiting thread is
                    // released at once rather than after five seconds.
                    LogInterceptor.logAndWriteBle(TAG, "reCalcParameterWithAgeAndData failure, cause: ${th.message}")
                    reentrantLock.lock()
                    try {
                        condition.signal()
                    } finally {
                        reentrantLock.unlock()
                    }
                }
            }
            // await releases the lock while waiting and returns on a signal or after five seconds,
            // whichever comes first. On timeout, parameterNew still holds the input value unless
            // the callback has already run.
            condition.await(5, TimeUnit.SECONDS)
            disposable.dispose()
        } finally {
            reentrantLock.unlock()
        }
        return parameterNew
    }

    /**
     * With h5Debug true, the page's path is used unchanged as the full URL; otherwise it is
     * appended to Api.SERVER_URL. params.toString() must be JSON object text, or parsing throws.
     */
    override fun sendHttpReq(method: String, path: String, params: Any, h5Debug: Boolean): Observable<JsonObject> {
        // 获取请求参数
        var requestPath = path
        if (!h5Debug) {
            requestPath = Api.SERVER_URL + path
        }
        val paramJson: JsonObject = mJsonParser.parse(params.toString()).asJsonObject

        // The method match ignores case. Any method other than GET, such as PUT or DELETE, is sent
        // as a POST with the params as a JSON body.
        return if ("GET".equals(method, true)) {
            val httpParams = Api.constructHttpParams(paramJson)
            model.get(requestPath, httpParams).map {
                decoderData(it)
            }
        } else {
            val contentType = "application/json;charset=UTF-8".toMediaTypeOrNull()
            val content = paramJson.toString()
            val requestBody = RequestBody.create(contentType, content)
            model.post(requestPath, requestBody).map {
                decoderData(it)
            }
        }
    }

    /**
     * A null body yields an empty JsonObject. A body that is not a JSON object makes asJsonObject
     * throw inside map, which fails the returned Observable.
     */
    private fun decoderData(responseBody: ResponseBody?): JsonObject {
        return if (null != responseBody) {
            mJsonParser.parse(responseBody.string()).asJsonObject
        } else {
            JsonObject()
        }
    }

    /**
     * Returns the viewRef held by BasePresenter.
     */
    override fun getMViewRef(): WeakReference<H5View> = viewRef

    companion object {

        /**
         * Tag used on every log line written by this presenter.
         */
        const val TAG = "H5PresenterImpl"
    }
}
