/*
 * Contract for the wallet session: the private key and certificate file, device pairing, device,
 * session and request ids, version, and a root check. getInstance and Holder both return
 * PrivateKeyStore.InstanceHolder.instance. generateId builds an id string from the clock.
 */
package wbx.core;

import android.os.Build;

import com.fenretix.sdk.wepay.base.processor.Either;
import com.fenretix.sdk.wepay.kernel.biz.bo.WalletPairBO;
import com.fenretix.sdk.wepay.platform.exception.Failure;

import java.io.File;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public interface WalletSessionManager {

    // The single session manager, as some callers name it.
    final class Holder {
        public static final WalletSessionManager INSTANCE = PrivateKeyStore.InstanceHolder.instance;
    }

    static WalletSessionManager getInstance() {
        return PrivateKeyStore.InstanceHolder.instance;
    }


    static String generateId() {
        long timestamp;
        int random;
        // ThreadLocalRandom is used from API 21 on, plain Random below. Both branches give a value
        // from 0 to 9998.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            timestamp = System.currentTimeMillis();
            random = ThreadLocalRandom.current().nextInt(0, 9999);
        } else {
            timestamp = System.currentTimeMillis();
            random = new Random().nextInt(9999);
        }
        // The random number is added to the millisecond timestamp, not appended to it. A timestamp
        // of 5000 with random 42 gives "5042".
        return String.valueOf(timestamp + random);
    }

    Either<Failure, File> getPrivateKeyCerFile();

    void setCertEnabled(boolean enabled);

    boolean isRooted();

    boolean isCertEnabled();

    void clearSession();

    String getPrivateKey();

    void setRequestId(String value);

    String getDeviceNumber();

    String getRequestId();

    String getVersion();

    String getSessionId();

    String getDeviceId();

    Either<Failure, String> readPrivateKey();

    Map<String, Object> deleteCert(WalletPairBO pair);

    Either<Failure, Void> saveCert(String base64);

    boolean isPaired(WalletPairBO pair);

    WalletPairBO getPair();

    void savePair(WalletPairBO pair);
}
