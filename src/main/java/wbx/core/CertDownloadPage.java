package wbx.core;


import wbx.core.BinderTarget;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.Navigation;

/**
 * Opens the manual certificate install page, passing requestCode and code through to Navigation
 * unchanged.
 */
public final class CertDownloadPage extends NavigatingBizHandler {
    @Override
    public String getPageName() {
        return "唤起手动下载证书页面";
    }

    @Override
    public void navigate(int requestCode, FenretixBizCode code) {
        Navigation.goInstallCertPage(getAppContext(), requestCode, code);
    }

    @Override
    public void accept(BinderTarget delegate) {
        // super.accept runs first. The delegate must be a BizProcessor, or the cast throws
        // ClassCastException.
        super.accept(delegate);
        ((BizProcessor) delegate).handleManualDownloadCert(this);
    }
}
