package wbx.core;


import wbx.core.BinderTarget;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.Navigation;

/**
 * Opens the checkout counter page for password verification, passing requestCode and code
 * unchanged.
 */
public final class PasswordVerifyPage extends NavigatingBizHandler {
    @Override
    public String getPageName() {
        return "唤起验证密码页面";
    }

    @Override
    public void navigate(int requestCode, FenretixBizCode code) {
        Navigation.goCheckoutCounterPage(getAppContext(), requestCode, code);
    }

    @Override
    public void accept(BinderTarget delegate) {
        // super.accept runs first. The delegate must be a BizProcessor, or the cast throws
        // ClassCastException.
        super.accept(delegate);
        ((BizProcessor) delegate).handleConfirmPasswordPage(this);
    }
}
