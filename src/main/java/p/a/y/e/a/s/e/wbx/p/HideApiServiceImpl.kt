package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.core.stream.BizStream

class HideApiServiceImpl : HideApiService {
    override fun start(stream: BizStream) = stream.start()
}
