package p.a.y.e.a.s.e.wbx.p

import android.util.Base64

/** Base64 without line breaks. */
object Base64Utils {
    fun decodeBase64(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)

    fun encodeBase64String(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)
}
