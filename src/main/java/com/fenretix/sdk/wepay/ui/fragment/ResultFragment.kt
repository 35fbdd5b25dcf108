/*
 * Runs a face-liveness result screen. The start button checks storage and camera permissions, asks
 * for any that are missing, and then opens the silent liveness activity. On each resume the
 * fragment reads the image bytes held in CapturedImage. If there are any, it shows them, opens a
 * loading dialog and sends them Base64-encoded through authPerson. A reply whose status and
 * authStatus both equal MerchantStatus.SUCCESS marks the text as success and tells the host UI's
 * listener. An error or any other reply goes to showFailure, which turns the button back on for
 * another try.
 */
package com.fenretix.sdk.wepay.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.extentions.fetchAndUseSuspend
import com.fenretix.sdk.wepay.base.extentions.lastClickTime
import com.fenretix.sdk.wepay.base.extentions.lock
import com.fenretix.sdk.wepay.base.extentions.showToast
import com.fenretix.sdk.wepay.domain.bean.AuthPerson
import com.fenretix.sdk.wepay.domain.bean.AuthUserBean
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus
import com.fenretix.sdk.wepay.other.liveness.silent.WbxSilentLivenessActivity
import com.fenretix.sdk.wepay.platform.UI
import com.fenretix.sdk.wepay.ui.base.SupportBarUI
import com.fenretix.sdk.wepay.widget.WbxCircleImageView
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog
import com.fenretix.sdk.wepay.utlis.PLogUtil
import kotlin.concurrent.withLock
import p.a.y.e.a.s.e.wbx.p.Base64Utils
import p.a.y.e.a.s.e.wbx.p.CapturedImage

internal class ResultFragment: AbstractFragment() {

    /**
     * Set in onCreateView. It is disabled while a capture or check is pending and enabled again so
     * the user can retry.
     */
    private var startButton: TextView? = null
    private var resultImage: ImageView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.wbx_sdk_fragment_result_page, container, false)
        resultImage = view.findViewById<View>(R.id.img_result) as WbxCircleImageView
        val imgFace = view.findViewById<View>(R.id.img_face) as ImageView

        val resultTv: TextView = view.findViewById(R.id.tv_result)
        // buttonDecoration is asserted non-null here and below, so it must be set before the view
        // is created.
        resultTv.background = buttonDecoration!!.background
        resultTv.setTextColor(buttonDecoration!!.textColor)
        resultTv.text = "正在检测中... "
        startButton = view.findViewById<View>(R.id.btn_start) as TextView
        startButton?.background = buttonDecoration!!.background
        startButton?.setTextColor(buttonDecoration!!.textColor)
        startButton?.setOnClickListener {
            // ignore repeated clicks within 600 ms
            val timePress = System.currentTimeMillis()
            // Checkable views skip the 600 ms gate. For example, with clicks at 1000 and 1400 ms
            // the gap is 400, which is not more than 600, so the second click does nothing.
            if (timePress - it.lastClickTime > 600 || it is Checkable) {
                it.lastClickTime = timePress
                lock.withLock {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The list stays null when both permissions are already granted, so null
                        // means there is nothing to request.
                        var arrayListPermission: ArrayList<String>? = null
                        if (activity?.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            arrayListPermission = arrayListOf()
                            arrayListPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        }
                        if (activity?.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            if (arrayListPermission == null) {
                                arrayListPermission = arrayListOf()
                            }
                            arrayListPermission.add(Manifest.permission.CAMERA)
                        }
                        if (arrayListPermission != null){
                            // Request code 0 must match the check in onRequestPermissionsResult,
                            // or the grant would never start liveness.
                            requestPermissions(arrayListPermission.toTypedArray(), 0)
                        } else{
                            startLiveness()
                        }
                    } else{
                        // Below API 23, permissions are granted at install time, so liveness
                        // starts at once.
                        startLiveness()
                    }
                }
            }
        }
        return view
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == 0){
            // Every requested permission must be granted before liveness starts.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }){
                startLiveness()
            } else{
                context?.showToast(R.string.wbx_sdk_txt_error_permission, Toast.LENGTH_SHORT)
            }
        }
    }

    fun startLiveness(){
        // The activity, not this fragment, starts the capture. The captured image is picked up in
        // onResume when this fragment returns to the front.
        activity?.startActivityForResult(
            Intent(activity, WbxSilentLivenessActivity::class.java),
            0,
        )
        // Disabled so a second tap cannot open another capture while one is running.
        startButton?.isEnabled = false
    }

    override fun onResume() {
        super.onResume()

        // Disabled by default on every resume. It is enabled again only when there is no image or
        // when the check fails.
        startButton?.isEnabled = false
        startButton?.setText(R.string.wbx_sdk_txt_detect_again)

        // An empty array means nothing has been captured yet, so no request is sent.
        val decode = CapturedImage.imageData
        PLogUtil.d("图片大小:${decode.size}")
        if (decode.isNotEmpty()) {
            val op = BitmapFactory.decodeByteArray(decode, 0, decode.size)
            resultImage?.setImageBitmap(op)
            // The host activity must be a SupportBarUI, or this cast throws.
            val activity = activity as SupportBarUI
            activity.showLoadingDialog()
            fetchAndUseSuspend(
                {
                    // Turns the callback-style authPerson call, with its success and failure
                    // callbacks, into a suspending await that yields the AuthUserBean.
                    wePayAPI.await<AuthUserBean> { s, f -> authPerson(AuthPerson(Base64Utils.encodeBase64String(decode)), s, f) }
                },
                { result ->

                    result.either({ showFailure(activity, it.cause) }) { authUserBean ->
                        if (MerchantStatus.SUCCESS == authUserBean.status && MerchantStatus.SUCCESS == authUserBean.authStatus) {
                            view?.findViewById<TextView>(R.id.tv_result)?.setText(R.string.wbx_sdk_txt_detect_success)
                            activity.hideLoadingDialog()
                            (this@ResultFragment.activity as? UI)?.handleBizResultListener?.onSuccess()
                        } else {
                            // A reply that is not a success on both fields still carries its own
                            // cause, and that cause is shown to the user.
                            showFailure(activity, authUserBean.cause)
                        }
                    }
                }
            )
        } else {
            startButton?.isEnabled = true
        }
    }

    /**
     * Shared by both failure paths. It resets the result text, re-enables retry, closes the
     * loading dialog and then shows the cause in an alert.
     */
    fun showFailure(activity: SupportBarUI, cause : String) {
        view?.findViewById<TextView>(R.id.tv_result)?.setText(R.string.wbx_sdk_txt_detect_fail)
        startButton?.isEnabled = true
        activity.hideLoadingDialog()
        Alert2ChooseDialog().showMessage(activity, cause,
            "", "确定")
    }
}
