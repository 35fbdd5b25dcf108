/*
 * Forwards both dispatch forms to one BizObservable that it owns. Every call therefore reaches the
 * observer that BizObservable registers in its constructor. ServiceLocator keeps one instance of
 * this class under the BizDispatcher key.
 */
package wbx.core;

import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;

public final class BizDispatcherImpl implements BizDispatcher {
    /**
     * Built with this object, so the observer is added once per BizDispatcherImpl.
     */
    public final BizObservable dispatcher = new BizObservable();

    @Override
    public void dispatch(BizStream stream) {
        dispatcher.dispatch(stream);
    }

    @Override
    public void dispatch(String app, String userId, String signature, FenretixBizCode flags, String sessionId) {
        dispatcher.dispatch(app, userId, signature, flags, sessionId);
    }
}
