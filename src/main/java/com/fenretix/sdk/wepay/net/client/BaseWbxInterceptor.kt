/*
 * Shared helpers for OkHttp interceptors that sign requests. They read a merchant certificate from
 * assets through the native CryptLib and flatten a Gson body into a sorted "#"-joined string. They
 * also sign bytes with SHA256withRSA and URL-encode values that hold control or non-ASCII
 * characters. The class keeps no state. Key loading and signing report failure by returning
 * String.empty() instead of throwing, so callers must check for it.
 */
package com.fenretix.sdk.wepay.net.client

import android.content.Context
import android.content.pm.PackageManager
import com.fenretix.sdk.wepay.base.extentions.empty
import com.fenretix.sdk.wepay.base.extentions.orPrefix
import com.fenretix.sdk.wepay.constant.FenretixConstants
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.utlis.PLogUtil
import com.google.gson.JsonObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.util.TreeSet
import okhttp3.Interceptor
import p.a.y.e.a.s.e.wbx.p.Base64Utils

internal abstract class BaseWbxInterceptor : Interceptor {

    companion object

    /**
     * 从 assets 中读取商编证书并解析出公钥
     */
    internal fun decodePublicKey(merchantId: String): String {
        // A blank merchantId gives an empty file name; otherwise the name is "<merchantId>.cer".
        // orPrefix gets the directory with a trailing slash, or String.empty() when no directory
        // is configured.
        val cerDirectory = getCertificateDirectory(FenretixContextHelper.appContext)
        val cerName = if (merchantId.isBlank()) String.empty() else "$merchantId.cer"
        val openFilePath = cerName.orPrefix {
            if (cerDirectory.isBlank()) String.empty() else "$cerDirectory/"
        }
        PLogUtil.d("DecodePublicKey >>> cerDirectory=$cerDirectory, merchantId=$merchantId, openFilePath=$openFilePath")

        // A blank key, or one containing the WBX_FAILURE marker, is thrown so it ends in the same
        // catch as asset and native errors, which logs and returns String.empty().
        return try {
            val publicKey = CryptLib.getPublicKey(FenretixContextHelper.appContext.assets, openFilePath)
            when {
                publicKey.isBlank() -> throw IllegalArgumentException("从 assets 中未读取到商编证书.")
                publicKey.contains(CryptLib.WBX_FAILURE) -> throw IllegalArgumentException("解析公钥失败")
                else -> publicKey
            }
        } catch (e: Exception) {
            PLogUtil.w("商编证书获取失败, 商编ID -> $merchantId", e)
            String.empty()
        }
    }

    /**
     * A non-blank DebugSettings.certificateDirectory wins, and only then is the manifest meta-data
     * "certificateDirectory" skipped. A missing entry or any PackageManager error yields
     * String.empty().
     */
    fun getCertificateDirectory(context: Context): String {
        return try {
            FenretixConstants.DebugSettings.certificateDirectory.ifBlank {
                val applicationInfo =
                    context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                applicationInfo?.metaData?.getString("certificateDirectory") ?: String.empty()
            }
        } catch (e: Exception) {
            String.empty()
        }
    }

    /**
     * 拼接报文
     */
    internal fun buildSignContent(wbxBody: JsonObject): String {
        val builder = StringBuilder()
        // Keys follow natural String order, with "isEncryption" dropped at every level, and nested
        // objects are appended inline. Example: {"b":"2","a":"1","c":{"d":"x"},"e":["p","q"]}
        // gives "1#2#x#p#q#".
        wbxBody.getSortedKeys().forEach { key ->
            val jsonElement = wbxBody.get(key)
            when {
                jsonElement.isJsonObject -> builder.append(buildSignContent(jsonElement.asJsonObject))
                jsonElement.isJsonArray -> jsonElement.asJsonArray.forEach { arrayElement ->
                    when {
                        arrayElement.isJsonObject -> builder.append(buildSignContent(arrayElement.asJsonObject))
                        else -> {
                            // Primitive array items always get a trailing "#", even when blank.
                            builder.append(arrayElement.asString)
                            builder.append("#")
                        }
                    }
                }
                else -> {
                    // JSON null adds nothing, and a blank string adds no "#", so null, missing and
                    // empty fields give the same output.
                    val text = if (jsonElement.isJsonNull) String.empty() else jsonElement.asString
                    builder.append(text)
                    if (text.isNotBlank()) {
                        builder.append("#")
                    }
                }
            }
        }
        return builder.toString()
    }

    /**
     * SHA256withRSA 签名
     *
     * @param data       待签名内容
     * @param privateKey Base64 编码的 PKCS8 私钥
     * @return Base64 编码的签名, 失败时为空字符串
     */
    @Suppress("SameParameterValue")
    internal fun signSha256WithRsa(data: ByteArray, privateKey: String): String {
        // Bad Base64, a non-PKCS8 or non-RSA key, or a signing error is printed and returned as
        // String.empty().
        return try {
            val priPKCS8 = PKCS8EncodedKeySpec(Base64Utils.decodeBase64(privateKey))
            val keyFactory = KeyFactory.getInstance("RSA")
            val priKey = keyFactory.generatePrivate(priPKCS8)
            val signature = Signature.getInstance("SHA256withRSA")
            signature.initSign(priKey)
            signature.update(data)
            Base64Utils.encodeBase64String(signature.sign())
        } catch (e: Exception) {
            e.printStackTrace()
            String.empty()
        }
    }

    @Throws(UnsupportedEncodingException::class)
    internal fun encodeValue(value: String?): String {
        // Null becomes the literal text "null".
        if (value == null) {
            return "null"
        }
        // Only "\n" is stripped; "\r" stays and forces encoding below.
        var valueTemp = value.replace("\n", "")
        val nControlChar =
            valueTemp.any { ch -> ch <= 0x1f.toChar() || ch >= 0x7f.toChar() }
        // One character at or below 0x1f, or at or above 0x7f, form-encodes the whole string, so
        // "价 1" becomes "%E4%BB%B7+1" while "a b" stays unchanged.
        if (nControlChar) {
            valueTemp = URLEncoder.encode(valueTemp, "UTF-8")
        }
        return valueTemp
    }

    /**
     * Excluding "isEncryption" here keeps it out of the signed content at every nesting level.
     */
    fun JsonObject.getSortedKeys(): Set<String> {
        return TreeSet(
            entrySet()
                .filter { entry -> entry.key != "isEncryption" }
                .map { entry -> entry.key }
        )
    }

}
