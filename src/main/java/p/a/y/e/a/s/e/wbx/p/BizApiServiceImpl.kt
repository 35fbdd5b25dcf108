package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.BuildConfig

class BizApiServiceImpl : BizApiService {
    override fun getCode(): String = BuildConfig.API_VERSION
}
