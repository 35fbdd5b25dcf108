package wbx.core;


import wbx.core.BinderTarget;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.Navigation;

/**
 * Opens the cashier payment result page, passing requestCode and code through unchanged.
 */
public final class CashierResultPage extends NavigatingBizHandler {
    @Override
    public String getPageName() {
        return "唤起收银台支付结果页面";
    }

    @Override
    public void navigate(int requestCode, FenretixBizCode code) {
        Navigation.goWbxResultPage(getAppContext(), requestCode, code);
    }

    @Override
    public void accept(BinderTarget delegate) {
        // super.accept runs first. The delegate must be a BizProcessor, or the cast throws
        // ClassCastException.
        super.accept(delegate);
        ((BizProcessor) delegate).handleCashierResult(this);
    }
}
