/*
 * Holds one of two outcomes, a Left value or a Right value, with Right treated as the result that
 * later steps consume. Callers branch on the case with either or its suspend variants, or run a
 * side effect only on Right. The extensions in EitherKt chain Right values and pass a Left through
 * unchanged.
 */
package com.fenretix.sdk.wepay.base.processor

sealed class Either<out L, out R> {
    /**
     * Each case fixes the other side to Nothing, so with the out variance a Left<E> can stand
     * wherever an Either<E, R> is expected.
     */
    data class Left<out L>(val a: L) : Either<L, Nothing>()
    data class Right<out R>(val b: R) : Either<Nothing, R>()


    val isRight
        get() = this is Right<R>

    val isLeft
        get() = this is Left<L>

    fun <R> right(b: R) = Right(b)

    fun <L> left(a: L) = Left(a)

    /**
     * Runs exactly one of the two functions, chosen by the case, and returns its result untyped.
     * The suspend variants below differ only in which branch may suspend.
     */
    fun either(fnL: (L) -> Any?, fnR: (R) -> Any?): Any? =
        when (this) {
            is Left -> fnL(this.a)
            is Right -> fnR(this.b)
        }

    suspend fun eitherSuspendBoth(fnL: suspend (L) -> Any, fnR: suspend (R) -> Any): Any =
        when (this) {
            is Left -> fnL(this.a)
            is Right -> fnR(this.b)
        }

    suspend fun eitherLeftSuspend(fnL: suspend (L) -> Any, fnR: (R) -> Any): Any =
        when (this) {
            is Left -> fnL(this.a)
            is Right -> fnR(this.b)
        }

    suspend fun eitherRightSuspend(fnL: (L) -> Any, fnR: suspend (R) -> Any): Any =
        when (this) {
            is Left -> fnL(this.a)
            is Right -> fnR(this.b)
        }

    /**
     * A Left is ignored and nothing is returned, so this suits side effects only.
     */
    fun doIfRight(fnR: (R) -> Unit) {
        if (this is Right) {
            fnR(this.b)
        }
    }

    suspend fun doIfRightSuspend(fnR: suspend (R) -> Unit) {
        if (this is Right) {
            fnR(this.b)
        }
    }

    override fun toString(): String =
        when (this) {
            is Left -> "Either.Left: $a"
            is Right -> "Either.Right: $b"
        }

    override fun equals(other: Any?): Boolean {
        return (when (this) {
            is Left -> a ?: return other == null
            is Right -> b ?: return other == null
        }) == other
    }

    companion object {
        /** For Java callers: the extension [flatMap] as a static call. */
        @JvmStatic
        fun <T, L, R> flatMap(either: Either<L, R>, fn: (R) -> Either<L, T>): Either<L, T> = either.flatMap(fn)
    }

    override fun hashCode() = when (this) {
        is Left -> a
        is Right -> b
    }?.hashCode() ?: 0


}
