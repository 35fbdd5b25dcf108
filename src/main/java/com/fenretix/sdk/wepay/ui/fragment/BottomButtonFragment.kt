package com.fenretix.sdk.wepay.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.other.liveness.silent.WbxSilentLivenessActivity
import com.fenretix.sdk.wepay.ui.activity.FaceActivity

/**
 * The portrait check's start button, under the start page ("extra_state" STATE_START); the result
 * page has its own button, so it is hidden there. The check's result goes to the activity.
 */
internal class BottomButtonFragment : AbstractFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.wbx_sdk_fragment_bottom_button, container, false)
        val button = view.findViewById<TextView>(R.id.btn_start)
        button.background = getButtonDecoration().background
        button.setTextColor(getButtonDecoration().textColor)
        button.visibility =
            if (arguments?.getInt("extra_state", FaceActivity.STATE_START) == FaceActivity.STATE_START) View.VISIBLE else View.GONE
        button.setOnClickListener {
            activity?.startActivityForResult(Intent(activity, WbxSilentLivenessActivity::class.java), 0)
        }
        return view
    }
}
