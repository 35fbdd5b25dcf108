/*
 * Flow step that opens the SMS check page for a request code and business code, and on accept
 * passes itself to the target's SMS-verify handler.
 */
package wbx.core;

import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.Navigation;

/**
 * <p>Description: (步骤 - 短信验证) 处理程序</p>
 */
public final class SmsPageStep extends NavigatingBizHandler {

    @Override
    public void navigate(int requestCode, FenretixBizCode fenretixBizCode) {
        Navigation.goCheckSMSPage(getAppContext(), requestCode, fenretixBizCode);
    }

    @Override
    public void accept(BinderTarget target) {
        // The super call runs before the cast, so a target that is not a BizProcessor fails only
        // after it.
        super.accept(target);
        ((BizProcessor) target).handleSmsVerify(this);
    }

    @Override
    public String getPageName() {
        return "唤起短信验证页面";
    }
}
