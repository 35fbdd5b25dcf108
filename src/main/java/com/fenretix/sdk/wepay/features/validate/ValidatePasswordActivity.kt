/*
 * Confirms a payment with either the payment password or a face scan. start launches the activity
 * with the biz code and stream id, and initView wires the password field, the submit button and
 * the mode-switch button. paymentMode resolves the mode to use from the global default,
 * biz.evoke.payMode and the modeSwitched flag. setPaymentMode writes a mode into biz.evoke and
 * redraws through showLayoutByPayAuthType. evokePaymentService sends the entered value to
 * validateForMerchant and routes the answer to success, a retry or forgot-password dialog, a
 * face-retry dialog, or a failure that finishes the screen.
 */
package com.fenretix.sdk.wepay.features.validate

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.exception.BizFailure
import com.fenretix.sdk.wepay.base.exception.ErrorCode
import com.fenretix.sdk.wepay.base.extentions.empty
import com.fenretix.sdk.wepay.base.extentions.fetchAndUseSuspend
import com.fenretix.sdk.wepay.base.extentions.gone
import com.fenretix.sdk.wepay.base.extentions.invisible
import com.fenretix.sdk.wepay.base.extentions.isNull
import com.fenretix.sdk.wepay.base.extentions.singleClick
import com.fenretix.sdk.wepay.base.extentions.visible
import com.fenretix.sdk.wepay.core.meta.CheckPasswordType
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.domain.bean.CheckPwdResultBean
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus
import com.fenretix.sdk.wepay.domain.bo.ValidatePasswordBO
import com.fenretix.sdk.wepay.features.payment.OptionalPaymentActivity
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.net.bean.PayAuthType
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog
import com.fenretix.sdk.wepay.ui.view.keyboard.KeyboardView
import com.fenretix.sdk.wepay.widget.EhkPasswordEditText
import com.fenretix.tracker.UserBehaviorTrackService

import p.a.y.e.a.s.e.wbx.p.ForgetPasswordBizStream
import p.a.y.e.a.s.e.wbx.p.HideApiService
import wbx.core.ServiceLocator

class ValidatePasswordActivity : OptionalPaymentActivity() {

