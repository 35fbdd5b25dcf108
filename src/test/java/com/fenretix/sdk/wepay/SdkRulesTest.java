package com.fenretix.sdk.wepay;

import static com.dormeren.ui.wallet.WalletScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.dormeren.biz.WalletBiz;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.common.volley.oio.ProtectedRequest;
import com.fenretix.sdk.wepay.base.processor.Either;
import com.fenretix.sdk.wepay.interfaces.AuthType;
import com.fenretix.sdk.wepay.interfaces.OnEvokeResultListenerAdapter;
import com.fenretix.sdk.wepay.interfaces.SdkInstalled;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.fenretix.sdk.wepay.kernel.biz.bo.WalletPairBO;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.fenretix.sdk.wepay.net.client.CryptLib;
import com.fenretix.sdk.wepay.network.WbxResultException;
import com.fenretix.sdk.wepay.utlis.SHA256Utils;
import com.google.gson.JsonObject;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.data.response.wallet.WalletTokenResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import wbx.core.CryptInterceptor;
import wbx.core.DecryptResponseInterceptor;
import wbx.core.PrivateKeyStore;

/** Rules of the payment SDK that its screens rest on: evoke's error path, the answer's signature, the key per wallet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SdkRulesTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    /** A token the vendor does not know: the app's listener hears FAIL and no screen opens. */
    @Test
    public void anUnknownTokenFailsTheEvoke() {
        SdkInstalled.walletWithCert("13900000101", "246813");
        WalletTokenResponse wallet = WalletBiz.getInstance().getWalletToken(AuthType.ACCESS_SAFETY.name()).blockingGet().data;
        List<Status> results = new ArrayList<>();
        WalletPay.evoke(wallet.getMerchantId(), wallet.getWalletId(), "0f0f0f0f", AuthType.ACCESS_SAFETY,
                new OnEvokeResultListenerAdapter() {
                    @Override
                    public void onAccessSafetyResult(Status status, String extra) {
                        WalletPay.removeOnEvokeResultListener(this);
                        results.add(status);
                    }
                });
        waitFor(() -> !results.isEmpty());
        assertEquals("[FAIL]", results.toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** An encrypted answer whose signature is not the vendor's is refused. */
    @Test
    public void anAnswerSignedByAnotherKeyIsRefused() throws Exception {
        SdkInstalled.walletWithCert("13900000102", "246813");
        PrivateKeyStore store = PrivateKeyStore.Holder.INSTANCE;
        PrivateKey device = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(store.getPrivateKey(), Base64.NO_WRAP)));
        RSAPrivateCrtKey crt = (RSAPrivateCrtKey) device;
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(crt.getModulus(), crt.getPublicExponent())));
        String aesKey = CryptLib.INSTANCE.getAesRandomKey();

        JsonObject body = new JsonObject();
        body.addProperty("status", "SUCCESS");
        body.addProperty("code", "200");
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(device);
        signature.update(SHA256Utils.getSHA256StrJava(CryptInterceptor.toOrderString(body)).getBytes(StandardCharsets.UTF_8));
        body.addProperty("hmac", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        JsonObject answer = new JsonObject();
        answer.addProperty("data", CryptLib.INSTANCE.encrypt(aesKey, body.toString(), 1));

        Map<String, String> headers = new HashMap<>();
        headers.put("merchantId", store.getPair().getMerchantId());
        headers.put("walletId", store.getPair().getWalletId());
        headers.put("needEncryption", "true");
        headers.put("encryptKey", Base64.encodeToString(rsa.doFinal(aesKey.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
        try {
            new DecryptResponseInterceptor(RuntimeEnvironment.getApplication())
                    .onResponseJson(new ProtectedRequest(URI.create("http://127.0.0.1/wallet/query"), "POST", headers), answer);
            throw new AssertionError("the answer was taken");
        } catch (WbxResultException e) {
            assertEquals("验签失败", e.getErrorMessageMap().get("error"));
        }
    }

    /** The certificate's key is kept per wallet: deleting another wallet's leaves this one's, which reads back. */
    @Test
    public void theKeyIsKeptPerWallet() {
        SdkInstalled.walletWithCert("13900000103", "246813");
        PrivateKeyStore store = PrivateKeyStore.Holder.INSTANCE;
        WalletPairBO own = store.getPair();
        assertEquals(store.getPrivateKey(), ((Either.Right<String>) store.readPrivateKey()).getB());

        assertEquals(false, WalletPay.deleteCert(own.getMerchantId(), "WBW00000000000000").get("delResult"));
        assertTrue(store.isPaired(own));
        assertEquals(store.getPrivateKey(), ((Either.Right<String>) store.readPrivateKey()).getB());

        assertEquals(true, WalletPay.deleteCert(own.getMerchantId(), own.getWalletId()).get("delResult"));
        assertFalse(store.isPaired(own));
    }
}
