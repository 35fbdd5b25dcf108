/*
 * Holds one Retrofit instance whose base URL and logging follow the current Environment. It
 * rebuilds that instance when the environment changes or a caller asks for a reset.
 * FenretixContextHelper notifies it as an Observer. Every build wires the signing and header
 * interceptors, a logger, DnsResolver and a callback thread pool.
 */
package com.fenretix.sdk.wepay.net.client

import com.fenretix.sdk.wepay.constant.FenretixConstants
import com.fenretix.sdk.wepay.constant.FenretixConstants.Environment
import com.fenretix.sdk.wepay.constant.FenretixConstants.Http
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.google.gson.Gson
import java.util.Observable
import java.util.Observer
import java.util.concurrent.Executors
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.properties.Delegates
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.xbill.DNS.config.AndroidResolverConfigProvider
import p.a.y.e.a.s.e.wbx.p.WbxGsonConverterFactory
import p.a.y.e.a.s.e.wbx.p.WbxHeaderInterceptor
import p.a.y.e.a.s.e.wbx.p.WbxRequestInterceptor
import retrofit2.Retrofit

/**
 * retrofit 网络请求客户端
 * Retrofit 构造器
 */
internal object RetrofitClient : Observer {

    /**
     * Reassigning the same enum constant does nothing; only a different constant rebuilds
     * retrofit.
     */
    private var environment: Environment by Delegates.observable(Environment.PRO) { _, oldEnv, newEnv ->
        if (oldEnv !== newEnv) {
            retrofit = createRetrofit(newEnv)
        }
    }

    /**
     * This must stay below environment: initializers run in order, and reading the delegate before
     * it exists would fail.
     */
    private var retrofit = createRetrofit(environment)

    @JvmStatic
    @JvmOverloads
    fun <T> create(api: Class<T>, reset: Boolean = false): T {
        if (reset) {
            retrofit = createRetrofit(environment)
        }
        return retrofit.create(api)
    }

    private fun createRetrofit(currentEnv: Environment): Retrofit {
        val builder = Retrofit.Builder()
        val okClientBuilder = OkHttpClient.Builder()
        val http = Http.apply {
            // Interceptors run in the order added. The logger, added last, therefore sees the
            // request after both Wbx interceptors changed it.
            okClientBuilder
                .connectTimeout(DEFAULT_TIMEOUT.first.toLong(), DEFAULT_TIMEOUT.second)
                .readTimeout(READ_TIMEOUT.first.toLong(), READ_TIMEOUT.second)
                .writeTimeout(WRITE_TIMEOUT.first.toLong(), WRITE_TIMEOUT.second)
                .addInterceptor(WbxRequestInterceptor())
                .addInterceptor(WbxHeaderInterceptor())
        }

        val log = HttpLoggingInterceptor().apply {
            // The level comes from FenretixConstants.getEnvironment(), not currentEnv: BODY for
            // DEV or QA, otherwise NONE.
            level = FenretixConstants.run {
                if (
                    getEnvironment() == Environment.DEV
                    || getEnvironment() == Environment.QA
                ) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            }
        }
        okClientBuilder.addInterceptor(log)
        val okHttpClient = okClientBuilder
            .dns(DnsResolver())
            .build()
        // Callbacks run on a cached thread pool created for each build, not on the main thread.
        return builder
            .client(okHttpClient)
            .baseUrl(currentEnv.baseUrl)
            .addConverterFactory(WbxGsonConverterFactory(Gson()))
            .callbackExecutor(Executors.newCachedThreadPool())
            .build()
    }

    override fun update(o: Observable?, arg: Any?) {
        // This runs on every notification, giving dnsjava the app context before any environment
        // switch.
        AndroidResolverConfigProvider.setContext(FenretixContextHelper.appContext)
        // Only Environment values sent by FenretixContextHelper switch the environment. Other
        // notifications are ignored.
        if (o is FenretixContextHelper && arg is Environment) {
            environment = arg
        }
    }
}
