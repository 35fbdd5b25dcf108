package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.core.biz.kernel.BaseBizService
import com.fenretix.sdk.wepay.core.meta.Evoke
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.core.meta.MetaData

/** Looks up a FenretixBizCode by its service class or key, and a stream's biz by its code. */
object AuthTypeMapper {

    /** The code whose service class is exactly cls; UNKNOWN when none is. */
    fun mapBizCode(cls: Class<out BaseBizService>): FenretixBizCode =
        FenretixBizCode.values().firstOrNull { it.serviceCls == cls } ?: FenretixBizCode.UNKNOWN

    /** The code with this key (not the constant name); UNKNOWN when none has it. */
    fun toFenretixBizCode(key: String): FenretixBizCode =
        FenretixBizCode.values().firstOrNull { it.key == key } ?: FenretixBizCode.UNKNOWN

    /**
     * The biz with this code in the stream streamId; when the stream or the biz is gone, a new biz
     * with an empty evoke.
     */
    fun map(code: FenretixBizCode, streamId: Int): BizInfo =
        MetaData.getStream(streamId)?.bizList?.firstOrNull { it.code == code }
            ?: BizInfo(code, Evoke.empty(), null, null)
}
