/*
 * Reverses the request-side crypto on a response. Several early checks hand back the raw JSON
 * unchanged. Otherwise it unwraps the AES key from the encryptKey request header with the session
 * private key and decrypts the response "data" field with it. If the decrypted body carries an
 * hmac, that value is verified as a signature over the SHA-256 of the body's ordered string, using
 * the public key. The headers it reads (terminateOperation, needEncryption, encryptKey) are set on
 * the same request by EncryptRequestInterceptor, so it depends on that interceptor having run
 * first.
 */
package wbx.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.common.volley.oio.ProtectedRequest;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.kernel.biz.bo.WalletPairBO;
import com.fenretix.sdk.wepay.net.client.CryptLib;
import com.fenretix.sdk.wepay.network.WbxResultException;
import com.fenretix.sdk.wepay.platform.exception.ErrorCode;
import com.fenretix.sdk.wepay.utlis.PLogUtil;
import com.fenretix.sdk.wepay.utlis.SHA256Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public final class DecryptResponseInterceptor extends CryptInterceptor {

    public DecryptResponseInterceptor(Context context) {
        super(context);
    }

    @Override
    public JsonElement onResponseJson(ProtectedRequest origin, JsonElement data) throws Exception {
        // Missing headers become empty strings, so the tracking maps and the wallet-pair
        // comparison below never receive null.
        String merchantId = StringX.orEmpty(origin.headers().get("merchantId"));
        String walletId = StringX.orEmpty(origin.headers().get("walletId"));
        String requestId = StringX.orEmpty(origin.headers().get("requestId"));
        String terminateOperation = StringX.orEmpty(origin.headers().get("terminateOperation"));
        // The request interceptor sets "1" when signing failed and the body was sent unencrypted.
        // The response is therefore only recorded as a tracking event and passed through.
        if ("1".equals(terminateOperation)) {
            UserBehaviorTrackService.point(StringX.empty(), "响应报文被终止继续执行", null, null, MapX.toMap(
                    new Pair<>("url", origin.uri().toString()),
                    new Pair<>("method", origin.method()),
                    new Pair<>("merchantId", merchantId),
                    new Pair<>("walletId", walletId),
                    new Pair<>("requestId", requestId),
                    new Pair<>("terminateOperation", terminateOperation)
            ));
            return data;
        }
        String pubKey = this.getPublicKey();
        // Without a public key the request side skipped encryption as well, so the response is
        // recorded and returned raw.
        if (TextUtils.isEmpty(pubKey)) {
            UserBehaviorTrackService.point(StringX.empty(), "响应报文出现公钥空指针错误", null, null, MapX.toMap(
                    new Pair<>("url", origin.uri().toString()),
                    new Pair<>("method", origin.method()),
                    new Pair<>("merchantId", merchantId),
                    new Pair<>("walletId", walletId),
                    new Pair<>("requestId", requestId),
                    new Pair<>("publicKey", pubKey)
            ));
            return data;
        }
        WalletSessionManager sessionManager = WalletSessionManager.Holder.INSTANCE;
        String privateKey = sessionManager.getPrivateKey();
        // Only responses for the merchant/wallet pair the session currently holds are decrypted. A
        // different pair, or a missing private key, returns the data untouched.
        if (TextUtils.isEmpty(privateKey) || !sessionManager.getPair().equals(new WalletPairBO(merchantId, walletId))) {
            return data;
        }
        String needEncryption = origin.headers().get("needEncryption");
        // Boolean.parseBoolean accepts only "true", in any letter case. A header of "1" or "yes"
        // therefore counts as not encrypted.
        if (TextUtils.isEmpty(needEncryption) || !Boolean.parseBoolean(needEncryption)) {
            return data;
        }
        String encryptKey = StringX.orEmpty(origin.headers().get("encryptKey"));
        if (TextUtils.isEmpty(encryptKey)) {
            return data;
        }
        if (data == null) {
            return data;
        }
        CryptLib cryptLib = CryptLib.INSTANCE;
        // Mode 2 is RSA, matching the request side, which encrypts the AES key with the public
        // key.
        String aesKey = cryptLib.decrypt(privateKey, encryptKey, 2 /*RSA*/);
        // An empty AES key means the private key could not unwrap it. The cached config for this
        // pair is invalidated and certificate use is turned off before EM0000998 is thrown to the
        // caller.
        if (TextUtils.isEmpty(aesKey)) {
            PLogUtil.e(String.format("%s -> AES decryption failed， Native method returns 'null'.",
                    origin.uri().toString()));
            UserBehaviorTrackService.point(StringX.empty(), "响应报文出现AES-Key空指针错误", null, null, MapX.toMap(
                    new Pair<>("url", origin.uri().toString()),
                    new Pair<>("method", origin.method()),
                    new Pair<>("merchantId", merchantId),
                    new Pair<>("walletId", walletId)
            ));
            AppConfig.getInstance().invalidate(new WalletPairBO(merchantId, walletId));
            sessionManager.setCertEnabled(false);
            throw new WbxResultException(ErrorCode.EM0000998.name(), MapX.toMap(
                    new Pair<>("error", ErrorCode.EM0000998.getDesc())
            ));
        }
        JsonObject asJsonObject = data.getAsJsonObject();

        // The ciphertext is the string value of the top-level "data" member; ObjectX.safeRun is
        // given an empty string as the fallback value.
        String body = cryptLib.decrypt(aesKey,
                ObjectX.safeRun(asJsonObject.get("data"), JsonElement::getAsString, StringX.empty()),
                1 /*AES*/);

        JsonElement bodyJsonElement = new JsonParser().parse(body);
        JsonObject joBody = bodyJsonElement.getAsJsonObject();
        String hmac = ObjectX.safeRun(joBody.get("hmac"), JsonElement::getAsString, StringX.empty());
        // The signature covers the body without its own hmac field, so the field is removed before
        // the ordered string is rebuilt. A body with no hmac skips verification entirely.
        if (!TextUtils.isEmpty(hmac)) {
            joBody.remove("hmac");
            String decryptBodyOrderString = toOrderString(joBody);
            PLogUtil.w("bodyOrderString = " + decryptBodyOrderString);
            String decryptBodyOrderStringJavaSHA256 = SHA256Utils.getSHA256StrJava(decryptBodyOrderString);
            // What gets verified is the UTF-8 bytes of the SHA-256 digest string, not the raw body
            // bytes.
            byte[] plainBytes = decryptBodyOrderStringJavaSHA256.getBytes(StandardCharsets.UTF_8);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(Base64.decode(pubKey, Base64.NO_WRAP));
            // The KeyFactory and Signature come from shared lazy holders on CryptInterceptor,
            // where their algorithms are chosen.
            KeyFactory keyFactory = CryptInterceptor.keyFactoryLazy.getValue();
            PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
            Signature signature = CryptInterceptor.signatureLazy.getValue();
            signature.initVerify(publicKey);
            signature.update(plainBytes);
            // The hmac is Base64-decoded with NO_WRAP, the same as the public key. A mismatch
            // throws with a null error code.
            if (!signature.verify(Base64.decode(hmac, Base64.NO_WRAP))) {
                throw new WbxResultException(null, MapX.toMap(new Pair<>("error", "验签失败")));
            }
        }
        // Returns the decrypted inner body with hmac removed, not the outer envelope.
        return joBody;
    }

}
