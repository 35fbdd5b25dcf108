/*
 * Holds SDK-wide settings: the server environment with its API base and agreement page URLs, HTTP
 * timeouts, a size limit and debug options. Changing the stored environment triggers a rebuild of
 * the Retrofit client through FenretixContextHelper. The timeout pairs are recomputed from
 * timeoutSeconds on every read, so they always reflect the latest accepted value.
 */
package com.fenretix.sdk.wepay.constant

import com.fenretix.sdk.wepay.base.extentions.empty
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

object FenretixConstants {

    /**
     * 围绕服务器配置项
     */
    enum class Environment(
        val baseUrl: String,
        val privacyPolicyUrl: String,
        val serviceAgreementUrl: String,
        val paymentCodeAgreementUrl: String,
        val directionsForUseUrl: String,
    ) {
        /**
         * Constructor order is API base, privacy policy, service agreement, payment code
         * agreement, directions for use.
         */
        DEV("https://dev-wallet-api.sdk-vendor.example/",
            "https://dev-website.sdk-vendor.example/2.0/agreement/privacyPolicy",
            "https://dev-merchant.pay-vendor.example/wallet/agreement/serviceAgreement.html",
            "https://dev-merchant.pay-vendor.example/wallet/agreement/paymentCodeAgreement.html",
            "https://dev-merchant.pay-vendor.example/wallet/agreement/directionsForUse.html"),
        QA("https://qa-wallet-api.pay-vendor.example/",
            "https://qa-website.pay-vendor.example/2.0/agreement/privacyPolicy",
            "https://qa-merchant.pay-vendor.example/wallet/agreement/serviceAgreement.html",
            "https://qa-merchant.pay-vendor.example/wallet/agreement/paymentCodeAgreement.html",
            "https://qa-merchant.pay-vendor.example/wallet/agreement/directionsForUse.html"),
        UAT("https://uat-wallet-api.pay-vendor.example/",
            "https://uat-website.pay-vendor.example/2.0/agreement/privacyPolicy",
            "https://uat-merchant.pay-vendor.example/wallet/agreement/serviceAgreement.html",
            "https://uat-merchant.pay-vendor.example/wallet/agreement/paymentCodeAgreement.html",
            "https://uat-merchant.pay-vendor.example/wallet/agreement/directionsForUse.html"),
        PRO("https://wallet.pay-vendor.example/",
            "https://www.pay-portal.example/2.0/agreement/privacyPolicy",
            "https://merchant.pay-vendor.example/wallet/agreement/serviceAgreement.html",
            "https://merchant.pay-vendor.example/wallet/agreement/paymentCodeAgreement.html",
            "https://merchant.pay-vendor.example/wallet/agreement/directionsForUse.html");
    }

    /**
     * The observer runs after the new value is stored and calls initRetrofitClient(false) only
     * when the value actually differs, so setting the same environment again costs nothing.
     */
    private var sEnvironment: Environment by Delegates.observable(initialValue = Environment.PRO) { _, oldEnv, newEnv ->
        if (oldEnv != newEnv) {
            FenretixContextHelper.initRetrofitClient(false)
        }
    }

    fun getEnvironment() = sEnvironment

    object SizeLimits {
        /**
         * 100 × 1024 gives 102400 bytes, held as a Long.
         */
        const val maxBytes = 100 * 1024L
    }

    /**
     *
     * 围绕http client参数配置
     */
    object Http {
        /**
         * Computed on each read, so all three timeouts follow timeoutSeconds; with the default of
         * 10, each is Pair(10, SECONDS).
         */
        internal val DEFAULT_TIMEOUT: Pair<Long, TimeUnit>
            get() = Pair(timeoutSeconds.toLong(), TimeUnit.SECONDS)

        internal val READ_TIMEOUT: Pair<Long, TimeUnit>
            get() = Pair(timeoutSeconds.toLong(), TimeUnit.SECONDS)

        internal val WRITE_TIMEOUT: Pair<Long, TimeUnit>
            get() = Pair(timeoutSeconds.toLong(), TimeUnit.SECONDS)

        /**
         * The veto keeps only values above 10. Setting 30 is accepted, while 10 or 5 leaves the
         * previous value in place, so the timeout can never drop to 10 or below.
         */
        @JvmStatic
        var timeoutSeconds: Int by Delegates.vetoable(initialValue = 10) { _, _, newVal ->
            newVal > 10
        }
    }

    /**
     * 调试模式配置项
     */
    object DebugSettings {
        private var debug: Boolean by Delegates.vetoable(initialValue = false) { _, oldValue, newValue ->
            oldValue != newValue
        }

        var certificateDirectory: String by Delegates.vetoable(initialValue = String.empty()) { _, oldValue, newValue ->
            oldValue != newValue
        }

        fun getDebug2(): Boolean{
            return debug
        }
    }
}
