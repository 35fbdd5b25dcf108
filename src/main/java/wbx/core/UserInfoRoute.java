package wbx.core;


import wbx.core.BinderTarget;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.Navigation;

/**
 * Route that opens the user-info page.
 */
public final class UserInfoRoute extends NavigatingBizHandler {

    @Override
    public void navigate(int requestCode, FenretixBizCode fenretixBizCode) {
        Navigation.goUserInfoPage(getAppContext(), requestCode, fenretixBizCode);
    }

    @Override
    public void accept(BinderTarget bizSlot) {
        // The base accept runs first. The slot must be a BizProcessor, or the cast throws.
        super.accept(bizSlot);
        ((BizProcessor) bizSlot).handleUserInfo(this);
    }

    @Override
    public String getPageName() {
        return "唤起用户信息页面";
    }
}
