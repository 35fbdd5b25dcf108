/*
 * Maps any failure to a Left holding a new NotFoundWalletIdError, so the original failure's
 * details are dropped.
 */
package com.fenretix.sdk.wepay.core.meta

import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.processor.Either

internal object FetchPrivateKeyNotFoundMapper : (Failure) -> Either<Failure, Nothing?> {

    override fun invoke(value: Failure): Either<Failure, Nothing?> {
        return Either.Left(Failure.NotFoundWalletIdError())
    }

}
