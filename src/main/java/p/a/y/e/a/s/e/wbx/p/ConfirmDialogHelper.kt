package p.a.y.e.a.s.e.wbx.p

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Telephony
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog
import java.util.regex.Pattern

/**
 * While it lives, listens for incoming SMS and hands the first six-digit code of a message to the
 * listener. onDestroy stops listening. showConfirmDialog asks a yes/no question.
 */
class ConfirmDialogHelper(private val activity: Activity, private val listener: OnSmsResultListener) {

    interface OnSmsResultListener {
        fun onSmsResult(code: String)
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val body = Telephony.Sms.Intents.getMessagesFromIntent(intent)
                ?.joinToString("") { it?.messageBody.orEmpty() }.orEmpty()
            val matcher = Pattern.compile("(?<![0-9])([0-9]{6})(?![0-9])").matcher(body)
            if (matcher.find()) listener.onSmsResult(matcher.group())
        }
    }

    private var registered = true

    init {
        activity.registerReceiver(receiver, IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION))
    }

    fun onDestroy() {
        if (registered) {
            registered = false
            activity.unregisterReceiver(receiver)
        }
    }

    companion object {
        /** Shows message with a cancel and a confirm button; confirm runs onConfirm. */
        @JvmStatic
        fun showConfirmDialog(
            context: Context,
            message: String,
            cancelText: String,
            confirmText: String,
            onConfirm: () -> Unit
        ): Alert2ChooseDialog = Alert2ChooseDialog()
            .setOnConfirmClickListener { onConfirm() }
            .showMessage(context, message, cancelText, confirmText)
    }
}
