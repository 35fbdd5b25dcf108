package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.core.meta.KeyMeta
import com.fenretix.sdk.wepay.net.client.BaseWbxInterceptor
import com.fenretix.sdk.wepay.net.client.WbxRequestInterceptorSha256Callback
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import kotlin.jvm.internal.Ref

/**
 * Puts the wallet, merchant and version into a JSON request body and signs it: "sign" is the
 * body's sign content signed with the wallet's private key.
 */
internal class WbxRequestInterceptor : BaseWbxInterceptor() {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body() ?: return chain.proceed(request)
        val text = Buffer().also { body.writeTo(it) }.readUtf8()
        val json: JsonObject = try {
            JsonParser.parseString(text).asJsonObject
        } catch (e: Exception) {
            return chain.proceed(request)
        }
        json.addProperty("walletId", KeyMeta.walletId)
        json.addProperty("merchantId", KeyMeta.merchantId)
        json.addProperty("version", KeyMeta.version)
        val sha256 = Ref.ObjectRef<String>().apply { element = buildSignContent(json) }
        val callback = WbxRequestInterceptorSha256Callback(this, sha256)
        if (KeyMeta.privateKey.isNotBlank()) callback(true, null) else callback(false, Failure.NotFoundPrivateKeyError())
        json.addProperty("sign", sha256.element)
        return chain.proceed(
            request.newBuilder().method(request.method(), RequestBody.create(body.contentType(), json.toString())).build()
        )
    }
}
