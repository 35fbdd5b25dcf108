/*
 * Contract for starting a biz flow, either from a ready BizStream or from raw caller, signature,
 * code and session values.
 */
package wbx.core;

import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;

public interface BizDispatcher {
    void dispatch(BizStream stream);

    void dispatch(String app, String userId, String signature, FenretixBizCode flags, String sessionId);
}
