package wbx.core;


import wbx.core.BinderTarget;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.Navigation;

/**
 * Opens the identity verification page for a stream. On accept it registers with the processor for
 * identity verification.
 */
public final class AuthenticationBizHandler extends NavigatingBizHandler {
    @Override
    public void navigate(int streamId, FenretixBizCode bizCode) {
        Navigation.goAuthenticationPage(getAppContext(), streamId, bizCode);
    }

    @Override
    public void accept(BinderTarget delegate) {
        super.accept(delegate);
        ((BizProcessor) delegate).handleIdentityVerify(this);
    }

    @Override
    public String getPageName() {
        return "唤起身份验证页面";
    }
}
