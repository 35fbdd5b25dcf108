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
        Navigation.goInstallCertPage(getHostActivity(), requestCode, fenretixBizCode);
    }

    @Override
    public void attach(BinderTarget bizSlot) {
        // The base attach runs first. The slot must be a BizProcessor, or the cast throws.
        super.attach(bizSlot);
        ((BizProcessor) bizSlot).handleCertVerify(this);
    }

    @Override
    public String getPageName() {
        return "唤起安装数字证书校验页面";
    }
}
