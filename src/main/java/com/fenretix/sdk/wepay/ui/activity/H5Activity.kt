/*
 * Shows a WebView page whose toolbar title and URL come from intent extras set by goH5Page, and
 * records in a companion flag whether an instance is between onStart and onStop.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView

import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.extentions.empty
import com.fenretix.sdk.wepay.ui.base.SupportBarUI

class H5Activity : SupportBarUI() {

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text =
            intent.getStringExtra("KEY_TOOL_BAR_TITLE")
        super.initActionBar()
        // A missing URL extra loads the empty string instead of failing.
        findViewById<WebView>(R.id.wv).loadUrl(intent.getStringExtra("KEY_URL") ?: String.empty())
    }

    override fun onStart() {
        super.onStart()
        hereFlag = true
    }

    override fun onStop() {
        super.onStop()
        hereFlag = false
    }

    override fun setContentView() {
        setContentView(R.layout.wbx_sdk_activity_h5)
    }

    companion object {
        /**
         * Shared by all instances: if two instances are started, stopping either one sets the flag
         * to false.
         */
        private var hereFlag = false
        fun goH5Page(
            activity: Activity,
            titleLabel: String,
            url: String
        ) {
            Intent(activity, H5Activity::class.java)
                .putExtra("KEY_TOOL_BAR_TITLE", titleLabel)
                .putExtra("KEY_URL", url)
                .let {
                    activity.startActivity(it)
                }
        }

        fun isHere() = hereFlag
    }
}
