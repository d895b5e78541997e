/*
 * Generic activity base that sets its view binding's root as the content view and registers with
 * the default EventBus for the activity's lifetime. It then runs initView followed by initData
 * once. Subclasses supply the binding and both init hooks, and override onFetchBusMsg to receive
 * BusMsgModel events on the main thread. The navigate and finish helpers can apply an optional
 * ActivityAnimType transition.
 */
package com.dravanex.oversea.base.ui

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import com.dravanex.oversea.eventbus.BusMsgModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * activity基类
 */
abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {

    /**
     * viewBinding
     */
    abstract val mViewBinding: T

    /**
     * finish
     */
    protected fun finishView(animType: ActivityAnimType? = null) {
        finish()
        // The transition is set right after finish(), the point at which the platform applies an
        // override for the closing animation.
        animType?.let {
            overridePendingTransition(it.enterAnim, it.exitAnim)
        }
    }

    /**
     * 初始化控件
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        // mViewBinding is first read here, inside onCreate, so a subclass's binding must be able
        // to produce its root by this point.
        setContentView(mViewBinding.root)
        // Registration precedes the init hooks, so events posted while initView or initData run
        // already reach onFetchBusMsg.
        EventBus.getDefault().register(this)

        initView()
        initData()
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so the default bus keeps no reference to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * fetch eventbus msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onFetchBusMsg(event: BusMsgModel<Any>) {
        // override
    }

    /**
     * 页面跳转
     */
    protected fun navigate(intent: Intent, animType: ActivityAnimType? = null){
        startActivity(intent)
        animType?.let {
            overridePendingTransition(it.enterAnim, it.exitAnim)
        }
    }

    /**
     * 页面跳转并finish
     */
    protected fun navigateAndFinish(intent: Intent, animType: ActivityAnimType? = null) {
        startActivity(intent)
        animType?.let {
            overridePendingTransition(it.enterAnim, it.exitAnim)
        }
        // Finishing comes after starting the next activity and setting the transition, so the
        // chosen animation covers the switch.
        finish()
    }

    /**
     * navigate for result
     */
    protected fun navigateForResult(intent: Intent, requestCode: Int, animType: ActivityAnimType? = null) {
        // The result comes back through onActivityResult tagged with requestCode.
        startActivityForResult(intent, requestCode)
        animType?.let {
            overridePendingTransition(it.enterAnim, it.exitAnim)
        }
    }
}
