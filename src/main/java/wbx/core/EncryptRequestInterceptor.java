/*
 * Prepares outgoing JSON. It stamps wallet, device, merchant, version and root fields from the
 * session, builds an ordered string of the object and hashes it with SHA-256. For encrypted calls
 * it signs that hash with the session private key and stores the result as "hmac". It then
 * encrypts the whole object with an AES key and encrypts that key with the public key via RSA.
 * Results reach DecryptResponseInterceptor through request headers: needEncryption, encryptKey,
 * appIdentifies and, when signing fails, terminateOperation.
 */
package wbx.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.volley.oio.ProtectedRequest;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.net.client.CryptLib;
import com.fenretix.sdk.wepay.utlis.PLogUtil;
import com.fenretix.sdk.wepay.utlis.SHA256Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyException;
import java.util.Locale;

public final class EncryptRequestInterceptor extends CryptInterceptor {

    public EncryptRequestInterceptor(Context context) {
        super(context);
    }

    /**
     * Without encryption, returns the plain SHA-256 of inJson; with encryption, returns the
     * signature over that hash's UTF-8 bytes. The one-element array lets the lambda below replace
     * the value. If the certificate file is not ready, readPrivateKey is tried instead; on its
     * error branch only a warning is logged and the plain hash is kept.
     */
    public final String hashAndEncrypt(boolean encryption, String inJson) {
        final String[] hash = {SHA256Utils.getSHA256StrJava(inJson)};
        if (encryption) {
            WalletSessionManager sessionManager = WalletSessionManager.Holder.INSTANCE;
            if (sessionManager.getPrivateKeyCerFile().isRight()) {
                String privateKey = sessionManager.getPrivateKey();
                hash[0] = sign(hash[0].getBytes(StandardCharsets.UTF_8), privateKey);
            } else
                sessionManager.readPrivateKey().either(t -> {
                    String cause = TextUtils.isEmpty(t.getCause()) ? "获取密钥产生未知错误" : t.getCause();
                    PLogUtil.w(cause);
                    return cause;
                }, s -> {
                    updateDigestKey(hash, s);
                    return s;
                });
        }

        return hash[0];
    }

    /**
     * Fetches the private key from the session again and replaces the hash with its signature.
     */
    private void updateDigestKey(String[] hash, String s) {
        String privateKey = WalletSessionManager.Holder.INSTANCE.getPrivateKey();
        hash[0] = sign(hash[0].getBytes(StandardCharsets.UTF_8), privateKey);
    }

