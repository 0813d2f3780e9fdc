/*
 * Settings-style screen that shows a fixed version label and closes itself on every action it
 * handles. Rate and share are not acted on here: the screen only reports result code 10001 or
 * 10002 before closing. Privacy, wallpaper and proxy-apps each open another screen and then close
 * this one.
 */
package com.zentetro.proxy.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.zentetro.android.proxy.R
import com.zentetro.proxy.base.BaseActivity
import com.zentetro.proxy.widget.SettingItem
import app.ad.manager.Analytics

class AccountActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_account

    override fun initView(savedInstanceState: Bundle?) {
        // The version label is a literal string, not read from the package.
        findViewById<SettingItem>(R.id.version).setContentTxt("1.5.5")
    }

    override fun initData(savedInstanceState: Bundle?) {
        bindClickListeners()
    }

    /**
     * Each handler below ends in finish(), so this exit animation plays on every way out.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out)
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.btn_close).setOnClickListener { finish() }
        findViewById<SettingItem>(R.id.rate_us).setOnClickListener {
            setResult(10001)
            finish()
        }
        findViewById<SettingItem>(R.id.share).setOnClickListener {
            setResult(10002)
            finish()
        }
        findViewById<SettingItem>(R.id.privacy_policy).setOnClickListener {
            startActivity(Intent(this, PrivacyActivity::class.java))
            finish()
        }
    }

    fun phoneWallpaper(view: View) {
        startActivity(Intent(this@AccountActivity, WallpaperListActivity::class.java))
        Analytics.logEvent("wallpaper_home_click")
        finish()
    }

    fun selectProxyApps(view: View) {
        startActivity(Intent(this@AccountActivity, ProxyAppsActivity::class.java))
        Analytics.logEvent("proxy_apps_home_click")
        finish()
    }
}
