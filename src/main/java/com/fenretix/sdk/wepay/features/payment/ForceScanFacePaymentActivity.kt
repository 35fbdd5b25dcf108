/*
 * A PaymentUI screen whose payment mode is always FORCE_FACE_SCAN. The user starts the flow with
 * the submit button, which calls grantFacePermissionToSilentLivenessPage. When PaymentUI later
 * calls evokePaymentService, it calls payment() directly, without the keyboard step the password
 * screen performs. The nested Launcher opens it the same way as the other payment screens.
 */
package com.fenretix.sdk.wepay.features.payment

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.widget.Button
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.extentions.singleClick
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.net.bean.PayAuthType
import com.fenretix.sdk.wepay.platform.PaymentUI

/**
 * 收银台页面
 */

internal class ForceScanFacePaymentActivity : PaymentUI() {

    companion object {
        @JvmField
        val Launcher = Launcher()
    }

    override val paymentMode: PayAuthType
        get() = PayAuthType.FORCE_FACE_SCAN

    override fun evokePaymentService() {

        payment()
    }

    override fun initView() {
        super.initView()


        val submitBtn = findViewById<Button>(R.id.submitBtn)
        // The button has no bank-card check before the face step, unlike OptionalPaymentActivity.
        submitBtn.singleClick(600L) {
            grantFacePermissionToSilentLivenessPage()
        }
    }


    class Launcher {
        fun start(context: Context, streamId: Int, biz: FenretixBizCode) {
            val intent = Intent(context, ForceScanFacePaymentActivity::class.java)
            intent.putExtra("KEY_BIZ", biz as Parcelable)
            intent.putExtra("KEY_STREAM_ID", streamId)
            // Same flags and extras as the other launchers, so PaymentUI reads KEY_BIZ and
            // KEY_STREAM_ID the same way for every mode.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.applicationContext.startActivity(intent)
        }
    }

}
