/*
 * Builds the biz chain for the automatic certificate check. The head biz leads to setting up the
 * pay password, and that step leads to the ID card picture step. initAdditional is empty, so no
 * back links are set and the chain only runs forward.
 */
package wbx.core;

import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;

public final class AutoCertCheckStream extends BizStream {

    public AutoCertCheckStream(EvokeBO evokeBO) {
        super(FenretixBizCode.AUTO_CHECK_CER, evokeBO);
    }

    @Override
    public void initBizs() {
        final Biz headerBiz = findHead();
        headerBiz.setNextBiz(getBizByCode(FenretixBizCode.SETUP_PAY_PASSWORD));

        final Biz setupPwdBiz = getBizByCode(FenretixBizCode.SETUP_PAY_PASSWORD);
        setupPwdBiz.setNextBiz(getBizByCode(FenretixBizCode.AUTH_IDCARD_PIC));
    }

    @Override
    public void initAdditional() {}
}
