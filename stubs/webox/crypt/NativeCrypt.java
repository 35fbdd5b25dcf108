// Stands in for the native library "webox_crypt": the JNI functions of stubs/native/webox_crypt.c hand each
// CryptLib external call here. flag 1 is AES (key = the key text's UTF-8 bytes, 16/24/32 of them; CBC with a
// random IV put before the cipher text; Base64), flag 2 is RSA (PKCS#1 v1.5; encrypt with a Base64 X.509 public
// key, decrypt with a Base64 PKCS#8 private key; Base64). A failure answers null, as the native library does.
package webox.crypt;

import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class NativeCrypt {

    private static final String WBX_FAILURE = "[Wbx-Failure]";
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private NativeCrypt() {
    }

    public static String getAesRandomKey() {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return key.toString();
    }

    public static String encrypt(String key, String src, int flag) {
        try {
            byte[] plain = src.getBytes(StandardCharsets.UTF_8);
            if (flag == 1) {
                byte[] iv = new byte[16];
                RANDOM.nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new IvParameterSpec(iv));
                byte[] body = cipher.doFinal(plain);
                byte[] out = new byte[16 + body.length];
                System.arraycopy(iv, 0, out, 0, 16);
                System.arraycopy(body, 0, out, 16, body.length);
                return encodeBase64(out);
            }
            if (flag == 2) {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                        .generatePublic(new X509EncodedKeySpec(decodeBase64(key))));
                return encodeBase64(cipher.doFinal(plain));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String key, String src, int flag) {
        try {
            byte[] in = decodeBase64(src);
            if (flag == 1) {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new IvParameterSpec(in, 0, 16));
                return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
            }
            if (flag == 2) {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                        .generatePrivate(new PKCS8EncodedKeySpec(decodeBase64(key))));
                return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The Base64 X.509 public key of a certificate (PEM or DER) in the assets; "" when there is no such file. */
    public static String getPublicKey(AssetManager assets, String filename) {
        byte[] bytes;
        try (InputStream in = assets.open(filename)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            bytes = out.toByteArray();
        } catch (Exception e) {
            return "";
        }
        try {
            return encodeBase64(CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(bytes)).getPublicKey().getEncoded());
        } catch (Exception e) {
            return WBX_FAILURE + " " + e.getMessage();
        }
    }

    /** The Base64 PKCS#8 private key of a PKCS#12 file whose password is derived from the device id. */
    public static String getPrivateKey(String filename, String androidId) {
        try (InputStream in = new FileInputStream(filename)) {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest(("5upay-webox-wallet_" + androidId).getBytes(StandardCharsets.UTF_8));
            char[] password = String.format("%032x", new BigInteger(1, md5)).toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password);
            Enumeration<String> aliases = ks.aliases();
            Key key = aliases.hasMoreElements() ? ks.getKey(aliases.nextElement(), password) : null;
            return key == null ? "" : encodeBase64(key.getEncoded());
        } catch (Exception e) {
            return "";
        }
    }

    public static String encodeBase64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static byte[] decodeBase64(String value) {
        return Base64.getMimeDecoder().decode(value);
    }

    private static SecretKeySpec aesKey(String key) {
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
