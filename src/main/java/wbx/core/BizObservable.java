/*
 * Turns dispatch calls into java.util.Observable notifications. Each notification goes to the
 * BizFlowDispatcher instance that the constructor adds as an observer. A ready stream is passed on
 * as it is. The raw form first wraps its values into a one-biz stream.
 */
package wbx.core;

import android.text.TextUtils;

import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.WalletPairBO;

import java.util.Observable;

public class BizObservable extends Observable implements BizDispatcher {

    public BizObservable() {
        addObserver(BizFlowDispatcher.getInstance());
    }

    @Override
    public void dispatch(BizStream stream) {
        // Observable only notifies after setChanged, and notifyObservers clears the flag again.
        // Without this call the stream would be silently dropped.
        setChanged();
        notifyObservers(stream);
    }

    @Override
    public void dispatch(final String app, final String userId, final String signature,
                         final FenretixBizCode flags,
                         final String sessionId) {
        // Builds a WalletPairBO from app and userId, an EvokeBO around it, a single Biz with that
        // EvokeBO, and an EmptyBizStream around that Biz. If sessionId is null or empty,
        // WalletSessionManager supplies a fresh id.
        BizStream tempTask = new EmptyBizStream(flags, new Biz(flags, new EvokeBO(
                new WalletPairBO(app, userId), signature, TextUtils.isEmpty(sessionId) ?
                WalletSessionManager.generateId() : sessionId)));
        setChanged();
        notifyObservers(tempTask);
    }
}
