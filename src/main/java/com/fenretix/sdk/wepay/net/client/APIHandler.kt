package com.fenretix.sdk.wepay.net.client

import android.content.Context
import android.location.Location
import android.net.NetworkInfo
import android.net.TrafficStats
import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.exception.Failure.NetworkConnectionError
import com.fenretix.sdk.wepay.base.exception.Failure.ServerError
import com.fenretix.sdk.wepay.base.exception.Failure.UnknownError
import com.fenretix.sdk.wepay.base.extentions.getNetworkInfo
import com.fenretix.sdk.wepay.base.processor.Either
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.common.utils.function.Consumer
import com.fenretix.sdk.wepay.utlis.LocationUtils
import com.fenretix.sdk.wepay.utlis.NetworkUtils
import com.fenretix.sdk.wepay.utlis.SIMUtils
import com.fenretix.tracker.NetworkBehaviorTrackService
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.HttpException

/**
 * Runs Retrofit calls synchronously. Failures of the call or of transform come back as Left rather
 * than being thrown.
 */
object APIHandler {

    @JvmStatic
    suspend fun <T> call(call: Call<T>): Either<Failure, T?> {
        // Moves the blocking execute off the caller's dispatcher.
        return withContext(Dispatchers.IO) { request(call) }
    }

    @JvmStatic
    suspend fun <T, R> call(call: Call<T>, transform: (T) -> R): Either<Failure, R?> {
        return withContext(Dispatchers.IO) { request(call, transform) }
    }

    @JvmStatic
    fun <T> request(call: Call<T>): Either<Failure, T?> {
        return request(call, { it })
    }

    @JvmStatic
    fun <T, R> request(call: Call<T>, transform: (T) -> R): Either<Failure, R?> {
        val networkInfo: NetworkInfo? = applicationContext.getNetworkInfo()
        // With no connected network the call is never executed and a NetworkConnectionError is
        // returned.
        if (networkInfo != null && networkInfo.isConnected) {
            val threadId = Thread.currentThread().id.toInt()
            // Tags socket traffic from this thread for TrafficStats accounting. It is cleared in
            // finally so a pooled thread does not keep the tag.
            TrafficStats.setThreadStatsTag(threadId)
            return try {
                val response = call.execute()
                if (response != null) {
                    if (response.isSuccessful) {
                        // Only successful responses refresh the tracker configuration.
                        NetworkBehaviorTrackService.refreshConfigOfTracker()
                        val body = response.body();
                        // A successful response with an empty body is reported as a server error
                        // with code -1, not as Right(null).
                        if (body != null) {
                            Either.Right(transform(body))
                        } else {
                            Either.Left(ServerError("-1", "没有返回数据"))
                        }
                    } else {
                        // Non-2xx responses carry the HTTP status code as the error code, for
                        // example "500".
                        Either.Left(ServerError("${response.code()}", "服务器异常: Code ${response.code()}"))
                    }
                } else {
                    Either.Left(ServerError("-1", "没有返回数据"))
                }
            } catch (a: Throwable) {
                // Falls back to toString when the throwable has no message; this text is used for
                // UnknownError.
                val msg = a.message ?: a.toString()
                a.printStackTrace()
                if (a is IOException || a is SSLException || a is SSLHandshakeException || a is HttpException || a is ConnectException || a is SocketTimeoutException || a is UnknownHostException) {
                    // For network-type failures, a tracking point is sent asynchronously with the
                    // last known location. The result returned below does not wait for it.
                    LocationUtils.fetchLastKnownLocationByAsync(
                        applicationContext,
                        FenretixContextHelper.kEhkTaskHandler,
                        FenretixContextHelper.kEhkTaskLoaderHandler,
                        1_000L,
                        Consumer<Location> {
                            // The location may be null; coordinates then default to 0.0.
                            val map = mutableMapOf(
                                "throwable" to a.message,
                                "host" to call.request().url().host(),
                                "isHttps" to call.request().isHttps,
                                "isConnected" to (applicationContext.getNetworkInfo()?.isConnected ?: false),
                                "ip" to NetworkUtils.getClientIp(applicationContext),
                                "networkProvider" to NetworkUtils.getNetworkProviderName(applicationContext),
                                "path" to call.request().url().encodedPath(),
                                "location" to LocationUtils.LocationRecord(
                                    it?.latitude ?: 0.0,
                                    it?.longitude ?: 0.0
                                ),
                                "mobileNetworkProvider" to SIMUtils.getProviderNameList(
                                    applicationContext
                                ),
                                "mainMobilePhoneNumber" to SIMUtils.getMainPhoneNumber(
                                    applicationContext
                                )
                            )
                            NetworkBehaviorTrackService.point(
                                "网络不可用",
                                map
                            )
                        })
                }
                when (a) {
                    is IOException, is SSLException, is SSLHandshakeException, is HttpException -> Either.Left(
                        NetworkConnectionError()
                    )
                    is ConnectException -> Either.Left(NetworkConnectionError("网络不可用"))
                    is SocketTimeoutException -> Either.Left(NetworkConnectionError("连接超时"))
                    is UnknownHostException -> Either.Left(NetworkConnectionError("找不到服务器"))
                    else -> Either.Left(UnknownError(msg))
                }
            } finally {
                TrafficStats.clearThreadStatsTag()
            }
        } else {
            return Either.Left(NetworkConnectionError())
        }
    }

    /**
     * Read on every access, not cached.
     */
    val applicationContext: Context get() = FenretixContextHelper.appContext
}
