/*
 * Stream started under CHECK_PASSWORD that chains the head biz to SETUP_PAY_PASSWORD, then to
 * ACCESS_EVOKE_RESULT.
 */
package wbx.core;

import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;

/**
 * description : 设置支付密码的流
 */
public final class ModifyPayPasswordStream extends BizStream {

    public ModifyPayPasswordStream(EvokeBO evokeBO) {
        super(FenretixBizCode.CHECK_PASSWORD, evokeBO);
    }

    @Override
    public void initBizs() {
        findHead().setNextBiz(getBizByCode(FenretixBizCode.SETUP_PAY_PASSWORD));
        getBizByCode(FenretixBizCode.SETUP_PAY_PASSWORD).setNextBiz(getBizByCode(FenretixBizCode.ACCESS_EVOKE_RESULT));
    }

    @Override
    public void initAdditional() {
        final Biz head = findHead();
        // Both later steps take the head's previous biz as their previous link when that biz is
        // valid, and primary otherwise, so neither of them points back to the head.
        final Biz prevBiz = isValid(head.getPrevBiz()) ? head.getPrevBiz() : primary;

        getBizByCode(FenretixBizCode.SETUP_PAY_PASSWORD).setPrevBiz(prevBiz);
        getBizByCode(FenretixBizCode.ACCESS_EVOKE_RESULT).setPrevBiz(prevBiz);
    }
}
