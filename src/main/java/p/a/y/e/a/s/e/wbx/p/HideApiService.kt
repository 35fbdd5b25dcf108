package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.core.stream.BizStream

/** Starts a Kotlin-layer stream; found through wbx.core.ServiceLocator. */
interface HideApiService {
    fun start(stream: BizStream)
}
