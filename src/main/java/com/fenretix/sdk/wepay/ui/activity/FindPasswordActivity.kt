/*
 * Runs the payment-password recovery screen, where the user enters an ID number and taps verify to
 * send a single ID-card authentication request through wePayAPI. A text watcher keeps idNum up to
 * date and calls updateVerifyButton. The click handler reads idNum under the shared lock, and only
 * while allowBizAccessing is set. The outcome is reported to handleBizResultListener on success,
 * sent to handleFailure on a request failure, or shown as the returned cause in chooseDialog,
 * which onDestroy dismisses.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.text.TextUtils
import android.widget.Button
import android.widget.Checkable
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.exception.BizFailure
import com.fenretix.sdk.wepay.base.extentions.elif
import com.fenretix.sdk.wepay.base.extentions.empty
import com.fenretix.sdk.wepay.base.extentions.fetchAndUseSuspend
import com.fenretix.sdk.wepay.base.extentions.lastClickTime
import com.fenretix.sdk.wepay.base.extentions.lock
import com.fenretix.sdk.wepay.base.extentions.showToast
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.domain.bean.AuthUserBean
import com.fenretix.sdk.wepay.domain.bean.AuthenticationIdNum
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus
import com.fenretix.sdk.wepay.platform.function.TextWatcherAdapter
import com.fenretix.sdk.wepay.ui.base.SupportBarUI
import com.fenretix.sdk.wepay.widget.ClearEditTextView
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog
import com.fenretix.tracker.UserBehaviorTrackService

import kotlin.concurrent.withLock

class FindPasswordActivity : SupportBarUI() {

    /**
     * Holds only the most recently shown failure dialog so onDestroy can dismiss it; each rejected
     * verification replaces the reference with a new dialog.
     */
    private var chooseDialog: Alert2ChooseDialog? = null
    /**
     * Current ID-number input, set to the empty string whenever the field is blank, so the button
     * state and the click guard both test the same value.
     */
    var idNum = ""
    /**
     * Sets the verify button's enabled flag, background and text color together; the first branch
     * of each choice dereferences buttonDecoration with !!, so that branch needs buttonDecoration
     * set.
     */
    fun updateVerifyButton(isClick: Boolean) {
        findViewById<Button>(R.id.webox_btn_verify).isEnabled = isClick
        findViewById<Button>(R.id.webox_btn_verify).background = isClick.elif<Drawable>(
            {
                buttonDecoration!!.background
            },
            {
                ColorDrawable(ContextCompat.getColor(this, R.color.btnNoClick))
            }
        )
        findViewById<Button>(R.id.webox_btn_verify).setTextColor(
            isClick.elif<ColorStateList>(
                {
                    buttonDecoration!!.textColor
                },
                {
                    // The text color comes from buttonDecoration's color for the not-enabled
                    // state, falling back to the white resource when buttonDecoration or its
                    // textColor is null.
                    ColorStateList.valueOf(
                        buttonDecoration?.textColor?.getColorForState(
                            intArrayOf(-android.R.attr.state_enabled),
                            0xFFFFFF
                        ) ?: ContextCompat.getColor(this, R.color.white)
                    )
                }
            )
        )
    }

    override fun getEnableBizProtection(): Boolean {
        return true
    }

    override fun initActionBar() {
        super.initActionBar()
        findViewById<TextView>(R.id.webox_toolbar_name).text =
            getString(R.string.wbx_sdk_title_retrieve_payment_password)
    }

    /**
     * Does not call super, so the activity is not finished here; the cancellation is wrapped in
     * FinishBizAndBackPrevBizFailure and passed to the listener, and nothing happens when the
     * listener is null.
     */
    override fun onBackPressed() {
        handleBizResultListener?.onFailure(
            BizFailure.FinishBizAndBackPrevBizFailure(
                BizFailure.UserHandlerCancel(
                    biz.code,
                    "用户取消了"
                )
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        chooseDialog?.dismiss()
    }

    override fun setContentView() {
        setContentView(R.layout.wbx_sdk_activity_find_password)
        // Runs after the layout is inflated so findViewById can resolve the button, which stays
        // disabled until the field has non-blank text.
        updateVerifyButton(false)
        findViewById<ClearEditTextView>(R.id.webox_edit_find_password).addTextChangedListener(object :
            TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Whitespace-only input, for example three spaces, becomes the empty string, which
                // disables the button.
                idNum = s?.takeIf { !it.isBlank() }?.toString() ?: String.empty()
                updateVerifyButton(idNum.isNotBlank())
            }
        })
        findViewById<Button>(R.id.webox_btn_verify).also { verifyView ->
            verifyView.setOnClickListener {
                // Ignore repeated taps within 600 ms
                val now = System.currentTimeMillis()
                // Example: with the last accepted tap at 1000 ms, a tap at 1400 gives 400 and is
                // dropped, while a tap at 1700 gives 700 and is accepted and stored; a Checkable
                // view skips the interval check.
                if (now - verifyView.lastClickTime > 600 || verifyView is Checkable) {
                    verifyView.lastClickTime = now
                    // Handling runs while holding the shared lock, and allowBizAccessing decides
                    // whether anything happens; when it is false the tap is silently ignored.
                    lock.withLock {
                        if (allowBizAccessing) {
                            if (TextUtils.isEmpty(idNum)) {
                                showToast(getString(R.string.wbx_sdk_hint_input_id_card))
                                // Returning here skips both the loading dialog and the request, so
                                // no dialog is left showing for an empty field.
                                return@setOnClickListener
                            }
                            this@FindPasswordActivity.showLoadingDialog()
                            UserBehaviorTrackService.point(
                                biz.code.name,
                                "准备发起单身份证认证请求"
                            )
                            // The first lambda suspends until authSingleIdCardNo calls its success
                            // or failure callback; the second lambda receives that outcome, with
                            // the failure branch first and the success branch second.
                            fetchAndUseSuspend(
                                {
                                    wePayAPI.await<AuthUserBean> { s, f ->
                                        authSingleIdCardNo(AuthenticationIdNum(idNum), s, f)
                                    }
                                },
                                { sit ->
                                    sit.either(
                                        {
                                            UserBehaviorTrackService.point(
                                                biz.code.name,
                                                "单身份证认证请求失败",
                                                null,
                                                null,
                                                mutableMapOf("cause" to it.cause)
                                            )
                                            handleFailure(it)
                                        },
                                        { authUser ->
                                            this.hideLoadingDialog()
                                            // Both authStatus and status must equal
                                            // MerchantStatus.SUCCESS; if either differs, the user
                                            // stays on this page and sees authUser.cause in a
                                            // dialog.
                                            if (MerchantStatus.SUCCESS == authUser.authStatus && MerchantStatus.SUCCESS == authUser.status) {
                                                UserBehaviorTrackService.point(
                                                    biz.code.name,
                                                    "单身份证认证请求成功"
                                                )
                                                handleBizResultListener?.onSuccess()
                                            } else {
                                                UserBehaviorTrackService.point(
                                                    biz.code.name,
                                                    "单身份证认证请求失败",
                                                    mutableMapOf(
                                                        "status" to authUser.status,
                                                        "authStatus" to authUser.authStatus
                                                    ),
                                                    null,
                                                    mutableMapOf("cause" to authUser.cause)
                                                )
                                                chooseDialog = Alert2ChooseDialog()
                                                chooseDialog?.showMessage(
                                                    this@FindPasswordActivity,
                                                    authUser.cause,
                                                    "",
                                                    "确定"
                                                )
                                            }
                                        }
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Uses NEW_TASK so a non-activity context can start the screen, and CLEAR_TOP with
         * SINGLE_TOP so an existing instance in the task is reused and the screens above it are
         * cleared; biz must implement Parcelable or the cast throws.
         */
        fun goFindPasswordPage(context: Context, streamId: Int, biz: FenretixBizCode) {
            Intent(context, FindPasswordActivity::class.java)
                .putExtra("KEY_BIZ", biz as Parcelable)
                .putExtra("KEY_STREAM_ID", streamId)
                .setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                ).let {
                    context.startActivity(it)
                }
        }
    }
}
