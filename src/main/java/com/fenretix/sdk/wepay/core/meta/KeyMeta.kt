/*
 * Holds process-wide wallet session state: request id, merchant id, wallet id and the private key
 * found for that wallet. Assigning a non-blank walletId looks up its key through the inherited Key
 * methods and, when a new non-blank key comes back, refreshes both trackers' config. The version
 * string and the root flag are each computed once, on first access.
 */
package com.fenretix.sdk.wepay.core.meta

import android.content.pm.PackageManager
import android.os.Build
import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.extentions.empty
import com.fenretix.sdk.wepay.base.processor.Either
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.tracker.NetworkBehaviorTrackService
import com.fenretix.tracker.UserBehaviorTrackService
import p.a.y.e.a.s.e.wbx.p.BizApiService
import p.a.y.e.a.s.e.wbx.p.ResourceCloser
import wbx.core.ServiceLocator
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.ThreadLocalRandom
import kotlin.properties.Delegates
import kotlin.random.Random

internal object KeyMeta : Key() {

    /**
     * The vetoable rejects a value equal to the current one, so assigning the same value again is
     * a no-op.
     */
    var requestId: String by Delegates.vetoable(String.empty()) { _, oldValue, newValue ->
        oldValue != newValue
    }
    var merchantId: String by Delegates.vetoable(String.empty()) { _, oldValue, newValue ->
        oldValue != newValue
    }
    /**
     * The observer runs after the new id is stored; a blank id skips the lookup.
     */
    var walletId: String by Delegates.observable(String.empty()) { _, oldValue, newValue ->
        if (newValue.isNotBlank()) {
            // The first lambda handles a failed lookup by clearing the key; the second receives
            // the found key.
            fetchPrivateKey(newValue).either({
                privateKey = String.empty()
            }, {
                // Reassigning the same wallet id neither stores the key nor refreshes the
                // trackers.
                if (oldValue != newValue && it.isNotBlank()) {
                    privateKey = it
                    UserBehaviorTrackService.refreshConfigOfTracker()
                    NetworkBehaviorTrackService.refreshConfigOfTracker()
                }
            })
        }
        // This check runs after the lookup, so a key stored above is cleared again when
        // hasKey(newValue) is false.
        if (!hasKey(newValue)) {
            privateKey = String.empty()
        }
    }
    var privateKey: String by Delegates.vetoable(String.empty()) { _, old, new -> old != new }

    /**
     * For example, getCode() returning 12 and a VERSION_NAME of 2.3 gives "a-p-c-12/a-i-c-2.3";
     * without that meta-data it is just "a-p-c-12".
     */
    val version: String by lazy {
        ("a-p-c-${ServiceLocator.resolve(BizApiService::class.java).getCode()}" + buildVersionPath("c"))
    }

    /**
     * Lazy, so the su probe runs at most once per process.
     */
    val rootFlag: Boolean by lazy {
        hasSuBinary(KeyMeta)
    }

    // Root detection: an "su" binary exists and is executable by its owner
    fun hasSuBinary(meta: KeyMeta): Boolean {
        return (File("/system/bin/su").exists() && meta.isSuExecutable("/system/bin/su"))
                ||
                (File("/system/xbin/su").exists() && meta.isSuExecutable("/system/xbin/su"))
    }

    /**
     * walletId is cleared before privateKey, so the final line wins over anything the walletId
     * observer sets.
     */
    fun reset() {
        requestId = String.empty()
        merchantId = String.empty()
        walletId = String.empty()
        privateKey = String.empty()
    }

    /**
     * Returns an empty string when the entry is missing or blank, or when any exception is thrown,
     * including a null metaData bundle.
     */
    fun buildVersionPath(role: String): String = try {
        val info = FenretixContextHelper.appContext.packageManager.getApplicationInfo(
            FenretixContextHelper.appContext.packageName,
            PackageManager.GET_META_DATA
        )
        info.metaData.getString(
            "com.payeasenet.sdk.integrations.VERSION_NAME",
            String.empty()
        ).takeIf { it.isNotBlank() }?.run {
            "/a-i-$role-$this"
        } ?: String.empty()
    } catch (ex: Exception) {
        String.empty()
    }

    override fun buildParams(walletId: String): Map<String, Any> {
        // The cached key is cleared before the inherited params are built.
        privateKey = String.empty()
        return super.buildParams(walletId)
    }

    fun generateRequestId(): String {
        // Epoch millis plus a random value from 0 to 9998; for example, 1000 plus 42 gives "1042".
        val requestId = if (21 <= Build.VERSION.SDK_INT) {
            System.currentTimeMillis() + ThreadLocalRandom.current().nextInt(0, 9999)
        } else {
            System.currentTimeMillis() + Random.nextInt(0, 9999)
        }
        return requestId.toString()
    }

    // Reads the owner-execute flag (4th character) from the "ls -l" output of the file
    fun isSuExecutable(path: String): Boolean {
        var br: BufferedReader? = null
        var r: InputStreamReader? = null
        var p: Process? = null
        try {
            // An IOException from exec is caught below and yields false.
            p = Runtime.getRuntime().exec("ls -l $path")
            if (p != null) {
            } else {
                return false
            }
            r = InputStreamReader(p.inputStream)
            br = BufferedReader(r)
            // Only the first output line is read; for "-rwsr-xr-x" index 3 is 's', so this returns
            // true, while a blank or shorter line gives false.
            return br.readLine()?.let {
                if (it.isNotBlank() && it.length >= 4) {
                    it
                } else {
                    null
                }
            }?.let {
                it[3] == 's' || it[3] == 'x'
            } ?: false
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            // Closes both readers and the process on every path, including the early returns.
            ResourceCloser.closeAll(r, br, p)
        }
    }

    /**
     * A failure from storeKey is passed through as a Left; on success the stored value becomes
     * privateKey and an empty Right is returned.
     */
    @Suppress("UNCHECKED_CAST")
    fun savePrivateKey(pfx: String): Either<Failure, Nothing?> =
        storeKey(walletId, pfx).either({
            Either.Left(it)
        }, {
            privateKey = it
            Either.Right(null)
        }) as Either<Failure, Nothing?>
}
