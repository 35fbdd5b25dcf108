package com.fenretix.sdk.wepay.core.meta

import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.processor.Either
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import java.io.File

/**
 * Each wallet's private key (the certificate's pfx, as the server sends it), kept in a file of the
 * app's private storage named after the wallet id.
 */
internal abstract class Key {

    private fun keyFile(walletId: String): File =
        File(File(FenretixContextHelper.appContext.filesDir, "wbx_keys"), walletId)

    fun hasKey(walletId: String): Boolean = walletId.isNotBlank() && keyFile(walletId).isFile

    fun fetchPrivateKey(walletId: String): Either<Failure, String> = try {
        if (walletId.isBlank()) Either.Left(Failure.NotFoundWalletIdError())
        else if (!hasKey(walletId)) Either.Left(Failure.NotFoundPrivateKeyError())
        else Either.Right(keyFile(walletId).readText())
    } catch (e: Exception) {
        Either.Left(Failure.FetchPrivateKeyError())
    }

    /** Writes the key of the wallet, replacing any older one, and hands it back. */
    fun storeKey(walletId: String, pfx: String): Either<Failure, String> {
        if (walletId.isBlank()) return Either.Left(Failure.NotFoundWalletIdError())
        val file = keyFile(walletId)
        if (!file.parentFile!!.isDirectory && !file.parentFile!!.mkdirs()) {
            return Either.Left(Failure.CreatePrivateKeyFileError())
        }
        return try {
            file.writeText(pfx)
            Either.Right(pfx)
        } catch (e: Exception) {
            Either.Left(Failure.SavePrivateKeyPathError())
        }
    }

    /** The request parameters that name the wallet. */
    open fun buildParams(walletId: String): Map<String, Any> = mapOf("walletId" to walletId)
}
