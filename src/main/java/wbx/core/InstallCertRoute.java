package wbx.core;


import wbx.core.BinderTarget;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.Navigation;

/**
 * Route that opens the certificate-install check page.
 */
public final class InstallCertRoute extends NavigatingBizHandler {

    @Override
    public void navigate(int requestCode, FenretixBizCode fenretixBizCode) {
        Navigation.goInstallCertPage(getAppContext(), requestCode, fenretixBizCode);
    }

    @Override
    public void accept(BinderTarget bizSlot) {
        // The base accept runs first. The slot must be a BizProcessor, or the cast throws.
        super.accept(bizSlot);
        ((BizProcessor) bizSlot).handleCertVerify(this);
    }

    @Override
    public String getPageName() {
        return "唤起安装数字证书校验页面";
    }
}
