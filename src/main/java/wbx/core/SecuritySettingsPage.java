package wbx.core;


import wbx.core.BinderTarget;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.Navigation;

/**
 * Opens the security settings page, passing requestCode and code through unchanged.
 */
public class SecuritySettingsPage extends NavigatingBizHandler {
    @Override
    public String getPageName() {
        return "唤起安全设置页面";
    }

    @Override
    public void navigate(int requestCode, FenretixBizCode code) {
        Navigation.goSecuritySettingsPage(getAppContext(), requestCode, code);
    }

    @Override
    public void accept(BinderTarget delegate) {
        // super.accept runs first. The delegate must be a BizProcessor, or the cast throws
        // ClassCastException.
        super.accept(delegate);
        ((BizProcessor) delegate).handleSecuritySettings(this);
    }
}
