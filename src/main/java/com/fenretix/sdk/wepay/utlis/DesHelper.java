package com.fenretix.sdk.wepay.utlis;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES with up to three keys, used on the keys of the number keyboard so that a typed digit never
 * travels in plain text.
 */
public final class DesHelper {

    private DesHelper() {
    }

    /**
     * Encrypts data with each non-empty key in turn (DES/ECB, the data and each key zero-padded to
     * 8 bytes) and returns the result in upper-case hex. An empty data gives "".
     */
    public static String strEnc(String data, String firstKey, String secondKey, String thirdKey) {
        if (data == null || data.isEmpty()) return "";
        byte[] raw = data.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = Arrays.copyOf(raw, (raw.length + 7) / 8 * 8);
        try {
            for (String key : new String[]{firstKey, secondKey, thirdKey}) {
                if (key == null || key.isEmpty()) continue;
                Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE,
                        new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
                bytes = cipher.doFinal(bytes);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format(Locale.ROOT, "%02X", b));
        return hex.toString();
    }
}
