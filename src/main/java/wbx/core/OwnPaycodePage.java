package wbx.core;


import wbx.core.BinderTarget;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.Navigation;

/**
 * Opens the user's own paycode page, passing requestCode and code through unchanged.
 */
public class OwnPaycodePage extends NavigatingBizHandler {
    @Override
    public String getPageName() {
        return "唤起我的付款码";
    }

    @Override
    public void navigate(int requestCode, FenretixBizCode code) {
        Navigation.goOwnPaycodePage(getAppContext(), requestCode, code);
    }

    @Override
    public void accept(BinderTarget delegate) {
        // super.accept runs first. The delegate must be a BizProcessor, or the cast throws
        // ClassCastException.
        super.accept(delegate);
        ((BizProcessor) delegate).handleMyPaymentCode(this);
    }
}
