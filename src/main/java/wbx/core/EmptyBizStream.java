/*
 * Biz stream whose link-setup hooks do nothing. It keeps only what the BizStream constructors
 * build from a head biz, from a stream code with a head, or from a stream code with evoke data.
 */
package wbx.core;

import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;

public final class EmptyBizStream extends BizStream {

    public EmptyBizStream(Biz head) {
        super(head);
    }

    public EmptyBizStream(FenretixBizCode streamCode, Biz head) {
        super(streamCode, head);
    }

    public EmptyBizStream(FenretixBizCode streamCode, EvokeBO evokeBO) {
        super(streamCode, evokeBO);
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
