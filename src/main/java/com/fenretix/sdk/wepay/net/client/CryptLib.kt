/*
 * Binds Kotlin calls to native functions in the webox_crypt library, which is loaded when the
 * object initializes.
 */
package com.fenretix.sdk.wepay.net.client

import android.content.res.AssetManager

internal object CryptLib {

    const val WBX_FAILURE ="[Wbx-Failure]"

    init {
        System.loadLibrary("webox_crypt")
    }

    /**
     * Calling this empty method initializes the object and so loads the library.
     */
    fun init() {}

    external fun getAesRandomKey(): String

    external fun encrypt(secretKey: String, deSrc: String, flag: Int): String

    external fun decrypt(secretKey: String, enSrc: String, flag: Int): String

    /**
     * 从 assets 中加载公钥
     */
    external fun getPublicKey(assetManager: AssetManager, filename: String): String

    /**
     * 加载私钥
     */
    external fun getPrivateKey(filename: String, androidId: String): String

    external fun encodeBase64(byteArray: ByteArray): String

    external fun decodeBase64(value: String): ByteArray
}
