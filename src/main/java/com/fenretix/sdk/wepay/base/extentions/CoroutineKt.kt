/*
 * Runs a fetch on the IO dispatcher and hands its result to a use callback on the Main dispatcher.
 * The top-level overloads build a new scope whose exception handler ignores every failure, so a
 * throwing fetch silently skips use.
 */
@file:JvmName("CoroutineKt")

package com.fenretix.sdk.wepay.base.extentions

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This series of methods define the fetch operation and the use of fetch results
 */
fun <T : Any> fetchAndUseBothSuspend(
    fetch: suspend () -> T,
    use: suspend (T) -> Unit = {}
) {
    CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }).fetchAndUseBothSuspend(fetch, use)
}

fun <T : Any> CoroutineScope.fetchAndUseBothSuspend(
    fetch: suspend () -> T,
    use: suspend (T) -> Unit = {}
) {
    // The inner Main launch is a child of this job, so cancelling the scope before it runs also
    // skips use.
    launch(Dispatchers.IO) {
        fetch().let { result ->
            launch(Dispatchers.Main) {
                use(result)
            }
        }
    }
}

/**
 * Same as fetchAndUseBothSuspend, but use is not a suspend function
 */
fun <T : Any> fetchAndUseSuspend(fetch: suspend () -> T, use: (T) -> Unit = {}) {
    CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }).fetchAndUseSuspend(fetch, use)
}

fun <T : Any> CoroutineScope.fetchAndUseSuspend(fetch: suspend () -> T, use: (T) -> Unit = {}) {
    launch(Dispatchers.IO) {
        fetch().let { result ->
            launch(Dispatchers.Main) {
                use(result)
            }
        }
    }
}
