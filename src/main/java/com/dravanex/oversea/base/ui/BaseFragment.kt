/*
 * Generic fragment base that builds its binding through getViewBinding and runs initView then
 * initData once the view exists. Its default EventBus registration follows visibility. The
 * isRegisterEventBus flag records registration across onCreateView, onResume, onPause,
 * onHiddenChanged and onDestroyView, so register is never called twice in a row. onShow fires with
 * each re-registration and onHidden with each unregistration from a pause or hide. getContext
 * falls back to the application instance when the fragment has no host context.
 */
package com.dravanex.oversea.base.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.dravanex.oversea.base.BaseApplication
import com.dravanex.oversea.eventbus.BusMsgModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * fragment基类
 */
abstract class BaseFragment<T : ViewBinding> : Fragment() {

    /**
     * Uses the runtime subclass's simple name, so each concrete fragment gets its own tag.
     */
    protected val TAG: String = this::class.java.simpleName
    /**
     * root view
     */
    var rootView: View? = null

    /**
     * 注册eventbus
     */
    private var isRegisterEventBus: Boolean = false

    /**
     * viewbinding
     */
    lateinit var mViewBinding: T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mViewBinding = getViewBinding(inflater, container)
        rootView = mViewBinding.root
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!isRegisterEventBus) {
            isRegisterEventBus = true
            EventBus.getDefault().register(this)
        }
        return rootView
    }

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): T

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun getContext(): Context? {
        // When detached, super returns null, and callers get the application-level context
        // instead.
        return super.getContext() ?: BaseApplication.instance
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so that a recreated view registers again in onCreateView.
        isRegisterEventBus = false
        EventBus.getDefault().unregister(this)
    }

    /**
     * 初始化控件
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onFetchBusMsg(event: BusMsgModel<Any>) {
        // override
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hide and show come from fragment transactions, not from the lifecycle, so this path
        // handles visibility changes inside a resumed host.
        if (hidden) { //fragment被隐藏时
            isRegisterEventBus = false
            EventBus.getDefault().unregister(this)
            onHidden()
        } else { // 回来
            if (!isRegisterEventBus) {
                isRegisterEventBus = true
                EventBus.getDefault().register(this)
            }
            onShow()
        }
    }

    override fun onPause() {
        super.onPause()
        // A hidden fragment was already unregistered in onHiddenChanged, so this skips a second
        // unregister and onHidden.
        if (!isHidden) {
            isRegisterEventBus = false
            EventBus.getDefault().unregister(this)
            onHidden()
        }
    }

    override fun onResume() {
        super.onResume()
        // Example trace: hide, then pause, then resume. Hide unregisters and calls onHidden. Pause
        // and resume both skip. A later show re-registers and calls onShow.
        if (!isHidden) {
            if (!isRegisterEventBus) {
                isRegisterEventBus = true
                EventBus.getDefault().register(this)
            }
            onShow()
        }
    }

    /**
     * 当前fragment隐藏
     */
    open fun onHidden() {
        // override
    }

    /**
     * 当前fragment显示
     */
    open fun onShow() {
        // override
    }
}
