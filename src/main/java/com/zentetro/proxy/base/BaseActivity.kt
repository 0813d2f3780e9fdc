/*
 * Base for the app's activities. onCreate applies the theme, inflates getLayoutResId, registers
 * with EventBus, styles the status bar, then calls initData followed by initView. Touch-downs
 * within 500 ms of the last accepted one are dropped for the whole window. isVisible, true between
 * onStart and onStop, feeds canShowAd, which also requires this activity to be the task's top
 * activity. Every subclass receives UpgradeBean events and shows an upgrade dialog.
 */
package com.zentetro.proxy.base

import android.app.ActivityManager
import android.os.Bundle
import android.view.MotionEvent
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.dialog.UpgradeDialog
import app.ad.manager.KeyboardResizer
import app.support.core.ActivityHelper
import app.widget.bar.util.StatusBarHelper
import com.zentetro.android.proxy.R
import com.zentetro.proxy.bean.UpgradeBean
import com.github.shadowsocks.utils.showAllowingStateLoss
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Time of the last accepted ACTION_DOWN; rejected taps don't move it.
     */
    private var lastClickTime: Long = 0
    private var isVisible: Boolean = false
    private val clickInterval = 500

    /// set content view layout resource
    @LayoutRes
    abstract fun getLayoutResId(): Int

    /// init data and initialize all view
    /// @param savedInstanceState init data if need
    protected abstract fun initData(savedInstanceState: Bundle?)
    abstract fun initView(savedInstanceState: Bundle?)
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev!!.action == MotionEvent.ACTION_DOWN && isFastDoubleClick()) return true
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Example: an accepted tap at 1000 ms sets lastClickTime. A tap at 1300 is swallowed and
     * leaves it at 1000, so a tap at 1500 is accepted again.
     */
    open fun isFastDoubleClick(): Boolean {
        var isFastClick = true
        val currentClickTime = System.currentTimeMillis()
        if (currentClickTime - lastClickTime >= clickInterval) {
            isFastClick = false
            lastClickTime = currentClickTime
        }
        return isFastClick
    }

    /**
     * False once the activity is finishing, destroyed or past onStop. Otherwise it is true only if
     * the top activity of the current task has a class name containing this class's simple name.
     */
    fun canShowAd(): Boolean {
        if (this.isFinishing || isDestroyed || !isVisible) {
            return false
        }
        val activityName = this.javaClass.simpleName
        return isTopActivity(activityName)
    }

    /**
     * Substring match on the fully qualified name, e.g. MainActivity matches
     * com.zentetro.proxy.activity.MainActivity.
     */
    fun isTopActivity(activityName: String): Boolean {
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningTaskInfo = am.getRunningTasks(1)
        val componentInfo = runningTaskInfo[0].topActivity
        val className = componentInfo!!.className
        return className.contains(activityName)
    }

    open val isLightStatusBar: Boolean
        get() = true
    open val isTransparentStatusBar: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so that inflated views use it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        // Registration works because onEvent gives every subclass at least one @Subscribe method;
        // it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        ActivityHelper(this)
        if (isTransparentStatusBar) {
            StatusBarHelper.setColor(this, ContextCompat.getColor(this, R.color.transparent))
            // Assist activity
            KeyboardResizer.assist(this)
        }
        if (isLightStatusBar) {
            StatusBarHelper.setLightMode(this)
        } else {
            StatusBarHelper.setDarkMode(this)
        }
        // Called last, after the content view and status bar are set up.
        initData(savedInstanceState)
        initView(savedInstanceState)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(upgradeBean: UpgradeBean) {
        // The dialog is shown even after state is saved; any failure is printed and ignored.
        try {
            val dialog = UpgradeDialog(upgradeBean.info, false)
            dialog.showAllowingStateLoss(supportFragmentManager, "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        isVisible = true
    }

    override fun onStop() {
        super.onStop()
        isVisible = false
    }
}
