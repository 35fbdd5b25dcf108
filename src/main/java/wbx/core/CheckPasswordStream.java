/*
 * Chains four steps forward: check password, then add bank card, then check SMS, then the evoke
 * result. initAdditional then sets back links. The card step and the result step return to a
 * shared root, and the SMS step returns to the card step.
 */
package wbx.core;

import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;

public final class CheckPasswordStream extends BizStream {

    public CheckPasswordStream(EvokeBO evokeBO) {
        super(FenretixBizCode.CHECK_PASSWORD, evokeBO);
    }

    @Override
    public void initBizs() {
        final Biz headBiz = findHead();
        final Biz bankcardBiz = getBizByCode(FenretixBizCode.ADD_BANK_CARD);
        headBiz.setNextBiz(bankcardBiz);
        bankcardBiz.setNextBiz(getBizByCode(FenretixBizCode.CHECK_SMS));
        getBizByCode(FenretixBizCode.CHECK_SMS).setNextBiz(getBizByCode(FenretixBizCode.ACCESS_EVOKE_RESULT));
    }

    @Override
    public void initAdditional() {
        final Biz headBiz = findHead();
        final Biz preBiz = headBiz.getPrevBiz();
        // The root is the head's previous biz when isValid accepts it, or else the head field. For
        // example, if the head has no valid previous biz, both the card step and the result step
        // go back to head.
        final Biz rootBiz = isValid(preBiz) ? preBiz : head;
        final Biz bankcardBiz = getBizByCode(FenretixBizCode.ADD_BANK_CARD);
        bankcardBiz.setPrevBiz(rootBiz);

        final Biz smsBiz = getBizByCode(FenretixBizCode.CHECK_SMS);
        smsBiz.setPrevBiz(bankcardBiz);

        final Biz oemBiz = getBizByCode(FenretixBizCode.ACCESS_EVOKE_RESULT);
        // The result step goes back to the root directly, skipping the SMS and card steps.
        oemBiz.setPrevBiz(rootBiz);
    }
}
