/*
 * Completion callback for key retrieval that signs the text held in a shared Ref with
 * KeyMeta.privateKey. On success it replaces that text with the Base64 signature; on failure it
 * only logs.
 */
package com.fenretix.sdk.wepay.net.client

import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.core.meta.KeyMeta
import com.fenretix.sdk.wepay.utlis.PLogUtil
import java.nio.charset.Charset
import kotlin.jvm.internal.Ref
import p.a.y.e.a.s.e.wbx.p.WbxRequestInterceptor

internal class WbxRequestInterceptorSha256Callback(
    private val interceptor: WbxRequestInterceptor,
    private val sha256: Ref.ObjectRef<String>
) : (Boolean, Failure?) -> Unit {
    override fun invoke(status: Boolean, failure: Failure?) {
        if (status) {
            // The element must be non-null. It is encoded with the default charset and overwritten
            // in place, so the caller reads the signature from the same Ref.
            sha256.element = interceptor.signSha256WithRsa(
                sha256.element!!.toByteArray(Charset.defaultCharset()), KeyMeta.privateKey
            )
        } else {
            PLogUtil.w(failure?.cause ?: "获取密钥产生未知错误")
        }
    }

}
