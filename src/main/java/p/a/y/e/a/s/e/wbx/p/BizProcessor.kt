package p.a.y.e.a.s.e.wbx.p

/**
 * What runs the Kotlin-layer biz services (core.stream.BizStream). The Java layer's
 * wbx.core.BizProcessor runs the Java Biz handlers instead.
 */
interface BizProcessor
