package wbx.core;

import android.content.Context;

import com.fenretix.common.utils.property.Lazy;
import com.fenretix.common.volley.oio.ProtectedRequest;
import com.fenretix.common.volley.oio.RewriteRequestBody;
import com.fenretix.common.volley.oio.RewriteResponseBody;
import com.google.gson.JsonElement;

import java.security.KeyFactory;
import java.security.Signature;

/**
 * Base of the request-encrypting and response-decrypting interceptors of the wallet API: both
 * hooks pass the body through unchanged unless overridden. The RSA key factory and the
 * SHA256withRSA signature are shared.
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
}
