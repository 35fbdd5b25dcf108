/*
 * Shows a portrait authentication screen built from a top fragment and a bottom button fragment.
 * It opens on the start page, and onActivityResult switches to the result page on RESULT_OK. Any
 * other result goes back to the start page with the code stored under EXTRA_RESULT_CODE.
 * switchState reuses one instance of each fragment, copies intent extras into its arguments, and
 * passes the current state to the bottom fragment as extra_state. A back press marks the stream
 * cancelled and reports an AUTH_PERSON user cancel.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.exception.BizFailure
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.core.stream.BizStream
import com.fenretix.sdk.wepay.ui.base.SupportBarUI
import com.fenretix.sdk.wepay.ui.fragment.BottomButtonFragment
import com.fenretix.sdk.wepay.ui.fragment.ResultFragment
import com.fenretix.sdk.wepay.ui.fragment.StartPageFragment

class FaceActivity : SupportBarUI() {

    /**
     * Each fragment is created lazily and reused on later switches, so extras copied into its
     * arguments build up across switches.
     */
    private var startPageFragment: StartPageFragment? = null
    private var bottomButtonFragment: BottomButtonFragment? = null
    private var resultFragment: ResultFragment? = null
    override fun setContentView() {
        setContentView(R.layout.wbx_sdk_activity_face)
        // The launching intent is passed on so its extras can reach the fragments.
        switchState(STATE_START, intent)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "人像认证"
        super.initActionBar()
    }

    override fun onBackPressed() {
        bizStream?.state = BizStream.STATE_CANCEL
        handleBizResultListener?.onFailure(
            BizFailure.FinishBizAndBackPrevBizFailure(
                BizFailure.UserHandlerCancel(
                    FenretixBizCode.AUTH_PERSON,
                    "用户取消了活体认证"
                )
            )
        )

    }

    companion object {

        fun goFacePage(
            context: Context,
            streamId: Int,
            biz: FenretixBizCode
        ) {
            val intent = Intent(context, FaceActivity::class.java)
            intent.putExtra("KEY_BIZ", biz as Parcelable)
            intent.putExtra("KEY_STREAM_ID", streamId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }

        /**
         * These values choose which fragment fills layout_top.
         */
        val STATE_START = 0
        val STATE_RESULT = 1
        val EXTRA_RESULT_CODE = "extra_result_code"
    }


    fun switchState(state: Int, intent: Intent?) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()

        if (state == STATE_START) {
            if (startPageFragment == null) startPageFragment = StartPageFragment()
            attachExtras(startPageFragment, intent)
            ft.replace(R.id.layout_top, startPageFragment!!)
        } else if (state == STATE_RESULT) {
            if (resultFragment == null) resultFragment = ResultFragment()
            attachExtras(resultFragment, intent)
            ft.replace(R.id.layout_top, resultFragment!!)
        }

        if (bottomButtonFragment == null) bottomButtonFragment = BottomButtonFragment()

        (intent ?: Intent()).also {
            it.putExtra("extra_state", state)
            attachExtras(bottomButtonFragment, it)
        }

        ft.replace(R.id.layout_bottom, bottomButtonFragment!!)
        // Allowing state loss lets the switch run after state has been saved, for example from
        // onActivityResult, but the change may be lost if the activity is later restored.
        ft.commitAllowingStateLoss()
    }

    private fun attachExtras(fragment: Fragment?, intent: Intent?) {

        // Nothing is copied unless the intent has extras and the fragment already has an arguments
        // bundle, because no bundle is created here. putAll overwrites keys that already exist.
        if (intent == null) return

        val extras = intent.extras ?: return

        if (fragment == null) return

        if (fragment.arguments == null) return

        fragment.arguments!!.putAll(extras)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        var d: Intent? = data
        var state = STATE_RESULT

        // requestCode is ignored. For example, RESULT_CANCELED (0) with null data builds a new
        // intent carrying extra_result_code 0 and shows the start page again.
        if (resultCode != Activity.RESULT_OK) {
            state = STATE_START
            if (d == null) d = Intent()
            d.putExtra(EXTRA_RESULT_CODE, resultCode)
        }

        switchState(state, d)

    }
}
