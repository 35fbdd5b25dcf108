/*
 * Shows the consent screen for opening the user's own payment code and keeps a streamId that is
 * passed into the password check it starts. When the agreement checkbox is ticked and the network
 * is up, the open button resolves HideApiService and starts a CHECK_PASSWORD flow that targets
 * OwnPaycodeActivity. When the checkbox is unticked, the button shakes the agreement row instead.
 * Both click handlers drop clicks within 600 ms of the last accepted one and run their work under
 * the shared lock. The shake animator is kept in a field, so a running shake blocks a new one and
 * is cancelled when the view is destroyed.
 */
package com.fenretix.sdk.wepay.ui.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.extentions.lastClickTime
import com.fenretix.sdk.wepay.base.extentions.lock
import com.fenretix.sdk.wepay.base.extentions.showToast
import com.fenretix.sdk.wepay.constant.FenretixConstants
import com.fenretix.sdk.wepay.core.meta.CheckPaycodeType
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.ui.activity.H5Activity
import com.fenretix.sdk.wepay.ui.activity.OwnPaycodeActivity
import com.fenretix.sdk.wepay.utlis.NetUtils
import kotlin.concurrent.withLock
import p.a.y.e.a.s.e.wbx.p.AuthTypeMapper
import p.a.y.e.a.s.e.wbx.p.HideApiService
import wbx.core.ServiceLocator
import p.a.y.e.a.s.e.wbx.p.SingleBizTemplate

class OwnPaycodeAuthFragment : Fragment() {

    /**
     * Zero when neither the arguments nor the saved state supply one.
     */
    private var streamId = 0

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // getInt returns 0 for a missing key, so the saved state is read only when the arguments
        // bundle itself is null.
        streamId = arguments?.getInt("STREAM_ID") ?: savedInstanceState?.getInt("STREAM_ID", 0) ?: 0
        val mBtnOpenPaycode = requireView().findViewById<AppCompatButton>(R.id.btn_openPaycode)
        mBtnOpenPaycode.setOnClickListener {
            val now = System.currentTimeMillis()
            val mLastClickTime: Long = mBtnOpenPaycode.lastClickTime
            // The last click time is stored on the button itself, and a click within 600 ms of the
            // previous accepted one is ignored; for example, clicks at 1000 and 1400 ms run only
            // the first.
            if (now - mLastClickTime > 600L || mBtnOpenPaycode is Checkable) {
                mBtnOpenPaycode.lastClickTime = now
                lock.withLock {
                    val checkbox = requireView().findViewById<AppCompatCheckBox>(R.id.checkbox)
                    if (checkbox.isChecked) {
                        // When offline, the user gets a toast and no flow is started.
                        if (!NetUtils.isNetworkAvailable(context)) {
                            activity?.apply { showToast(R.string.wbx_sdk_network_abnormal) }
                            return@withLock
                        }
                        // Maps the own-paycode biz code and streamId to an auth request. Its evoke
                        // data is copied with the opening check type, no token, and this streamId
                        // as parent, so the password check is tied to this flow.
                        val authRequest = AuthTypeMapper.map(FenretixBizCode.ACCESS_OWN_PAYCODE, streamId)
                        ServiceLocator.resolve(HideApiService::class.java).start(
                            SingleBizTemplate(FenretixBizCode.CHECK_PASSWORD, authRequest.evoke.copy(
                                checkPaycodeType = CheckPaycodeType.CHECK_OPENING,
                                noneTokenBiz = true,
                                parentStreamId = streamId
                            )).apply { targetClass = OwnPaycodeActivity::class.java }
                        )
                    } else {
                        protocolAnimator?.run {
                            // A shake that is already running is left to finish rather than
                            // restarted.
                            if (isStarted) return@withLock
                        }
                        // Offsets of 20, 0, -20 and 0 px over 200 ms, played twice because
                        // repeatCount is 1, so one shake lasts about 400 ms.
                        protocolAnimator = ObjectAnimator.ofFloat(
                            requireView().findViewById<LinearLayoutCompat>(R.id.protocolLayout), "translationX", 20f, 0f, -20f, 0f
                        ).apply {
                            duration = 200
                            repeatCount = 1
                            interpolator = AccelerateDecelerateInterpolator()
                        }
                        protocolAnimator?.start()
                    }
                }
            }
        }
        val mWebProtocol = requireView().findViewById<AppCompatTextView>(R.id.tv_webProtocol)
        mWebProtocol.setOnClickListener {
            val now = System.currentTimeMillis()
            val mLastClickTime: Long = mWebProtocol.lastClickTime
            if (now - mLastClickTime > 600L || mWebProtocol is Checkable) {
                mWebProtocol.lastClickTime = now
                // Opens the agreement page with its title and the URL for the current environment;
                // the fragment must be attached, because activity!! throws otherwise.
                lock.withLock { H5Activity.goH5Page(activity!!, "微包付款码服务协议", FenretixConstants.getEnvironment().paymentCodeAgreementUrl) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container; the fallback to super runs only if inflate
        // returns null.
        return inflater.inflate(R.layout.wbx_sdk_fragment_own_paycode_auth, container, false) ?: super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The animator targets a view in the hierarchy being destroyed, so a running one is
        // cancelled and cleared; one that has not started is kept.
        protocolAnimator?.run {
            if (isStarted) {
                cancel()
                protocolAnimator = null
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same key as the arguments, and onActivityCreated reads it back.
        outState.putInt("STREAM_ID", streamId)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Puts streamId in the arguments, which onActivityCreated reads before any saved state.
         */
        fun newInstance(streamId: Int): Fragment {
            return OwnPaycodeAuthFragment().apply {
                arguments = Bundle().apply {
                    putInt("STREAM_ID", streamId)
                }
            }
        }
    }
    /**
     * Set on each click with the checkbox unticked and checked before a new shake starts.
     */
    private var protocolAnimator: ObjectAnimator? = null
}
