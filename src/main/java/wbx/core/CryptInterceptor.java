package wbx.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.common.volley.oio.ProtectedRequest;
import com.fenretix.common.volley.oio.RewriteRequestBody;
import com.fenretix.common.volley.oio.RewriteResponseBody;
import com.fenretix.sdk.wepay.net.client.CryptLib;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.TreeSet;

/**
 * Base of the request-encrypting and response-decrypting interceptors of the wallet API: both
 * hooks pass the body through unchanged unless overridden. The RSA key factory and the
 * SHA256withRSA signature are shared. The server's public key is the merchant's certificate in the
 * assets ("merchantId.cer"); bodies are signed over their order string.
 */
public abstract class CryptInterceptor implements RewriteRequestBody, RewriteResponseBody {

    public static final Lazy<KeyFactory> keyFactoryLazy = new Lazy<>(() -> {
        try {
            return KeyFactory.getInstance("RSA");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    });

    public static final Lazy<Signature> signatureLazy = new Lazy<>(() -> {
        try {
            return Signature.getInstance("SHA256withRSA");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    });

    public final Context context;

    public CryptInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public String onRequestJsonElement(ProtectedRequest origin, JsonElement in) throws Exception {
        return in.toString();
    }

    @Override
    public JsonElement onResponseJson(ProtectedRequest origin, JsonElement data) throws Exception {
        return data;
    }

    /** The Base64 public key of the current merchant's certificate in the assets, or "" when there is none. */
    public String getPublicKey() {
        String merchantId = WalletSessionManager.Holder.INSTANCE.getPair().getMerchantId();
        if (TextUtils.isEmpty(merchantId)) {
            return StringX.empty();
        }
        String key = CryptLib.INSTANCE.getPublicKey(context.getAssets(), merchantId + ".cer");
        return TextUtils.isEmpty(key) || key.contains(CryptLib.WBX_FAILURE) ? StringX.empty() : key;
    }

    /**
     * The signed text of a body: its values in the order of their sorted keys, "isEncryption" left
     * out; objects add their own text, scalars are followed by "#" unless blank (array scalars always).
     */
    public static String toOrderString(JsonObject body) {
        StringBuilder builder = new StringBuilder();
        for (String key : new TreeSet<>(body.keySet())) {
            JsonElement element = body.get(key);
            if ("isEncryption".equals(key) || element.isJsonNull()) {
                continue;
            }
            if (element.isJsonObject()) {
                builder.append(toOrderString(element.getAsJsonObject()));
            } else if (element.isJsonArray()) {
                for (JsonElement item : element.getAsJsonArray()) {
                    if (item.isJsonObject()) {
                        builder.append(toOrderString(item.getAsJsonObject()));
                    } else {
                        builder.append(item.getAsString()).append('#');
                    }
                }
            } else {
                String text = element.getAsString();
                builder.append(text);
                if (!text.trim().isEmpty()) {
                    builder.append('#');
                }
            }
        }
        return builder.toString();
    }

    /** SHA256withRSA signature of data with a Base64 PKCS#8 private key, in Base64; "" on failure. */
    public static String sign(byte[] data, String privateKey) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(keyFactoryLazy.getValue()
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP))));
            signature.update(data);
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return StringX.empty();
        }
    }
}
