package wbx.core;


import wbx.core.BinderTarget;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.Navigation;

/**
 * Route that opens the retrieve-pay-password page.
 */
public final class RetrievePayPwdRoute extends NavigatingBizHandler {

    @Override
    public void navigate(int requestCode, FenretixBizCode fenretixBizCode) {
        Navigation.goRetrievePayPwdPage(getAppContext(), requestCode, fenretixBizCode);
    }

    @Override
    public void accept(BinderTarget bizSlot) {
        // The base accept runs first. The slot must be a BizProcessor, or the cast throws.
        super.accept(bizSlot);
        ((BizProcessor) bizSlot).handleRecoverPayPassword(this);
    }

    @Override
    public String getPageName() {
        return "唤起找回支付密码页面";
    }
}
