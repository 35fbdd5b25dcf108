/*
 * Flow step that opens the check-password page for a request code and business code, and on accept
 * passes itself to the target's confirm-password handler.
 */
package wbx.core;

import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.Navigation;

/**
 * <p>Description: (步骤 - 确认密码) 处理程序</p>
 */
public final class PasswordPageStep extends NavigatingBizHandler {

    @Override
    public void navigate(int requestCode, FenretixBizCode fenretixBizCode) {
        Navigation.goCheckPwdPage(getAppContext(), requestCode, fenretixBizCode);
    }

    @Override
    public void accept(BinderTarget target) {
        // The super call runs before the cast, so a target that is not a BizProcessor fails only
        // after it.
        super.accept(target);
        ((BizProcessor) target).handleConfirmPassword(this);
    }

    @Override
    public String getPageName() {
        return "唤起确认密码页面";
    }
}
