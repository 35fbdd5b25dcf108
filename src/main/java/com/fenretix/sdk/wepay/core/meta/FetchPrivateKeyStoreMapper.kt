/*
 * Stores the fetched string into KeyMeta.privateKey as a side effect, then returns an empty Right.
 */
package com.fenretix.sdk.wepay.core.meta

import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.processor.Either

internal object FetchPrivateKeyStoreMapper : (String) -> Either<Failure, Nothing?> {

    override fun invoke(value: String): Either<Failure, Nothing?> {
        KeyMeta.privateKey = value
        return Either.Right(null)
    }
}
