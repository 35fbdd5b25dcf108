/*
 * Chains five steps forward: find pay password, then add bank card, then check SMS, then set up
 * pay password, then the evoke result. initAdditional then sets back links. The card step returns
 * to the head, the SMS step returns to the card step, and both the password setup step and the
 * result step return to a shared root.
 */
package wbx.core;

import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;

public final class FindPayPasswordStream extends BizStream {

    public FindPayPasswordStream(EvokeBO evokeBO) {
        super(FenretixBizCode.FIND_PAY_PASSWORD, evokeBO);
    }

    @Override
    public void initBizs() {
        final Biz headBiz = findHead();
        final Biz bankcardBiz = getBizByCode(FenretixBizCode.ADD_BANK_CARD);
        headBiz.setNextBiz(bankcardBiz);

        final Biz smsBiz = getBizByCode(FenretixBizCode.CHECK_SMS);
        bankcardBiz.setNextBiz(smsBiz);
        smsBiz.setNextBiz(getBizByCode(FenretixBizCode.SETUP_PAY_PASSWORD));
        getBizByCode(FenretixBizCode.SETUP_PAY_PASSWORD).setNextBiz(getBizByCode(FenretixBizCode.ACCESS_EVOKE_RESULT));
    }

    @Override
    public void initAdditional() {
        final Biz headBiz = findHead();
        final Biz preBiz = headBiz.getPrevBiz();
        // The root is the head's previous biz when isValid accepts it, or else the head field.
        final Biz rootBiz = isValid(preBiz) ? preBiz : head;
        final Biz bankcardBiz = getBizByCode(FenretixBizCode.ADD_BANK_CARD);
        // The card step goes back to the head itself and not to rootBiz. CheckPasswordStream uses
        // rootBiz for the same link.
        bankcardBiz.setPrevBiz(headBiz);

        final Biz smsBiz = getBizByCode(FenretixBizCode.CHECK_SMS);
        smsBiz.setPrevBiz(bankcardBiz);

        final Biz setupBiz = getBizByCode(FenretixBizCode.SETUP_PAY_PASSWORD);
        // Going back from the password setup step skips the SMS and card steps and lands on the
        // root.
        setupBiz.setPrevBiz(rootBiz);

        final Biz oemBiz = getBizByCode(FenretixBizCode.ACCESS_EVOKE_RESULT);
        // The result step also goes back to the root.
        oemBiz.setPrevBiz(rootBiz);
    }
}
