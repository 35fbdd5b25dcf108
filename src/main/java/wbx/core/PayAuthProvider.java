package wbx.core;

import android.app.Activity;

import com.fenretix.sdk.wepay.interfaces.AuthType;
import com.fenretix.sdk.wepay.net.bean.PayAuthType;
import com.fenretix.sdk.wepay.kernel.biz.bo.WalletPairBO;

import java.util.Collection;
import java.util.Map;

/**
 * Contract for a payment authentication provider. isRandomKeyboard returns a boxed Boolean, so null
 * must be handled before unboxing.
 */
public interface PayAuthProvider {
    PayAuthType getAuthType();

    void setAuthType(PayAuthType type);

    void clearWalletCache();

    String getSdkVersion();

    Boolean isRandomKeyboard();

    void setRandomKeyboard(boolean enabled);

    void setDebug(boolean debug);

    void setDisableSensitivePermissions(boolean disable);

    void startAuth(String id, String token, String scene, AuthType authType, String extra);

    Collection<Class<? extends Activity>> getPageClasses();

    Map<String, Object> deleteCert(WalletPairBO walletPairBO);
}
