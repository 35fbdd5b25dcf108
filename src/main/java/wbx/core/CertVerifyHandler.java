/*
 * Navigating handler that opens the certificate install page from the app context. It passes on
 * the request code and the biz code, and records its page label when started.
 */
package wbx.core;

import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.Navigation;

/**
 * description : 校验数字证书
 */
public final class CertVerifyHandler extends NavigatingBizHandler {

    @Override
    public void navigate(int requestCode, FenretixBizCode bizCode) {
        Navigation.goInstallCertPage(getAppContext(), requestCode, bizCode);
    }

    @Override
    public String getPageName() {
        return "唤起校验数字证书校验页面";
    }

    @Override
    public void accept(BinderTarget visitor) {
        super.accept(visitor);
        ((BinderVisitor) visitor).visit(this);
    }
}
