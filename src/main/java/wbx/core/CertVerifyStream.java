/*
 * Builds a two-step flow that leads from the certificate step to user authentication, with a back
 * link from the authentication step to the head. The stream is marked closed as soon as it is
 * constructed.
 */
package wbx.core;

import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.core.meta.CertStatus;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;

public final class CertVerifyStream extends BizStream {

    public CertVerifyStream(EvokeBO evokeBO) {
        // The cert status picks the stream code. INSTALL gives MANUAL_CHECK_CER, and every other
        // status gives VERIFY_CERT.
        super(evokeBO.getCertStatus() == CertStatus.INSTALL ? FenretixBizCode.MANUAL_CHECK_CER : FenretixBizCode.VERIFY_CERT, evokeBO);
        markClosed();
    }

    @Override
    public void initBizs() {
        findHead().setNextBiz(getBizByCode(FenretixBizCode.AUTH_USER));
    }

    @Override
    public void initAdditional() {
        // The back link mirrors the forward link set in initBizs.
        getBizByCode(FenretixBizCode.AUTH_USER).setPrevBiz(findHead());
    }
}
