package wbx.core;


import wbx.core.BinderTarget;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.Navigation;

/**
 * Route that opens the first-time set-pay-password page.
 */
public final class SetupPwdRoute extends NavigatingBizHandler {

    @Override
    public void navigate(int requestCode, FenretixBizCode fenretixBizCode) {
        Navigation.goSetupPwdPage(getAppContext(), requestCode, fenretixBizCode);
    }

    @Override
    public void accept(BinderTarget bizSlot) {
        // The base accept runs first. The slot must be a BizProcessor, or the cast throws.
        super.accept(bizSlot);
        ((BizProcessor) bizSlot).handleSetPayPassword(this);
    }

    @Override
    public String getPageName() {
        return "唤起首次设置支付密码页面";
    }
}
