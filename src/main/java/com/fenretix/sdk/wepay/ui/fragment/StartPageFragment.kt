package com.fenretix.sdk.wepay.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.ui.activity.FaceActivity

/**
 * The portrait check's first page: what the check asks of the user; after a check that came back
 * unfinished (FaceActivity.EXTRA_RESULT_CODE in the arguments) it says the check failed.
 */
internal class StartPageFragment : AbstractFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.wbx_sdk_fragment_start_page, container, false)
        if (arguments?.containsKey(FaceActivity.EXTRA_RESULT_CODE) == true) {
            view.findViewById<TextView>(R.id.tv_result).setText(R.string.wbx_sdk_txt_detect_fail)
        }
        return view
    }
}
