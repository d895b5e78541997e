/*
 * Wraps Firebase Analytics, Performance and Crashlytics in one singleton for event logging, traces
 * and non-fatal error reports. One-shot traces are started, tagged and stopped inside a single
 * call. Long-running traces wait in traceMap by name between startRecordTrace and endRecordTrace.
 * Each one-shot trace gets the stored login user id from setPublicParameter before it stops.
 */
package com.dravanex.oversea.firebase

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.StorageRepositoryImpl

object FirebaseManager {

    /**
     * Holds traces opened by startRecordTrace until endRecordTrace stops and removes them. Each
     * name maps to at most one trace.
     */
    private val traceMap = hashMapOf<String, Trace>()

    /**
     * Adds the stored login user id as the "userId" attribute. When nothing is stored, the default
     * is empty and no attribute is added.
     */
    private fun setPublicParameter(trace: Trace) {
        val userId = StorageRepositoryImpl.getStringValue("login_userId", "")
        if (!TextUtils.isEmpty(userId)) {
            trace.putAttribute("userId", userId)
        }
    }

    //打点
    fun logEvent(context: Context, eventId: String, vararg args: Pair<String, String>) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        // Each pair becomes a string entry in the bundle. With no pairs, the event is still logged
        // with an empty bundle.
        if (args.isNotEmpty()) {
            for (param in args)
                bundle.putString(param.first, param.second)
        }
        mFirebaseAnalytics.logEvent(eventId, bundle)
    }

    //事件跟踪
    fun recordTrace(traceName: String, attributeName: String? = null, attributeValue: String? = null) {
        val trace = FirebasePerformance.getInstance().newTrace(traceName)
        trace.start()
        // The attribute is added only when both name and value are non-empty. Values of 100 or
        // more characters are cut to their first 99: a 150-character value keeps 99, and a
        // 99-character value stays whole.
        if (!TextUtils.isEmpty(attributeName) && !TextUtils.isEmpty(attributeValue)) {
            val newAttributeValue = if (attributeValue!!.length >= 100) {
                attributeValue.substring(0, 99)
            } else {
                attributeValue
            }
            trace.putAttribute(attributeName!!, newAttributeValue)
        }
        setPublicParameter(trace)
        trace.stop()
    }

    //事件跟踪
    fun recordTrace(traceName: String, map: HashMap<String, String>) {
        val trace = FirebasePerformance.getInstance().newTrace(traceName)
        trace.start()
        // Each entry gets the same truncation as in the single-attribute overload.
        for ((key, value) in map) {
            val newValue: String = if (value.length >= 100) {
                value.substring(0, 99)
            } else {
                value
            }
            trace.putAttribute(key, newValue)
        }
        setPublicParameter(trace)
        trace.stop()
    }

    /**
     * 开始记录某次事件跟踪，需要在记录完成后，调用[endRecordTrace]方法并传入traceName。
     */
    fun startRecordTrace(traceName: String): Trace {
        // A name that is already open reuses its stored trace and starts it again, instead of
        // creating a second trace.
        var trace = traceMap[traceName]
        if (trace == null) {
            trace = FirebasePerformance.getInstance().newTrace(traceName)
            traceMap[traceName] = trace
        }
        trace.start()
        return trace
    }

    /**
     * 结束记录某次事件跟踪
     */
    fun endRecordTrace(traceName: String) {
        // An unknown name does nothing. Removing the entry after stopping lets the name be opened
        // again later.
        val trace = traceMap[traceName]
        trace?.stop()
        traceMap.remove(traceName)
    }

    //异常上报
    fun recordException(reportKey: String, exception: Exception? = null) {
        // Without a caller exception, a new one is built with reportKey as its message, so its
        // stack starts in this method.
        val reportedException = exception ?: Exception(reportKey)
        try {
            val stackTraceElements = reportedException.stackTrace.toMutableList()
            // Prepends a synthetic frame with an empty class, the real top frame written as
            // "Class.method(File:line)" in the method slot, and reportKey in the file slot.
            stackTraceElements.add(
                0, if (stackTraceElements.isEmpty()) {
                    StackTraceElement("", "", reportKey, 0)
                } else {
                    StackTraceElement(
                        "", "${stackTraceElements[0].className}.${stackTraceElements[0].methodName}(${stackTraceElements[0].fileName}:${stackTraceElements[0].lineNumber})", reportKey, stackTraceElements[0].lineNumber
                    )
                }
            )
            // The array is written through reflection. If that throws, the error is logged and the
            // exception is still reported with its original stack.
            val throwableClass = Class.forName("java.lang.Throwable")
            val stackTraceField = throwableClass.getDeclaredField("stackTrace")
            stackTraceField.isAccessible = true
            stackTraceField.set(reportedException, stackTraceElements.toTypedArray())
        } catch (e: Exception) {
            LogInterceptor.logAndWriteBle("非严重异常：${e.localizedMessage}")
        }
        FirebaseCrashlytics.getInstance().recordException(reportedException)
    }
}
