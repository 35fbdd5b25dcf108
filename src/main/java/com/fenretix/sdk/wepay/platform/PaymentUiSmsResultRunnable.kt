/*
 * Only in kaptcha-confirm mode, shows a tip window beside the password field that offers the
 * received SMS code. When the tip invokes its callback with a code, the callback re-checks the
 * mode, shows loading, fills the field, publishes an updated evoke to the UI's stream, submits the
 * kaptcha, then clears the clipboard. The UI's mSmsTipWindow field holds the single live tip, so
 * each run dismisses the previous one before replacing it.
 */
package com.fenretix.sdk.wepay.platform

import android.content.ClipData
import android.os.Build
import android.view.Gravity
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.core.meta.KaptchaPayType
import com.fenretix.sdk.wepay.core.meta.MetaData
import com.fenretix.sdk.wepay.widget.EhkPasswordEditText
/**
 * Shows the received SMS code as a tip under the password field, see {@see PaymentUI.onSmsResult}.
 */
class PaymentUiSmsResultRunnable(
    private val paymentUi: PaymentUI,
    private val code: String,
) : Runnable {

    override fun run() {
        if (paymentUi.kaptchaPayType == KaptchaPayType.KAPTCHA_COFIRM) {
            // Dismissing first stops repeated SMS results from leaving stacked tip windows.
            paymentUi.mSmsTipWindow?.dismiss()
            paymentUi.mSmsTipWindow = PaymentUI.SmsTipWindow(paymentUi, code) { secretCode ->
                if (paymentUi.kaptchaPayType == KaptchaPayType.KAPTCHA_COFIRM) {
                    paymentUi.handlerLoading(true)
                    paymentUi.findViewById<EhkPasswordEditText>(R.id.passwordEdit).setText(secretCode)
                    // The evoke copy carries the current paymentMode and the SMS code (kept as the
                    // password, which submitKaptcha sends), and is
                    // dispatched before submitKaptcha is called.
                    val evoke = paymentUi.biz.evoke.copy(
                        payMode = paymentUi.paymentMode,
                        plusBean = paymentUi.biz.evoke.plusBean.copy(
                            paymentInfo = paymentUi.biz.evoke.plusBean.paymentInfo.copy(
                                password = secretCode
                            )
                        )
                    )
                    // Dispatch happens before submitKaptcha so the stream already holds the new
                    // payMode and password when the submit runs.
                    MetaData.dispatchToStream(paymentUi.streamId, paymentUi.biz, evoke)
                    paymentUi.submitKaptcha()
                    // API 28 and above can clear the clip directly; older levels overwrite it with
                    // a plain-text clip whose text is null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        paymentUi.mClipboardManager.clearPrimaryClip()
                    } else {
                        paymentUi.mClipboardManager.setPrimaryClip(
                            ClipData.newPlainText("CLEAR SMS CODE", null)
                        )
                    }
                }
            }
            // Offsets scale with the measured field size: a 400x100 px field gives x = 280 and y =
            // -170, shifting the tip right and upward.
            paymentUi.mSmsTipWindow?.showAsDropDown(
                paymentUi.findViewById(R.id.passwordEdit),
                (paymentUi.findViewById<EhkPasswordEditText>(R.id.passwordEdit).measuredWidth * 0.7).toInt(),
                -(paymentUi.findViewById<EhkPasswordEditText>(R.id.passwordEdit).measuredHeight * 1.7).toInt(),
                Gravity.TOP
            )
        }
    }
}