    @Override
    public String onRequestJsonElement(ProtectedRequest origin, JsonElement in) {
        String pubKey = this.getPublicKey();
        // With no public key nothing is added or encrypted, and the body goes out as its original
        // JSON text.
        if (TextUtils.isEmpty(pubKey)) {
            return in.toString();
        }
        JsonObject joData = in.getAsJsonObject();
        WalletSessionManager sessionManager = WalletSessionManager.Holder.INSTANCE;
        // These fields are added before ordering and hashing, so the digest covers them.
        joData.addProperty("walletId", sessionManager.getPair().getWalletId());
        joData.addProperty("deviceNo", sessionManager.getDeviceNumber());
        joData.addProperty("merchantId", sessionManager.getPair().getMerchantId());
        joData.addProperty("version", sessionManager.getVersion());
        joData.addProperty("isRoot", sessionManager.isRooted());
        JsonElement jeIsDownloadStore = joData.get("isDownloadStore");
        // Download-store requests drop their marker and go out as plain JSON. They carry the
        // session fields but no hmac and no encryption.
        if (jeIsDownloadStore != null && jeIsDownloadStore.getAsBoolean()) {
            joData.remove("isDownloadStore");
            return joData.toString();
        }
        JsonElement jeIsEncryption = joData.get("isEncryption");
        // A missing isEncryption flag counts as false. The flag stays in the object while hashing
        // and is removed only afterwards, so it is part of the digest.
        boolean encryption = jeIsEncryption != null && jeIsEncryption.getAsBoolean();
        String uriPath = origin.uri().getPath();
        // 证书相关接口
        if ("/wallet/cert/generateCertBySecretKey".equals(uriPath)
                || "/wallet/cert/generateCert".equals(uriPath)
                || "/wallet/cert/queryCertList".equals(uriPath)
                || "/wallet/cert/deleteCertLogic".equals(uriPath)
                || "/wallet/cert/deleteCert".equals(uriPath)
        ) {
            // Certificate endpoints always carry the package name in the body and in a header,
            // even when unencrypted. It is added before ordering, so the digest covers it.
            String appIdentifies = context.getPackageName();
            joData.addProperty("appIdentifies", appIdentifies);
            origin.headers().put("appIdentifies", appIdentifies);
        }
        if (encryption) {
            String appIdentifies = context.getPackageName();
            joData.addProperty("appIdentifies", appIdentifies);
            origin.headers().put("appIdentifies", appIdentifies);
        }
        // The response interceptor reads this header to decide whether to decrypt.
        origin.headers().put("needEncryption", String.valueOf(encryption));
        String orderString = toOrderString(joData);
        PLogUtil.i(String.format(Locale.CHINA, "orderString = %s", orderString));
        String digest = hashAndEncrypt(encryption, orderString);
        // An empty digest from a non-empty ordered string, with encryption requested, means
        // signing failed. The request is marked with terminateOperation so the response side skips
        // decryption, and the plain JSON is sent.
        if (encryption && !TextUtils.isEmpty(orderString) && TextUtils.isEmpty(digest)) {
            KeyException throwable = new KeyException("openssl错误, 使用`KeyFactory`无法通过`RSA`方式读取 私钥");
            UserBehaviorTrackService.point("", "openssl错误", null, null, MapX.toMap(
                    new Pair<>("walletId", sessionManager.getPair().getWalletId()),
                    new Pair<>("merchantId", sessionManager.getPair().getMerchantId()),
                    new Pair<>("throwable", throwable)
            ));
            throwable.printStackTrace();
            origin.headers().put("terminateOperation", "1");
            return joData.toString();
        }
        joData.remove("isEncryption");
        // The hmac is added after hashing, so it is not part of its own digest; the response side
        // likewise strips hmac before verifying.
        joData.addProperty("hmac", digest);

        CryptLib cryptLib = CryptLib.INSTANCE;
        String aesRandomKey = cryptLib.getAesRandomKey();
        // Mode 1 is AES and mode 2 is RSA. The key from getAesRandomKey encrypts the body, and
        // only its RSA-encrypted form is placed in a header.
        String dataEncrypt = cryptLib.encrypt(aesRandomKey, joData.toString(), 1 /*AES*/);
        String keyEncrypt = cryptLib.encrypt(pubKey, aesRandomKey, 2 /*RSA*/);

        try {
            String encryptKey;
            if (keyEncrypt != null) {
                // Newlines are removed first so they do not trigger URL-encoding of an otherwise
                // printable value.
                encryptKey = keyEncrypt.replaceAll("[\n]", "");
                // header values must be printable ASCII, otherwise URL-encode
                for (char c : encryptKey.toCharArray()) {
                    // The first control or non-ASCII character causes the whole string to be
                    // URL-encoded once and ends the scan; a value of only printable ASCII is left
                    // as it is.
                    if (c <= 0x1f || c >= 0x7f) {
                        encryptKey = URLEncoder.encode(encryptKey, "UTF-8");
                        break;
                    }
                }
            } else {
                // A null RSA result is sent as the literal text "null".
                encryptKey = "null";
            }
            origin.headers().put("encryptKey", encryptKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The request body becomes only the AES ciphertext string; the key travels in a header.
        return dataEncrypt;
    }

}
