// The view properties that kotlin-android-extensions generated for the layout wbx_sdk_fragment_own_paycode, written out:
// each looks its view up by id in the activity (or the fragment's view).
package kotlinx.android.synthetic.main.wbx_sdk_fragment_own_paycode

import com.fenretix.sdk.wepay.R

val androidx.fragment.app.Fragment.qrcode_img: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.qrcode_img)

val androidx.fragment.app.Fragment.barcode_img: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.barcode_img)
