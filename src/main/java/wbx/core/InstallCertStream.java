/*
 * Builds the install-certificate flow. The head leads to user authentication, and the
 * authentication step links back to the head. The stream is marked closed as soon as it is
 * constructed.
 */
package wbx.core;

import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;

public final class InstallCertStream extends BizStream {

    public InstallCertStream(EvokeBO evokeBO) {
        super(FenretixBizCode.INSTALL_CERT, evokeBO);
        markClosed();
    }

    @Override
    public void initBizs() {
        findHead().setNextBiz(getBizByCode(FenretixBizCode.AUTH_USER));
    }

    @Override
    public void initAdditional() {
        getBizByCode(FenretixBizCode.AUTH_USER).setPrevBiz(findHead());
    }
}
