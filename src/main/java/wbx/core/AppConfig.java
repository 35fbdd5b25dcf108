package wbx.core;

import android.app.Activity;

import com.fenretix.sdk.wepay.BuildConfig;
import com.fenretix.sdk.wepay.kernel.biz.bo.WalletPairBO;
import com.fenretix.sdk.wepay.platform.decoration.WidgetCate;
import com.fenretix.sdk.wepay.platform.decoration.WidgetDecoration;

import java.util.Set;

/**
 * The SDK's settings as the other parts read them: its version name (put into the signing key),
 * the activities the activity stack ignores, the UI config's decorations, and dropping the
 * session of a wallet whose keys stopped working.
 */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public Set<Class<? extends Activity>> getIgnoredActivities() {
        return ActivityContextManager.Holder.INSTANCE.ignoredActivities;
    }

    public WidgetDecoration getDecoration(WidgetCate cate) {
        return ServiceLocator.getPayUiConfig().getWidgetDecoration(cate);
    }

    /** Clears the session when it belongs to the given wallet, so that its keys are fetched again. */
    public void invalidate(WalletPairBO pair) {
        WalletSessionManager manager = PrivateKeyStore.Holder.INSTANCE;
        if (pair != null && pair.equals(manager.getPair())) {
            manager.clearSession();
        }
    }
}
