/*
 * Stream started under VERIFY_CERT with two steps: the head biz leads to AUTH_USER, and
 * AUTH_USER's previous link points back to the head.
 */
package wbx.core;

import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;

/**
 * description : 校验数字证书的流
 */
public final class VerifyCertStream extends BizStream {

    public VerifyCertStream(EvokeBO evokeBO) {
        super(FenretixBizCode.VERIFY_CERT, evokeBO);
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
