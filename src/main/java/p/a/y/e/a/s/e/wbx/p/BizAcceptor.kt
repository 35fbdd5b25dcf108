package p.a.y.e.a.s.e.wbx.p

/**
 * Takes the outcome of the liveness page: a status (SUCCESS, FAIL, INIT_FAIL, CANCEL), a message
 * and, on SUCCESS, the path of the captured face image.
 */
interface BizAcceptor {
    fun callback(status: String?, errorMessage: String?, path: String?)
}
