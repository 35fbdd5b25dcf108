package p.a.y.e.a.s.e.wbx.p

/**
 * The last frame the liveness check captured (JPEG bytes); written by the liveness screens and
 * read by ResultFragment, which sends it to authPerson. Empty until a frame is captured.
 */
object CapturedImage {
    @JvmField
    var imageData: ByteArray = ByteArray(0)
}
