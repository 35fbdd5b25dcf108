/*
 * Stream whose head is a new SKIP biz with empty evoke data. The code passed in is kept only in
 * the public bizCode field, and neither hook adds any links.
 */
package wbx.core;

import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;

public final class SkipBizStream extends BizStream {

    public final FenretixBizCode bizCode;

    public SkipBizStream(FenretixBizCode bizCode) {
        super(new Biz(FenretixBizCode.SKIP, EvokeBO.empty()));
        this.bizCode = bizCode;
    }

    @Override
    public void initBizs() {
        //nothing
    }

    @Override
    public void initAdditional() {
        //nothing
    }
}
