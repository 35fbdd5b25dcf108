package com.tencent.qcloud.tim.demo.signature;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the IM user signature on the device: the user id and an expiry time, signed with HMAC-SHA256 under the app's
 * IM secret key (the setting "im.secretKey"), in the form "userId:expiry:signature".
 */
public class GenerateTestUserSig {

    /** Seconds a signature stays valid: 7 days. */
    private static final long EXPIRETIME = 604800;

    public static String genTestUserSig(String userId) {
        long expiry = System.currentTimeMillis() / 1000 + EXPIRETIME;
        String content = userId + ":" + expiry;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(System.getProperty("im.secretKey", "goodluck").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sign = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return content + ":" + Base64.encodeToString(sign, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
