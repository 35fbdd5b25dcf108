// The view properties that kotlin-android-extensions generated for the layout wbx_sdk_activity_payment, written out:
// each looks its view up by id in the activity (or the fragment's view).
package kotlinx.android.synthetic.main.wbx_sdk_activity_payment

import com.fenretix.sdk.wepay.R

val android.app.Activity.addCardBtn: android.view.View
    get() = findViewById<android.view.View>(R.id.addCardBtn)

val android.app.Activity.amountLabel: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.amountLabel)

val android.app.Activity.bankCardIcon: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.bankCardIcon)

val android.app.Activity.closeBtn: android.view.View
    get() = findViewById<android.view.View>(R.id.closeBtn)

val android.app.Activity.closePaymentCardListLayoutBtn: android.view.View
    get() = findViewById<android.view.View>(R.id.closePaymentCardListLayoutBtn)

val android.app.Activity.feeLabel: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.feeLabel)

val android.app.Activity.feeLayout: android.view.View
    get() = findViewById<android.view.View>(R.id.feeLayout)

val android.app.Activity.keyboardView: com.fenretix.sdk.wepay.ui.view.keyboard.KeyboardView
    get() = findViewById<com.fenretix.sdk.wepay.ui.view.keyboard.KeyboardView>(R.id.keyboardView)

val android.app.Activity.listTitle: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.listTitle)

val android.app.Activity.passwordEdit: com.fenretix.sdk.wepay.widget.EhkPasswordEditText
    get() = findViewById<com.fenretix.sdk.wepay.widget.EhkPasswordEditText>(R.id.passwordEdit)

val android.app.Activity.passwordPaymentHint: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.passwordPaymentHint)

val android.app.Activity.paymentAlertLayout: android.view.View
    get() = findViewById<android.view.View>(R.id.paymentAlertLayout)

val android.app.Activity.paymentCardListLayout: android.view.View
    get() = findViewById<android.view.View>(R.id.paymentCardListLayout)

val android.app.Activity.paymentCardRecyclerView: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.paymentCardRecyclerView)

val android.app.Activity.paymentMethodLabel: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.paymentMethodLabel)

val android.app.Activity.paymentMethodLayout: android.view.View
    get() = findViewById<android.view.View>(R.id.paymentMethodLayout)

val android.app.Activity.paymentMethodTitle: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.paymentMethodTitle)

val android.app.Activity.paymentTypeLabel: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.paymentTypeLabel)

val android.app.Activity.phoneSmsLayout: android.view.View
    get() = findViewById<android.view.View>(R.id.phoneSmsLayout)

val android.app.Activity.phoneTv: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.phoneTv)

val android.app.Activity.submitBtn: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.submitBtn)

val android.app.Activity.switchPaymentMethodBtn: android.view.View
    get() = findViewById<android.view.View>(R.id.switchPaymentMethodBtn)

val android.app.Activity.switchPaymentModeBtn: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.switchPaymentModeBtn)