    companion object {
        /**
         * It starts from the application context, and Android requires FLAG_ACTIVITY_NEW_TASK for
         * that. With CLEAR_TOP plus SINGLE_TOP, an instance already in the task has the activities
         * above it cleared and is reused rather than stacked again. The cast of biz to Parcelable
         * throws ClassCastException if the value does not implement it.
         */
        fun start(context: Context, streamId: Int, biz: FenretixBizCode) {
            context.applicationContext.startActivity(
                Intent(context, ValidatePasswordActivity::class.java)
                    .putExtra("KEY_BIZ", biz as Parcelable)
                    .putExtra("KEY_STREAM_ID", streamId)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }
    }

    /**
     * Holds the retry or forgot-password dialog built for EJ0000302 so that onDestroy can dismiss
     * it. Each new EJ0000302 answer replaces the reference.
     */
    var dialog: Alert2ChooseDialog? = null

    /**
     * Set by the switch button, so a PAY_PASSWORD it chose is kept rather than read as a plain
     * request that falls back to the global default.
     */
    private var modeSwitched = false

    override val skipValidBankCard: Boolean
        get() = true

    override fun initView() {
        super.initView()

        val passwordEdit = findViewById<EhkPasswordEditText>(R.id.passwordEdit)
        passwordEdit.singleClick(600) {
            // Slides the number keyboard up into view
            findViewById<KeyboardView>(R.id.keyboardView).animate().translationY(0f).start()
        }

        val submitBtn = findViewById<Button>(R.id.submitBtn)
        submitBtn.singleClick(600) {
            // showLayoutByPayAuthType makes submitBtn visible only in the two face modes, so a tap
            // here always sends a face scan.
            evokePaymentService()
        }

        // Writes the resolved mode back into evoke.payMode before the first layout. For example,
        // with evoke PAY_PASSWORD, default FACE_SCAN and no switch yet, the getter falls through
        // to the default FACE_SCAN, so the face layout is shown.
        setPaymentMode(paymentMode)

        val switchPaymentModeBtn = findViewById<TextView>(R.id.switchPaymentModeBtn)
        switchPaymentModeBtn.singleClick(600) {
            // The flag must be set before setPaymentMode re-reads paymentMode. Going from
            // FACE_SCAN to PAY_PASSWORD with the flag set resolves to PAY_PASSWORD; without it the
            // getter falls back to the global default, which could be FACE_SCAN again. The flag is
            // never cleared afterwards.
            modeSwitched = true
            setPaymentMode(
                if (paymentMode == PayAuthType.FACE_SCAN) PayAuthType.PAY_PASSWORD
                else PayAuthType.FACE_SCAN
            )
        }
    }

    /**
     * Priority order: a global FORCE_FACE_SCAN default beats a FORCE_PAY_PASSWORD request from the
     * evoke data. Next comes that forced password, then an explicit FACE_SCAN request, then a
     * PAY_PASSWORD chosen with the switch button. Anything else, such as a plain PAY_PASSWORD
     * request, falls back to the global default.
     */
    override val paymentMode: PayAuthType
        get() {

        return if (WalletPay.getDefaultValidatePasswordType() == PayAuthType.FORCE_FACE_SCAN) {
            PayAuthType.FORCE_FACE_SCAN
        } else if (biz.evoke.payMode == PayAuthType.FORCE_PAY_PASSWORD) {
            PayAuthType.FORCE_PAY_PASSWORD
        } else {
            if (biz.evoke.payMode == PayAuthType.FACE_SCAN)
                PayAuthType.FACE_SCAN
            else if (modeSwitched && biz.evoke.payMode == PayAuthType.PAY_PASSWORD)
                PayAuthType.PAY_PASSWORD
            else WalletPay.getDefaultValidatePasswordType()
        }
    }

    /**
     * Records the chosen mode in the evoke, which paymentMode reads, and lays it out.
     */
    private fun setPaymentMode(mode: PayAuthType) {
        biz.evoke = biz.evoke.copy(payMode = mode)
        // The layout uses the re-resolved paymentMode, not mode, so the priority rules can
        // override the request. For example, PAY_PASSWORD with modeSwitched false and default
        // FACE_SCAN lays out FACE_SCAN.
        showLayoutByPayAuthTypeCompat(paymentMode) {}
    }

    override fun evokePaymentService() {
        handlerLoading(true)
        // Read once so that choosing the request fields uses a single resolved mode.
        val type = paymentMode
        // What was entered (the keyed password, or the face image) goes in the password field for
        // password modes and in facePhoto for face modes. The other field is left empty. authType
        // always sends the non-forced name, so the FORCE_ variants go out as PAY_PASSWORD or
        // FACE_SCAN.
        val cardInfo = if (type == PayAuthType.PAY_PASSWORD || type == PayAuthType.FORCE_PAY_PASSWORD) {
            ValidatePasswordBO(
                biz.evoke.token,
                biz.evoke.plusBean.paymentInfo.password,
                PayAuthType.PAY_PASSWORD.name,
                String.empty()
            )
        } else if (type == PayAuthType.FACE_SCAN || type == PayAuthType.FORCE_FACE_SCAN) {
            ValidatePasswordBO(
                biz.evoke.token,
                String.empty(),
                PayAuthType.FACE_SCAN.name,
                biz.evoke.plusBean.paymentInfo.password
            )
        } else {
            // Any other PayAuthType value gets no request body.
            null
        }

        // An unsupported mode is reported as NotSupportPaymentModel carrying the mode name, and
        // the method returns before any request is made.
        if (isNull(cardInfo)) {
            handleBizResultListener?.onFailure(
                BizFailure.NotSupportPaymentModel(
                    biz.code,
                    paymentMode.name
                )
            )
            return
        }

        UserBehaviorTrackService.point(biz.code.name, "准备发起确认密码验证token请求")
        // The first lambda turns validateForMerchant's success and failure callbacks into an
        // awaited CheckPwdResultBean. The second receives the outcome and splits it with either
        // into a failure branch and a bean branch. cardInfo is non-null here because of the early
        // return above.
        fetchAndUseSuspend(
            { wePayAPI.await<CheckPwdResultBean> { s, f -> validateForMerchant(cardInfo!!, s, f) } },
            {
                it.either({ failure ->
                    UserBehaviorTrackService.point(
                        biz.code.name,
                        "确认密码验证token请求失败",
                        null,
                        null,
                        mutableMapOf("cause" to failure.cause)
                    )
                    // Only the cause is tracked here; handling the failure itself is left to
                    // handleFailure.
                    handleFailure(failure)
                }, { bean: CheckPwdResultBean ->
                    handlerLoading(false)
                    // Only SUCCESS reaches onSuccess, and this branch does not finish the
                    // activity. Every other orderStatus is sorted by bean.code below.
                    if (bean.orderStatus == MerchantStatus.SUCCESS) {
                        UserBehaviorTrackService.point(biz.code.name, "确认密码验证token请求成功")
                        handleBizResultListener?.onSuccess()
                    } else {
                        // EJ0000302 keeps the user on this screen and shows bean.cause with two
                        // choices.
                        if (ErrorCode.EJ0000302 == bean.code) {
                            UserBehaviorTrackService.point(
                                biz.code.name,
                                "确认密码验证token请求失败",
                                null,
                                null,
                                mutableMapOf("code" to "EJ0000302", "cause" to bean.cause)
                            )
                            dialog = Alert2ChooseDialog()
                            dialog?.showMessage(
                                this@ValidatePasswordActivity,
                                bean.cause,
                                "重试",
                                "忘记密码"
                            )
                            dialog?.setOnCancleClickListener(object :
                                Alert2ChooseDialog.OnCancelClickListener {
                                // Redraws the current mode so the user can enter the password or
                                // scan again.
                                override fun cancel(msg: String?) {
                                    // Lays the current mode out again for another attempt
                                    setPaymentMode(paymentMode)
                                }
                            })
                            dialog?.setOnConfirmClickListener(object :
                                Alert2ChooseDialog.OnConfirmClickListener {
                                override fun confirm(value: String?) {
                                    // checkPwdType marks the stream as a forgotten payment
                                    // password.
                                    val hideApi = ServiceLocator.resolve(HideApiService::class.java)
                                    // Resolves HideApiService and starts a forgot-password stream
                                    // from a copy of the evoke. biz.evoke itself keeps its
                                    // checkPwdType.
                                    hideApi.start(
                                        ForgetPasswordBizStream(
                                            biz.evoke.copy(
                                                checkPwdType = CheckPasswordType.FORGET_PAYMENT_PASSWORD
                                            )
                                        ).apply {
                                            // Records this activity class as the stream's target.
                                            targetClass =
                                                this@ValidatePasswordActivity.javaClass
                                        })

                                    // Only the face modes also run the payment layout's top-in
                                    // animation when leaving for the forgot-password flow.
                                    if (paymentMode == PayAuthType.FACE_SCAN || paymentMode == PayAuthType.FORCE_FACE_SCAN) {
                                        startPaymentAlertLayoutTopInAnim {}
                                    }
                                }
                            })
                        } else if (ErrorCode.EJ0000312 == bean.code) {
                            UserBehaviorTrackService.point(
                                biz.code.name,
                                "确认密码验证token请求失败",
                                null,
                                null,
                                mutableMapOf("code" to "EJ0000312", "cause" to bean.cause)
                            )
                            // EJ0000312 leaves the activity open and offers another face scan,
                            // with bean.cause as the detail.
                            showTryAgainScanFaceDialog("抱歉，没有认出你来", bean.cause)
                        } else {
                            UserBehaviorTrackService.point(
                                biz.code.name,
                                "确认密码验证token请求失败",
                                mutableMapOf("orderStatus" to bean.orderStatus),
                                null,
                                mutableMapOf("code" to bean.code, "cause" to bean.cause)
                            )
                            // Any other code, such as an unlisted error, is reported as
                            // UnknownFailure with bean.cause, and then the screen closes.
                            handleBizResultListener?.onFailure(
                                BizFailure.UnknownFailure(
                                    biz.code,
                                    bean.cause
                                )
                            )
                            finish()
                        }
                    }
                    // Makes the success lambda end in Unit, whatever type the if/else chain above
                    // evaluates to.
                    Unit
                })
            }
        )
    }

    /**
     * Lays the screen out for one auth mode. The hint is always shown, and the fee,
     * payment-method, divider, label and SMS views are always hidden. The password modes show the
     * password field and the number keyboard, and the face modes show the face frame and the
     * submit button. finished runs once the layout is ready, and for any type outside the four
     * branches it never runs.
     */
    override fun showLayoutByPayAuthType(type: PayAuthType, finished: (() -> Unit)) {
        val passwordPaymentHint = findViewById<TextView>(R.id.passwordPaymentHint)
        val feeLayout = findViewById<RelativeLayout>(R.id.feeLayout)
        val paymentMethodLayout = findViewById<LinearLayout>(R.id.paymentMethodLayout)
        val dividerLine01 = findViewById<View>(R.id.dividerLine01)
        val dividerLine02 = findViewById<View>(R.id.dividerLine02)
        val paymentTypeLabel = findViewById<TextView>(R.id.paymentTypeLabel)
        val amountLabel = findViewById<TextView>(R.id.amountLabel)
        val phoneSmsLayout = findViewById<LinearLayout>(R.id.phoneSmsLayout)
        val passwordValidateLayout = findViewById<ImageView>(R.id.passwordValidateLayout)
        val faceValidateLayout = findViewById<FrameLayout>(R.id.faceValidateLayout)
        val submitBtn = findViewById<Button>(R.id.submitBtn)
        val passwordEdit = findViewById<EhkPasswordEditText>(R.id.passwordEdit)
        val keyboardView = findViewById<KeyboardView>(R.id.keyboardView)
        val switchPaymentModeBtn = findViewById<TextView>(R.id.switchPaymentModeBtn)

        passwordPaymentHint.visible()

        feeLayout.gone()
        paymentMethodLayout.gone()
        dividerLine01.gone()
        dividerLine02.gone()
        paymentTypeLabel.gone()
        amountLabel.gone()
        phoneSmsLayout.gone()

        when (type) {
            PayAuthType.PAY_PASSWORD -> {
                passwordPaymentHint.text = "密码"
                passwordValidateLayout.visible()
                faceValidateLayout.gone()
                submitBtn.gone()
                passwordEdit.visible()
                // Made invisible rather than gone, so the keyboard is still measured during layout
                // and measuredHeight is non-zero when the posted block runs.
                keyboardView.invisible()
                switchPaymentModeBtn.visible()
                switchPaymentModeBtn.setText(R.string.wbx_sdk_use_face)
                // Once measured, the keyboard is moved below its own height before it is shown
                keyboardView.post(Runnable {
                    keyboardView.translationY = (keyboardView.measuredHeight).toFloat()
                    keyboardView.visible()
                    // In the password modes finished runs only after the posted block, later than
                    // this call. In the face modes it runs before this method returns.
                    finished.invoke()
                })
            }
            PayAuthType.FORCE_PAY_PASSWORD -> {
                passwordPaymentHint.text = "密码"
                passwordValidateLayout.visible()
                faceValidateLayout.gone()
                submitBtn.gone()
                passwordEdit.visible()
                keyboardView.invisible()
                // Hiding the switch button in a forced mode means the user cannot leave it. For
                // example, FORCE_PAY_PASSWORD offers no face option.
                switchPaymentModeBtn.gone()
                keyboardView.post(Runnable {
                    keyboardView.translationY = (keyboardView.measuredHeight).toFloat()
                    keyboardView.visible()
                    finished.invoke()
                })
            }
            PayAuthType.FACE_SCAN -> {
                passwordPaymentHint.text = "刷脸"
                submitBtn.visible()
                faceValidateLayout.visible()
                passwordValidateLayout.gone()
                passwordEdit.gone()
                switchPaymentModeBtn.visible()
                switchPaymentModeBtn.setText(R.string.wbx_sdk_use_pwd)
                // The face modes remove the keyboard entirely, so the tap animation on
                // passwordEdit has nothing visible to slide.
                keyboardView.gone()
                finished.invoke()
            }
            PayAuthType.FORCE_FACE_SCAN -> {
                passwordPaymentHint.text = "刷脸"
                submitBtn.visible()
                faceValidateLayout.visible()
                passwordValidateLayout.gone()
                passwordEdit.gone()
                // FORCE_FACE_SCAN likewise removes the switch, so the payment password cannot be
                // chosen.
                switchPaymentModeBtn.gone()
                keyboardView.gone()
                finished.invoke()
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any retry or forgot-password dialog still showing, so it does not outlive the
        // activity.
        dialog?.dismiss()
    }
}
