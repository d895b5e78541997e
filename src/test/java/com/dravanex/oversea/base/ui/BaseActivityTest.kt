/*
 * Checks that an activity built on BaseActivity gets app bus messages while it is alive and none
 * after it is destroyed. ProbeActivity records each action it receives. The test posts one message
 * after setup and drains the main looper. It then destroys the activity, posts again and expects
 * the recorded list to be unchanged.
 */
package com.dravanex.oversea.base.ui

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.dravanex.oversea.eventbus.BusMsgModel
import com.dravanex.oversea.eventbus.EventBusHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    class ProbeActivity : BaseActivity<ViewBinding>() {
        val received = mutableListOf<String>()
        /**
         * The binding's root FrameLayout is built on first access rather than at construction,
         * using the activity as its context.
         */
        override val mViewBinding: ViewBinding by lazy {
            val root = FrameLayout(this)
            object : ViewBinding { override fun getRoot(): View = root }
        }
        override fun initView() {}
        override fun initData() {}
        override fun onFetchBusMsg(event: BusMsgModel<Any>) {
            received += event.action
        }
    }

    @Test
    fun busMessageReachesStartedActivityUntilItIsDestroyed() {
        val controller = Robolectric.buildActivity(ProbeActivity::class.java).setup()
        val activity = controller.get()

        EventBusHelper.post(BusMsgModel.ACTION_APP_FOREGROUND)
        // Drains queued main-thread work so that any delivery scheduled there has run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(BusMsgModel.ACTION_APP_FOREGROUND), activity.received)

        controller.destroy()
        EventBusHelper.post(BusMsgModel.ACTION_APP_BACKGROUND)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(BusMsgModel.ACTION_APP_FOREGROUND), activity.received)
    }
}
