/*
 * Runs a two-step payment-password entry screen: the first complete entry is held, the second must
 * match it, and only then is a request sent whose kind follows the evoke's check type. The phase
 * lives in isConfirm and lastPassword. A mismatch, a failed request or a back press in the confirm
 * phase clears isConfirm and returns the screen to the first step. setContentView attaches the
 * input view and fetchData registers this activity as its success handler, so each completed entry
 * arrives in onSuccess. Outcomes go to handleBizResultListener, except the setup flow, which
 * starts a follow-up biz and finishes itself.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.exception.BizFailure
import com.fenretix.sdk.wepay.base.extentions.fetchAndUseSuspend
import com.fenretix.sdk.wepay.base.extentions.showToast
import com.fenretix.sdk.wepay.core.meta.CheckPasswordType
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.core.meta.KeyMeta
import com.fenretix.sdk.wepay.core.meta.MetaData
import com.fenretix.sdk.wepay.domain.bean.CheckPasswordBean
import com.fenretix.sdk.wepay.domain.bo.PasswordBO
import com.fenretix.sdk.wepay.ui.base.SupportBarUI
import com.fenretix.sdk.wepay.ui.view.keyboard.FenretixPasswordInputSuccessHandler
import com.fenretix.sdk.wepay.ui.view.keyboard.FenretixPasswordInputView
import com.fenretix.tracker.UserBehaviorTrackService
import java.util.Timer
import p.a.y.e.a.s.e.wbx.p.BizInfo
import p.a.y.e.a.s.e.wbx.p.ConfirmDialogHelper
import p.a.y.e.a.s.e.wbx.p.HideApiService
import wbx.core.ServiceLocator
import p.a.y.e.a.s.e.wbx.p.SingleBizTemplate
import p.a.y.e.a.s.e.wbx.p.TimerTaskWrapper

class SetPwdActivity : SupportBarUI(), FenretixPasswordInputSuccessHandler {

    /**
     * True while the second, confirming entry is expected; it is public and is flipped by
     * onSuccess, onBackPressed and the request failure path.
     */
    var isConfirm = false
    /**
     * First entry kept for comparison with the confirming entry; it is not cleared on reset, only
     * overwritten by the next first entry.
     */
    private var lastPassword = ""

    override fun checkBizEvokeBO(biz: BizInfo?): Boolean {
        // biz.evoke is read without a null check in onBackPressed and onSuccess, so only a biz
        // with an evoke is accepted here.
        return biz != null && biz.evoke != null
    }

    override fun initActionBar() {
        val wbx_toobar_title = findViewById<TextView>(R.id.webox_toolbar_name)
        wbx_toobar_title.text = "设置支付密码"  //设置页面标题
        super.initActionBar()
        //AUTO_CHECK_CER 流程不显示返回按钮
        supportActionBar?.setDisplayHomeAsUpEnabled(bizStream?.bizCode != FenretixBizCode.AUTO_CHECK_CER)

    }

    companion object {
        const val KEY_FIRST_SETUP_PASSWORD = "KEY_FIRST_SETUP_PASSWORD"
        /**
         * FenretixBizCode must be Parcelable here, or the cast throws ClassCastException.
         */
        fun goSetupPasswordPage(context: Context, streamId: Int, biz: FenretixBizCode) {
            // NEW_TASK lets a non-activity Context start this screen; with SINGLE_TOP and
            // CLEAR_TOP, an instance already in the task has the activities above it cleared and
            // receives the intent instead of a second copy being created.
            context.startActivity(
                Intent(context, SetPwdActivity::class.java)
                    .putExtra("KEY_BIZ", biz as Parcelable)
                    .putExtra("KEY_STREAM_ID", streamId)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }
    }

    override fun setContentView() {
        // FLAG_SECURE blocks screenshots and keeps the window content out of the recent-apps
        // preview while a password is typed.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.wbx_sdk_activity_set_pwd)
        findViewById<FenretixPasswordInputView>(R.id.webox_setPwd_pwd_input).setWalletId(
            KeyMeta.walletId
        )
    }

    override fun getEnableBizProtection(): Boolean {
        return true
    }

    override fun onBackPressed() {
        val e = bizStream?.bizCode
        // In AUTO_CHECK_CER back is ignored in the first step, so the flow cannot be left this
        // way; from the confirm step back still works.
        if (!isConfirm && e == FenretixBizCode.AUTO_CHECK_CER) {
            return
        }
        // Back from the confirm step does not leave the screen; it clears the entry, restores the
        // first prompt and drops the error text.
        if (isConfirm) {
            setPassword2("")
            setInputMessage("请设置新密码")
            setErrorMsg("")
            isConfirm = false
            supportActionBar?.setDisplayHomeAsUpEnabled(bizStream?.bizCode != FenretixBizCode.AUTO_CHECK_CER)
        } else {
            // Reached only in the first step with a code other than AUTO_CHECK_CER; the dialog's
            // callback reports a user cancel wrapped in FinishBizAndBackPrevBizFailure.
            ConfirmDialogHelper.showConfirmDialog(
                this@SetPwdActivity,
                "是否放弃设置密码？",
                "否",
                "是"
            ) {
                if (e == FenretixBizCode.AUTO_CHECK_CER) {
                    if (biz.evoke.checkPwdType == CheckPasswordType.MODIFY_PAYMENT_PASSWORD) {
                        handleBizResultListener?.onFailure(
                            BizFailure.FinishBizAndBackPrevBizFailure(
                                BizFailure.UserHandlerCancel(biz.code, "用户退出了")
                            )
                        )
                    } else if (biz.evoke.checkPwdType == CheckPasswordType.FORGET_PAYMENT_PASSWORD) {
                        handleBizResultListener?.onFailure(
                            BizFailure.FinishBizAndBackPrevBizFailure(
                                BizFailure.UserHandlerCancel(biz.code, "用户退出了")
                            )
                        )
                    }
                } else {
                    handleBizResultListener?.onFailure(
                        BizFailure.FinishBizAndBackPrevBizFailure(
                            BizFailure.UserHandlerCancel(biz.code, "用户退出了")
                        )
                    )
                }
            }
        }
    }

    override fun onSuccess(view: View, pwd: String) {
        super.onSuccess(view, pwd)
        // First step: the entry is held and, after one second under a loading dialog, the screen
        // switches to the confirm prompt.
        if (!isConfirm) {

            showLoadingDialog()

            val timer = Timer()
            // The task runs on the Timer's own thread and cancels that timer so its thread ends
            // after this single run; the view helpers post their updates to the UI thread.
            timer.schedule(TimerTaskWrapper {
                timer.cancel()
                hideLoadingDialog()
                setPassword2("")
                lastPassword = pwd
                isConfirm = true
                setErrorMsg("")
                setInputMessage("请再次确认新密码")
            }, 1000)

            // The up arrow shows at once, before the delayed switch, so back can lead to the first
            // step.
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else {

            // A mismatch, e.g. 123456 then 123465, returns to the first step with an error message
            // and hides the up arrow.
            if (lastPassword != pwd) {

                setInputMessage("请设置新密码")
                setPassword2("")
                setErrorMsg("两次输入密码不一致，请重新输入")

                isConfirm = false
                supportActionBar?.setDisplayHomeAsUpEnabled(false)

            } else {

                showLoadingDialog()

                // desc labels the tracking points for the start, failure and success of this
                // request.
                val desc = when (biz.evoke.checkPwdType) {
                    CheckPasswordType.MODIFY_PAYMENT_PASSWORD -> "修改交易密码请求"
                    CheckPasswordType.FORGET_PAYMENT_PASSWORD -> "忘记交易密码请求"
                    else -> "设置交易密码请求"
                }

                // The request depends on the check type: MODIFY_PAYMENT_PASSWORD sends the original password with
                // pwd, FORGET_PAYMENT_PASSWORD sends the evoke token with pwd, and every other
                // type sends pwd alone.
                fetchAndUseSuspend(
                    fetch = {
                        when (biz.evoke.checkPwdType) {
                            CheckPasswordType.MODIFY_PAYMENT_PASSWORD -> {
                                UserBehaviorTrackService.point(biz.code.name, "准备发起$desc")
                                wePayAPI.await<CheckPasswordBean> { s, f ->
                                    setPayPassWordValidOriginal(
                                        PasswordBO.modifyPassword(pwd, biz.evoke.plusBean.paymentInfo.originPassword), s, f
                                    )
                                }
                            }
                            CheckPasswordType.FORGET_PAYMENT_PASSWORD -> {
                                UserBehaviorTrackService.point(biz.code.name, "准备发起$desc")
                                wePayAPI.await<CheckPasswordBean> { s, f ->
                                    setPayPassWordForForgetPassword(PasswordBO.forgetPassword(biz.evoke.token, pwd), s, f)
                                }
                            }
                            else -> {
                                UserBehaviorTrackService.point(biz.code.name, "准备发起$desc")
                                wePayAPI.await<CheckPasswordBean> { s, f -> setTradePassword(PasswordBO.setupPassword(pwd), s, f) }
                            }
                        }
                    },
                    use = {
                        it.either({
                            // Failure branch: the cause is tracked and shown as a toast, and the
                            // screen returns to the first step with its own prompt; false is the
                            // branch's value.
                            UserBehaviorTrackService.point(
                                biz.code.name,
                                "${desc}失败",
                                null,
                                null,
                                mutableMapOf("cause" to it.cause)
                            )
                            hideLoadingDialog()
                            setPassword2("")
                            setInputMessage("请设置密码，用于支付验证")
                            isConfirm = false
                            showToast(it.cause)
                            false
                        }, { it: CheckPasswordBean ->
                            setPassword2("")
                            hideLoadingDialog()
                            UserBehaviorTrackService.point(biz.code.name, "${desc}成功")
                            // With no stream the code falls back to UNKNOWN, which ends in the
                            // else branch below.
                            val d: FenretixBizCode = bizStream?.bizCode ?: FenretixBizCode.UNKNOWN
                            when {
                                ((d == FenretixBizCode.AUTO_CHECK_CER)) -> {
                                    handleBizResultListener?.onSuccess()
                                }
                                (d == FenretixBizCode.FIND_PAY_PASSWORD) -> {
                                    // The evoke is dispatched back to this stream with the
                                    // result page's label set before success is reported.
                                    MetaData.dispatchToStream(
                                        streamId,
                                        biz,
                                        biz.evoke.copy(cashCounterResultLabel = "找回密码成功")
                                    )
                                    handleBizResultListener?.onSuccess()
                                }
                                (d == FenretixBizCode.SETUP_PAY_PASSWORD) -> {
                                    // For SETUP_PAY_PASSWORD nothing is reported through the
                                    // listener. Instead, an ACCESS_EVOKE_RESULT biz carrying the
                                    // same evoke and targeting this activity class is started, and
                                    // this screen finishes.
                                    ServiceLocator.resolve(HideApiService::class.java).start(
                                        SingleBizTemplate(
                                            FenretixBizCode.ACCESS_EVOKE_RESULT,
                                            biz.evoke
                                        ).also {
                                            it.targetClass = this::class.java
                                        }
                                    )
                                    finish()
                                }
                                ((d == FenretixBizCode.VALIDATE_PASSWORD ||
                                        (biz.evoke.checkPwdType == CheckPasswordType.FORGET_PAYMENT_PASSWORD))) -> {
                                    // VALIDATE_PASSWORD, a forget check type under any remaining
                                    // code, and the else branch all report plain success the same
                                    // way.
                                    handleBizResultListener?.onSuccess()
                                }
                                else -> {
                                    handleBizResultListener?.onSuccess()
                                }
                            }
                        })
                    }
                )
            }
        }
    }

    /**
     * These helpers are also called from the Timer callback, so each view update goes through
     * the UI thread.
     */
    fun setInputMessage(message: String) {
        runOnUiThread {
            findViewById<FenretixPasswordInputView>(R.id.webox_setPwd_pwd_input).setMessageText(message)
        }
    }

    fun setErrorMsg(message: String) {
        runOnUiThread {
            findViewById<FenretixPasswordInputView>(R.id.webox_setPwd_pwd_input).setErrorText(message)
        }
    }

    /**
     * An empty string clears the entered digits; each reset to a new prompt calls it that way.
     */
    fun setPassword2(pwd: String) {
        runOnUiThread {
            findViewById<FenretixPasswordInputView>(R.id.webox_setPwd_pwd_input).setPassword(pwd)
        }
    }

    override fun fetchData() {

        // Registers this activity so each completed entry reaches onSuccess; the view itself is
        // passed as the first argument.
        findViewById<FenretixPasswordInputView>(R.id.webox_setPwd_pwd_input).setOnSuccessHandler(
            findViewById<FenretixPasswordInputView>(R.id.webox_setPwd_pwd_input),
            this
        )
        setInputMessage("请设置新密码")
        findViewById<FenretixPasswordInputView>(R.id.webox_setPwd_pwd_input).setTitleText("")
    }
}
