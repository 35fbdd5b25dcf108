package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.core.meta.KeyMeta
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the SDK's version and a new request id to each request's headers. */
internal class WbxHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("version", KeyMeta.version)
                .header("requestId", KeyMeta.generateRequestId())
                .build()
        )
}
