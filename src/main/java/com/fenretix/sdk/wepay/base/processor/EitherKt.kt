/*
 * Extension functions that transform the Right side of an Either or extract its value, while any
 * Left passes through unchanged.
 */
@file:JvmName("EitherKt")

package com.fenretix.sdk.wepay.base.processor

// Function composition: applies this function first, then f.
infix fun <A, B, C> ((A) -> B).c(f: (B) -> C): (A) -> C = { f(this(it)) }

/**
 * Composes fn with right so the result is wrapped back into Right, which lets map reuse flatMap;
 * for example, Right(2).map { it * 3 } gives Right(6).
 */
fun <T, L, R> Either<L, R>.map(fn: (R) -> T): Either<L, T> =
    flatMap(fn c { right(it) })

fun <T, L, R> Either<L, R>.flatMap(fn: (R) -> Either<L, T>): Either<L, T> =
    when (this) {
        is Either.Left -> this as Either<L, T>
        is Either.Right -> fn(b)
    }

fun <L, T> Either<L, List<T>>.resultOrEmpty(): List<T> =
    when (this) {
        is Either.Left -> listOf()
        is Either.Right -> b
    }

fun <L, R> Either<L, R>.resultOrNull(): R? =
    when (this) {
        is Either.Left -> null
        is Either.Right -> b
    }
