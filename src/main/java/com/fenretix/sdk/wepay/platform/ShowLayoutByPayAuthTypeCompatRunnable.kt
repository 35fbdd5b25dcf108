/*
 * Runs an SMS permission request on a PaymentUI when executed; of its three callbacks, one does
 * nothing, one shows a toast and one builds and shows a dialog.
 */
package com.fenretix.sdk.wepay.platform

import com.fenretix.sdk.wepay.base.extentions.showToast
import com.fenretix.sdk.wepay.core.permission.FenretixPermissionSettings
import com.fenretix.sdk.wepay.core.permission.Permission
import com.fenretix.sdk.wepay.core.permission.fenretixRequestPermission
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog
/**
 * Requests the SMS permissions; one callback shows a hint, the other
 * shows a dialog that leads to the permission settings.
 */
class ShowLayoutByPayAuthTypeCompatRunnable(private val ui: PaymentUI) : Runnable {

    override fun run() {
        // The first callback is empty, so that outcome leaves the UI unchanged.
        ui.fenretixRequestPermission(arrayListOf(Permission.RECEIVE_SMS, Permission.READ_SMS), {}, {
            ui.showToast("需要授权'读取短信'权限才能读取到短信验证码")
        }, {
            // The dialog is stored on ui.broadcastSmsDialog before it is shown, so the UI holds
            // the reference; confirm dismisses it and opens the permission settings, while cancel
            // only dismisses it.
            ui.broadcastSmsDialog = Alert2ChooseDialog().apply {
                setOnConfirmClickListener(object : Alert2ChooseDialog.OnConfirmClickListener {
                    override fun confirm(alertDlg: String?) {
                        dismiss()
                        FenretixPermissionSettings.goGrant(ui)
                    }
                })
                setOnCancleClickListener(object : Alert2ChooseDialog.OnCancelClickListener {
                    override fun cancel(alertDlg: String?) {
                        dismiss()
                    }
                })
            }
            // Shows the same text as the toast, with 取消 (cancel) and 授权 (authorize) as the button
            // labels.
            ui.broadcastSmsDialog?.showMessage(ui, "需要授权'读取短信'权限才能读取到短信验证码", "取消", "授权")
        })
    }
}
