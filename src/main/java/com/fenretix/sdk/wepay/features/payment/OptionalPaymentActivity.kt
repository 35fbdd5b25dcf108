/*
 * A PaymentUI screen that starts in the mode given by biz.evoke.payMode and lets the user switch
 * between PAY_PASSWORD and FACE_SCAN. A switch fetches the card list for the target mode through
 * MetaData.getAllCardList. On success, setPaymentModeLayout writes the new account data into
 * biz.evoke, dispatches it to bizStream and redraws the fee and the layout. A failed fetch goes to
 * handleFailure and leaves the mode unchanged. payMode changes only inside the layout callback, so
 * the button always switches from the mode currently on screen.
 */
package com.fenretix.sdk.wepay.features.payment

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.widget.Button
import android.widget.TextView
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.extentions.singleClick
import com.fenretix.sdk.wepay.base.extentions.toAmount
import com.fenretix.sdk.wepay.base.extentions.toAmountValue
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.core.meta.MetaData
import com.fenretix.sdk.wepay.domain.bean.CardBean
import com.fenretix.sdk.wepay.net.bean.PayAuthType
import com.fenretix.sdk.wepay.platform.PaymentUI

/**
 * The class is open, unlike the two forced-mode screens, so a subclass can change this behaviour.
 */
open class OptionalPaymentActivity : PaymentUI() {

    companion object {
        @JvmField
        val Launcher = Launcher()
    }

    /**
     * UNKNOWN means not yet resolved; the first paymentMode read fills it from
     * biz.evoke.payMode, and later only a mode switch changes it.
     */
    var payMode = PayAuthType.UNKNOWN

    override val paymentMode: PayAuthType
        get() {
            if (payMode == PayAuthType.UNKNOWN) {
                payMode = biz.evoke.payMode
            }
            return payMode
        }

    /**
     * This calls paymentCompat rather than payment, because the mode can change while the screen
     * is open.
     */
    override fun evokePaymentService() {
        hideKeyboardAnim()
        paymentCompat()
    }

    override fun initView() {
        super.initView()
        val submitBtn = findViewById<Button>(R.id.submitBtn)
        submitBtn.singleClick(600L) {
            // When skipValidBankCard is true, isValidBankCard is never called. When both are
            // false, the tap does nothing.
            if (skipValidBankCard || isValidBankCard()) {
                grantFacePermissionToSilentLivenessPage()
            }
        }

        //切换支付方式
        val switchPaymentModeBtn = findViewById<TextView>(R.id.switchPaymentModeBtn)
        switchPaymentModeBtn.singleClick(600L) {
            // This reads the field directly, not through paymentMode, so a tap before the mode
            // is resolved hits the else branch and does nothing. Each mode switches to the other.
            when (payMode) {
                PayAuthType.PAY_PASSWORD -> {
                    // The request asks for FACE_SCAN cards while the screen still shows password
                    // mode. The screen changes only in the success callback.
                    MetaData.getAllCardList(
                        biz.evoke.token, biz.evoke.plusBean.accountInfo.balance,
                        PayAuthType.FACE_SCAN, this, true, false,
                        { cardList, balance, supportCredit ->
                            setPaymentModeLayout(
                                PayAuthType.FACE_SCAN,
                                cardList, balance, supportCredit
                            )
                        },
                        { handleFailure(it) }
                    )
                }

                PayAuthType.FACE_SCAN -> {
                    MetaData.getAllCardList(
                        biz.evoke.token,
                        biz.evoke.plusBean.accountInfo.balance,
                        PayAuthType.PAY_PASSWORD,
                        this,
                        true, false,
                        { cardList, balance, supportCredit ->
                            setPaymentModeLayout(
                                PayAuthType.PAY_PASSWORD,
                                cardList, balance, supportCredit
                            )
                        },
                        { handleFailure(it) }
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * The parameter payMode shadows the field, so the field is written as this.payMode below.
     */
    private fun setPaymentModeLayout(payMode: PayAuthType,
                                     list: List<CardBean>,
                                     balance: String,
                                     supportCredit: Boolean) {

        biz.evoke.plusBean.accountInfo
            .let {

                // evoke, plusBean and accountInfo are rebuilt with copy(). Only balance,
                // balanceValue, supportCredit and cardList change, and fields such as feeAmount
                // keep their values. biz.evoke is then replaced as a whole object.
                biz.evoke = biz.evoke.copy(
                    plusBean = biz.evoke.plusBean.copy(
                        accountInfo = it.copy(
                            balance = balance.toAmount(),
                            balanceValue = balance.toAmountValue(),
                            supportCredit = supportCredit,
                            cardList = list
                        )
                    )
                )
            }
        // If bizStream is null, nothing is dispatched, but the screen still updates below.
        bizStream?.dispatch(biz, biz.evoke)
        //展示最新的手续费
        findViewById<TextView>(R.id.feeLabel).text =
            "¥ ${biz.evoke.plusBean.accountInfo.feeAmount.toAmount()}"

        //切换支付界面
        showLayoutByPayAuthTypeCompat(payMode) {
            // The field changes only if showLayoutByPayAuthTypeCompat runs this block. Until then,
            // a second tap on the switch button still sees the old mode.
            this.payMode = payMode
        }

        hideKeyboardAnim()
        // The label is refreshed last, after the mode and the card data are both updated.
        setPaymentMethodLabel()

    }


    class Launcher {
        fun start(context: Context, streamId: Int, biz: FenretixBizCode) {
            val intent = Intent(context, OptionalPaymentActivity::class.java)
            intent.putExtra("KEY_BIZ", biz as Parcelable)
            intent.putExtra("KEY_STREAM_ID", streamId)
            // NEW_TASK is required for the applicationContext start. CLEAR_TOP with SINGLE_TOP
            // reuses an existing instance.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.applicationContext.startActivity(intent)
        }
    }

}
