package p.a.y.e.a.s.e.wbx.p

/** Tells the SDK's API code (sent in the version header); found through wbx.core.ServiceLocator. */
interface BizApiService {
    fun getCode(): String
}
