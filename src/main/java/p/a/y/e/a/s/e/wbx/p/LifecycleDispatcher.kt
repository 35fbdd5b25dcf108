package p.a.y.e.a.s.e.wbx.p

import com.fenretix.common.utils.function.Consumer
import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.processor.Either
import com.fenretix.sdk.wepay.network.WePayApi
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Owns the requests of one Kotlin-layer owner (a biz service, MetaData): they all go through one
 * WePayApi tagged with this object, and release cancels the ones still running.
 */
class LifecycleDispatcher {

    val api: WePayApi by lazy { WePayApi(this) }

    /**
     * Runs one WePayApi call and waits for it: its bean comes back as Right, its failure as Left
     * (a Kotlin-layer Failure with the server's cause).
     */
    suspend fun <T> await(
        call: WePayApi.(Consumer<T>, Consumer<com.fenretix.sdk.wepay.platform.exception.Failure>) -> Unit
    ): Either<Failure, T> = suspendCoroutine { cont ->
        api.call(Consumer { cont.resume(Either.Right(it)) }, Consumer {
            cont.resume(Either.Left(Failure.NetworkFailure(it.cause ?: "未知异常")))
        })
    }

    fun release() = api.dispose()
}
