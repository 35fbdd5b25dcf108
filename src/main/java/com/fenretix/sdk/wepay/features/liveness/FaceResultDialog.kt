/*
 * Shows a centered dialog with two message lines and two buttons, retry and cancel. The user can
 * close it only with one of those buttons. Each button dismisses the dialog first and then runs
 * its callback, which the caller assigns before the dialog is shown.
 */
package com.fenretix.sdk.wepay.features.liveness

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.extentions.singleClick

class FaceResultDialog(activity: Activity, private val msg1: String, private val msg2: String) :
    AlertDialog(activity) {

    /**
     * Both callbacks default to empty lambdas, so a button whose callback was never assigned only
     * dismisses the dialog.
     */
    var onCancelCallback: () -> Unit = {}

    var onReopenScanFaceCallback: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wbx_sdk_dialog_face_result)
        // Together with setCancelable(false), this blocks closing by outside touch and by the back
        // key, so the dialog closes only through the two buttons.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // dismiss() runs before the callback, so anything the callback opens, such as a new face
        // scan, starts after this dialog is closed.
        findViewById<TextView>(R.id.dialog_face_result_retry)!!.singleClick(600L) {
            dismiss()
            onReopenScanFaceCallback()
        }
        findViewById<TextView>(R.id.dialog_face_result_cancel)!!.singleClick(600L) {
            dismiss()
            onCancelCallback()
        }
        findViewById<TextView>(R.id.dialog_face_result_msg)!!.text = msg1
        findViewById<TextView>(R.id.dialog_face_result_msg2)!!.text = msg2
    }

    override fun onStart() {
        super.onStart()
        // The window's own background is cleared so only the layout's drawing shows.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.WbxSdkBottomAnimDialogStyle)
        window?.setGravity(Gravity.CENTER)
    }
}
