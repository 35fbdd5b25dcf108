/*
 * Keeps the device-side state of a wallet session: the current wallet pair, a per-wallet cache of
 * Base64 private keys, the cert-enabled flag persisted in SharedPreferences, request ids, and
 * device and version strings sent with requests. Private keys live in PKCS12 files whose path is
 * built from SHA-256 hashes of merchant id, wallet id and Android ID, and an older layout is
 * preferred while useOldPath is true. saveCert writes the decoded PFX, reads the key back to prove
 * it opens, caches it and mirrors the file into internal storage. Changing currentWallet to a
 * paired wallet clears the stream registry and loads that wallet's key into keyCache. One shared
 * instance is reached through InstanceHolder and Holder.
 */
package wbx.core;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.common.utils.property.Delegates;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.base.processor.Either;
import com.fenretix.sdk.tracker.NetworkBehaviorTrackService;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.kernel.biz.bo.WalletPairBO;
import com.fenretix.sdk.wepay.core.installer.WbxStorageType;
import com.fenretix.sdk.wepay.net.client.CryptLib;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.utlis.FileUtils;
import com.fenretix.sdk.wepay.utlis.PLogUtil;
import com.fenretix.sdk.wepay.utlis.SHA256Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PrivateKeyStore implements WalletSessionManager {

    // Set once the storage has been cleared after a failed file creation, so the retry happens only once
    public static final AtomicBoolean retryFlag = new AtomicBoolean(false);

    /**
     * Built during construction, so the context from ActivityContextManager must exist before the
     * shared instance is first touched.
     */
    public final SharedPreferences prefs = getContext().getSharedPreferences("ENABLE_CERT", Context.MODE_PRIVATE);
    /**
     * Backed by the STATUS preference, defaulting to true when it was never written; writes use
     * apply, so they reach disk asynchronously.
     */
    public final Delegates<Boolean> enabled = new Delegates<>(this::loadEnabledStatus,
            (oldVal, newVal) -> true,
            this::saveEnabledStatus);
    /**
     * The Android ID is read once on first use and reused for file names, the key password and
     * getDeviceNumber.
     */
    public final Lazy<String> androidId = new Lazy<>(PrivateKeyStore::getAndroidId);
    /**
     * Keyed by WalletPairBO; an entry may hold an empty string when a saved file could not be read
     * back.
     */
    public final Map<WalletPairBO, String> keyCache = new HashMap<>();
    /**
     * Starts at the NULLABLE sentinel rather than null; onWalletChanged runs when the value is
     * set.
     */
    public final Delegates<WalletPairBO> currentWallet = new Delegates<>(WalletPairBO.NULLABLE,
            this::onWalletChanged);

    /**
     * requestId and lastRequestId together decide in getRequestId whether a new id must be
     * generated.
     */
    public String requestId = StringX.empty();
    public String lastRequestId = StringX.empty();
    public boolean useOldPath = true;

    private void saveEnabledStatus(Boolean oldVal, Boolean newVal) {
        prefs.edit().putBoolean("STATUS", newVal).apply();
    }

    private Boolean loadEnabledStatus() {
        return prefs.getBoolean("STATUS", true);
    }

    /**
     * Ignores null, the NULLABLE sentinel and wallets without a key file. Re-setting the same
     * wallet with a cached key does nothing. Otherwise all streams are cleared, and the key is
     * loaded into the cache unless a non-empty one is already there, in which case only the
     * trackers are refreshed.
     */
    private void onWalletChanged(WalletPairBO oldWallet, WalletPairBO newWallet) {
        if (newWallet != null && newWallet != WalletPairBO.NULLABLE && InstanceHolder.instance.isPaired(newWallet)) {
            if (oldWallet == newWallet && keyCache.containsKey(newWallet)) return;

            BizStreamRegistry.Holder.instance.clearStreams();

            if (TextUtils.isEmpty(keyCache.get(newWallet))) {
                InstanceHolder.instance.readPrivateKey().doIfRight(obj -> {
                    cacheKey(newWallet, obj);
                    return kotlin.Unit.INSTANCE;
                });
            } else {
                UserBehaviorTrackService.refreshConfigOfTracker();
                NetworkBehaviorTrackService.refreshConfigOfTracker();
            }
        }
    }

    /**
     * The trackers are refreshed after every newly cached key.
     */
    private void cacheKey(WalletPairBO wallet, String key) {
        keyCache.put(wallet, key);
        UserBehaviorTrackService.refreshConfigOfTracker();
        NetworkBehaviorTrackService.refreshConfigOfTracker();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(
                ActivityContextManager.Holder.instance.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Produces 32 lowercase hex characters; b & 0xFF turns a negative byte such as -1 into 255
     * ("ff"), and a value like 0x0A is padded from "a" to "0a".
     */
    public final String md5(String srcString) throws NoSuchAlgorithmException {
        byte[] bytes = srcString.getBytes(StandardCharsets.UTF_8);
        byte[] ret = MessageDigest.getInstance("MD5").digest(bytes);
        StringBuilder result = new StringBuilder();
        for (byte b : ret) {
            String temp = Integer.toHexString(b & 0xFF);
            if (temp.length() < 2) {
                temp = "0" + temp;
            }
            result.append(temp);
        }
        return result.toString();
    }

    /**
     * Returns the old-layout file when useOldPath is set and that file exists. Otherwise it builds
     * DOCUMENTS/.keyStore/sha(merchantId)/sha(walletId)/sha(androidId), creating the directories
     * but not the file. The result may not exist yet; null is returned only for NULLABLE.
     */
    public final File getCompatKeyFile(WalletPairBO wallet) {
        if (wallet == WalletPairBO.NULLABLE) {
            return null;
        }

        if (useOldPath) {
            File oldPriFile = getOldKeyFile(wallet);
            if (oldPriFile != null) {
                return oldPriFile;
            }
        }

        String filePath1 = ".keyStore/" + SHA256Utils.getSHA256StrJava(wallet.getMerchantId());
        String filePath2 = "/" + SHA256Utils.getSHA256StrJava(wallet.getWalletId());
        filePath1 = filePath1 + filePath2;

        File dir = StorageManager.Holder.instance.getStorageDir(WbxStorageType.DIRECTORY_DOCUMENTS);
        File father1 = new File(dir, filePath1);
        father1.mkdirs();

        String fileName = SHA256Utils.getSHA256StrJava(androidId.getValue());
        File file = new File(father1, fileName);
        PLogUtil.d("PrivateKey Compat File: " + file);
        return file;
    }

    /**
     * Same relative path as the compat file, but under internal storage; used as the mirror target
     * in saveCert.
     */
    public final File getInternalKeyFile(WalletPairBO wallet) {
        if (wallet == WalletPairBO.NULLABLE) {
            return null;
        }

        String filePath1 = ".keyStore/" + SHA256Utils.getSHA256StrJava(wallet.getMerchantId());
        String filePath2 = "/" + SHA256Utils.getSHA256StrJava(wallet.getWalletId());
        filePath1 = filePath1 + filePath2;

        File dir = StorageManager.Holder.instance.getInternalStorageDir(WbxStorageType.DIRECTORY_DOCUMENTS);
        File father = new File(dir, filePath1);
        father.mkdirs();

        String fileName = SHA256Utils.getSHA256StrJava(androidId.getValue());
        File file = new File(father, fileName);
        PLogUtil.d("PrivateKey Internal File: " + file);
        return file;
    }

    /**
     * Creates an empty file if missing. On the first IOException the StorageManager preferences
     * are cleared and the method recurses once; retryFlag stops a second recursion, and a later
     * successful creation resets it. After a repeated failure the returned file still does not
     * exist.
     */
    public final File getOrCreateKeyFile(WalletPairBO wallet) {
        File keyFile = getCompatKeyFile(wallet);
        if (keyFile != null && !keyFile.exists()) {
            try {
                keyFile.createNewFile();
                retryFlag.set(false);
            } catch (IOException e) {
                if (retryFlag.getAndSet(true)) {
                    PLogUtil.w("", e);
                } else {
                    PLogUtil.w("Clear the storage directory and try again");
                    StorageManager.Holder.instance.preferences.getValue().edit().clear().apply();
                    return getOrCreateKeyFile(wallet);
                }
            }
        }
        return keyFile;
    }

    // Key file location used by earlier versions; null when it does not exist
    public final File getOldKeyFile(WalletPairBO walletPairBO) {
        if (walletPairBO == WalletPairBO.NULLABLE) {
            return null;
        }

        String filePath1 = ".keyStore/" + SHA256Utils.getSHA256StrJava("pay_sdk");
        String filePath2 = SHA256Utils.getSHA256StrJava(String.format("wallet_%s_sdk", walletPairBO.getWalletId()));
        filePath1 = filePath1 + filePath2;

        File dir = StorageManager.Holder.instance.getStorageDir(WbxStorageType.DIRECTORY_DOCUMENTS);
        File father1 = new File(dir, filePath1);
        if (!father1.exists()) {
            return null;
        }

        String fileName = SHA256Utils.getSHA256StrJava(String.format("5upay_%ssdk", androidId.getValue()));
        File priKeyFile = new File(father1, fileName);
        if (!priKeyFile.exists()) {
            return null;
        }
        PLogUtil.d("Old PrivateKey File: " + priKeyFile);
        return priKeyFile;
    }


    @Override
    public Either<Failure, String> readPrivateKey() {
        File file = getCompatKeyFile(currentWallet.getValue());
        if (file != null && file.exists()) {
            String base64Str = readPrivateKeyBase64(file);
            return TextUtils.isEmpty(base64Str)
                    ? new Either.Left<>(new Failure.FetchPrivateKeyError())
                    : new Either.Right<>(base64Str);
        }
        return new Either.Left<>(new Failure.SavePrivateKeyPathError());
    }

    @Override
    public Either<Failure, File> getPrivateKeyCerFile() {
        File file = getCompatKeyFile(currentWallet.getValue());
        return file != null && file.exists() && !TextUtils.isEmpty(getPrivateKey())
                ? new Either.Right<>(file)
                : new Either.Left<>(new Failure.FetchPrivateKeyError());
    }

    /**
     * The store and key password is the MD5 hex of a fixed prefix plus the Android ID, so the file
     * opens only on the device that wrote it. The first alias is used. Any failure, including no
     * alias or a wrong password, yields an empty string, and the stream is closed in the finally
     * block.
     */
    public final String readPrivateKeyBase64(File file) {
        FileInputStream pfxStream = null;
        try {
            pfxStream = new FileInputStream(file);
            String keyPwd = md5("5upay-webox-wallet_" + androidId.getValue());
            char[] keyPwdCharArry = keyPwd.toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(pfxStream, keyPwdCharArry);
            Enumeration<String> aliases = ks.aliases();
            String keyAlias = aliases.hasMoreElements() ? aliases.nextElement() : StringX.empty();
            PrivateKey key = (PrivateKey) ks.getKey(keyAlias, keyPwdCharArry);
            byte[] encodedKeyBytes = key.getEncoded();
            return CryptLib.INSTANCE.encodeBase64(encodedKeyBytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ObjectX.autoClose(pfxStream);
        }
        return StringX.empty();
    }

    @Override
    public Either<Failure, Void> saveCert(String base64) {
        synchronized (PrivateKeyStore.class) {
            try {
                File keyFile = getOrCreateKeyFile(currentWallet.getValue());
                if (keyFile != null && keyFile.exists()) {
                    // 存储本地
                    File file2 = FileUtils.saveFile(keyFile.getPath(), Base64.decode(base64, Base64.DEFAULT));
                    if (file2 != null && file2.exists()) {
                        String priKeyBase64 = readPrivateKeyBase64(keyFile);
                        // The cache entry is replaced even when the read-back key is empty, so a
                        // failed save cannot leave an older key for this wallet in the cache.
                        keyCache.put(currentWallet.getValue(), priKeyBase64);
                        if (!TextUtils.isEmpty(priKeyBase64)) {
                            StorageManager storageManager = StorageManager.Holder.instance;
                            // Mirrors to internal storage only when the key file is not already
                            // under the app's files directory.
                            if (!keyFile.getPath().startsWith(storageManager.getContext().getFilesDir().getPath())) {
                                File iKeyFile = getInternalKeyFile(currentWallet.getValue());
                                if (iKeyFile != null) {
                                    FileUtils.saveFile(iKeyFile.getPath(), Base64.decode(base64, Base64.DEFAULT));
                                }
                            }
                        }
                        return !TextUtils.isEmpty(priKeyBase64)
                                ? new Either.Right<>(null)
                                : new Either.Left<>(new Failure.FetchPrivateKeyError());
                    }

                    return new Either.Left<>(new Failure.SavePrivateKeyPathError());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return new Either.Left<>(new Failure.CreatePrivateKeyFileError());
        }
    }

    @Override
    public void savePair(WalletPairBO wallet) {
        currentWallet.setValue(wallet);
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public void setCertEnabled(boolean enable) {
        enabled.setValue(enable);
    }

    /**
     * Generated ids are single-use: empty → X (last = X), next call sees X == last → Y. An id
     * passed to setRequestId differs from lastRequestId and is returned on every call until
     * another is set.
     */
    @Override
    public String getRequestId() {
        if (TextUtils.isEmpty(requestId) || lastRequestId.equals(requestId)) {
            lastRequestId = requestId = WalletSessionManager.generateId();
        }
        return requestId;
    }

    @Override
    public String getDeviceNumber() {
        return androidId.getValue();
    }

    @Override
    public String getDeviceId() {
        Context ctx = getContext();
        String bn = Settings.System.getString(ctx.getContentResolver(), "bluetooth_name");
        if (TextUtils.isEmpty(bn)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                try {
                    bn = adapter.getName();
                } catch (SecurityException e) {
                    PLogUtil.w(e.getMessage());
                }
            }
        }
        if (TextUtils.isEmpty(bn)) {
            bn = android.os.Build.MODEL;
        }
        if (TextUtils.isEmpty(bn)) {
            return "UNKNOWN";
        }

        boolean space = true;
        for (char c : bn.toCharArray()) {
            space = c == ' ';
            if (!space) {
                break;
            }
        }
        return space ? "UNKNOWN" : bn;
    }

    @Override
    public String getSessionId() {
        return "android-" + android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public String getVersion() {
        String versionName = AppConfig.getInstance().getVersionName();
        Context ctx = getContext();
        String integration = "";
        try {
            String value = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("com.payeasenet.sdk.integrations.VERSION_NAME",
                    StringX.empty());
            if (!TextUtils.isEmpty(value)) {
                integration = "/" + "a-i-c-" + value;
            }
        } catch (Exception e) {
            PLogUtil.w(e.getMessage());
        }

        return String.format(Locale.CHINA, "a-p-%s-%s%s",
                "c", versionName + ".30", integration);
    }

    @Override
    public boolean isRooted() {
        if (new File("/system/bin/su").exists()) {
            return checkSuBinary("/system/bin/su");
        }
        return new File("/system/xbin/su").exists() && checkSuBinary("/system/xbin/su");
    }

    // Reads the permission column of "ls -l" and checks the owner's setuid/execute flag
    public final boolean checkSuBinary(String filePath) {
        // For "-rwsr-xr-x" index 3 is 's' → true; for "-rw-r--r--" it is '-' → false. Empty or
        // short output and IOExceptions give false.
        Process process = null;
        InputStreamReader r = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("ls -l " + filePath);
            r = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(r);
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line) && line.length() >= 4) {
                char flag = line.toCharArray()[3];
                return 's' == flag || 'x' == flag;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ObjectX.autoClose(reader, r, process);
        }
        return false;
    }

    @Override
    public boolean isCertEnabled() {
        return enabled.getValue();
    }

    @Override
    public String getPrivateKey() {
        return keyCache.get(currentWallet.getValue());
    }

    @Override
    public WalletPairBO getPair() {
        return currentWallet.getValue();
    }

    @Override
    public boolean isPaired(WalletPairBO wallet) {
        File pKeyFile = getCompatKeyFile(wallet);
        return pKeyFile != null && pKeyFile.exists();
    }

    @Override
    public void clearSession() {
        requestId = StringX.empty();
        keyCache.remove(currentWallet.getValue());
        currentWallet.setValue(WalletPairBO.NULLABLE);
    }

    @Override
    public Map<String, Object> deleteCert(WalletPairBO bo) {
        if (currentWallet.getValue() == bo) {
            keyCache.remove(currentWallet.getValue());
        }

        File keyFile = getCompatKeyFile(bo);
        return MapX.toMap(new Pair[]{
                new Pair("delResult", Boolean.valueOf(keyFile != null && keyFile.delete())),
                new Pair("cerFile", keyFile != null ? keyFile.getParent() : ""),
                new Pair("existCer", Boolean.valueOf(keyFile != null && keyFile.exists()))});
    }

    public final Context getContext() {
        return ActivityContextManager.Holder.instance.getContext();
    }

    // The same single store, as most callers name it.
    public static final class Holder {
        /**
         * Both fields point to the one instance created by InstanceHolder, cast to the concrete
         * class.
         */
        public static final PrivateKeyStore INSTANCE = (PrivateKeyStore) InstanceHolder.instance;
        public static final PrivateKeyStore instance = INSTANCE;
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialised, and field initialisers then read the
         * application context.
         */
        public static final WalletSessionManager instance = new PrivateKeyStore();
    }
}
