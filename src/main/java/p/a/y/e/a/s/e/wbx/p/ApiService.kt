package p.a.y.e.a.s.e.wbx.p

/**
 * The Retrofit service of the Kotlin layer (FenretixContextHelper.apiService). The wallet API's
 * calls go through network.WePayApi; no call is declared here.
 */
interface ApiService
