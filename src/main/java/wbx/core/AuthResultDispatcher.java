/*
 * Fans out the result of an auth or payment flow to every listener still registered, on the UI
 * thread. Listeners are kept as soft references in one list guarded by a fair read/write lock.
 * registerListener and unregisterListener take the write lock and rebuild the list. onAuthResult
 * takes the read lock, records a tracking point, shows a toast in debug builds, then snapshots the
 * live references and posts their delivery. deliverResult calls onEvokeResult and then the one
 * typed callback that matches the AuthType.
 */
package wbx.core;

import android.text.TextUtils;
import android.util.Pair;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.LockX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.interfaces.AuthType;
import com.fenretix.sdk.wepay.interfaces.OnEvokeResultListener;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.fenretix.sdk.wepay.kernel.installer.WbxInstaller;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class AuthResultDispatcher {

    // The same single dispatcher, as some callers name it.
    public static final class Holder {
        public static final AuthResultDispatcher INSTANCE = SingletonHolder.INSTANCE;
    }

    /**
     * Every holder class reads SingletonHolder.INSTANCE, so all of them, and both field names
     * here, hand out the same object.
     */
    public static final class InstanceHolder {
        public static final AuthResultDispatcher INSTANCE = SingletonHolder.INSTANCE;
        public static final AuthResultDispatcher instance = SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initializes this nested class once, on first use, so the dispatcher is built lazily
     * and only once.
     */
    public static final class SingletonHolder {
        public static final AuthResultDispatcher INSTANCE = new AuthResultDispatcher();
    }

    /**
     * Fair mode lets waiting threads take the lock roughly in arrival order, so a stream of
     * readers cannot starve a register or unregister call.
     */
    public final Lazy<ReentrantReadWriteLock> lock = new Lazy<>(() -> new ReentrantReadWriteLock(true));
    /**
     * Soft references let a listener that is never unregistered be reclaimed under memory
     * pressure. Cleared entries are dropped on add or remove and skipped on dispatch. The
     * ArrayList is not synchronized itself, so it may only be touched under the lock.
     */
    public final List<Reference<OnEvokeResultListener>> listeners = new ArrayList<>();

    /**
     * With msg "timeout" the text is the label, the status name, then ", cause:timeout". With an
     * empty or null msg the cause part is left off.
     */
    private void showResultToast(String msg, AuthType authType, Status status) {
        if (!TextUtils.isEmpty(msg)) {
            AndroidX.showToast(WbxInstaller.appContext, authType.getLabel() + ", " + status.name() + ", cause:" + msg);
        } else {
            if (TextUtils.isEmpty(msg)) {
                AndroidX.showToast(WbxInstaller.appContext, authType.getLabel() + ", " + status.name());
            }
        }
    }

    /**
     * Runs under the read lock, so the snapshot below cannot race with a concurrent add or remove.
     */
    private void dispatchResult(AuthType authType, Status status, String msg) {
        UserBehaviorTrackService.point(authType.name(), "业务执行回调", MapX.toMap(new Pair[]{new Pair<>("status", status)}), null, MapX.toMap(new Pair[]{new Pair<>("cause", msg)}));
        if (WbxSdkConstants.GlobalConfig.isDebug()) {
            AndroidX.runOnUiThread(() -> showResultToast(msg, authType, status));
        }
        // Cleared references are filtered out and the order is reversed. Since addListener
        // appends, the listener registered most recently is notified first.
        List<Reference<OnEvokeResultListener>> result = ListX.reversed(ListX.mapNotNull(listeners, item -> {
            if (item.get() == null) return null;
            return item;
        }));
        // Only the snapshot list is handed to the UI thread, so later register or unregister calls
        // do not change who receives this result.
        AndroidX.runOnUiThread(() -> {
            notifyListeners(result, authType, status, msg);
        });
    }

    /**
     * A reference can still be cleared between the snapshot and this loop. get then yields null,
     * and deliverResult returns early on a null listener.
     */
    private void notifyListeners(List<Reference<OnEvokeResultListener>> result, AuthType authType, Status status, String msg) {
        for (Reference<OnEvokeResultListener> listenerRef : result) {
            deliverResult(ObjectX.<Reference<OnEvokeResultListener>, OnEvokeResultListener>safeRun(listenerRef, Reference::get), authType, status, msg);
        }
    }

    /**
     * The caller must hold the write lock. Any existing entry for the same object (compared by
     * identity) is dropped before appending, so registering twice leaves one entry, at the end.
     */
    private void addListener(OnEvokeResultListener listener) {
        List<Reference<OnEvokeResultListener>> array = ListX.mapNotNull(listeners, value -> {
            if (value.get() == null) return null;
            return value.get() == listener ? null : value;
        });
        listeners.clear();
        listeners.addAll(array);
        listeners.add(new SoftReference<>(listener));
    }

    /**
     * The caller must hold the write lock. Removing a listener that was never added only prunes
     * cleared entries.
     */
    private void removeListener(OnEvokeResultListener listener) {
        List<Reference<OnEvokeResultListener>> array = ListX.mapNotNull(listeners, value -> {
            if (value.get() == null) return null;
            return value.get() == listener ? null : value;
        });
        listeners.clear();
        listeners.addAll(array);
    }

    /**
     * This is public and takes no lock, so it can also be used to notify a single listener
     * directly. onEvokeResult always fires first. An AuthType not in the chain gets only that
     * generic callback.
     */
    public void deliverResult(OnEvokeResultListener listener, AuthType authType, Status status, String msg) {
        if (listener == null) return;
        if (authType == null) return;
        AndroidX.runOnUiThread(() -> {
            listener.onEvokeResult(authType, status, msg);
            if (authType == AuthType.VERIFY_CERT) {
                listener.onVerifyCertResult(status, msg);
            } else if (authType == AuthType.FIRSTSET_PASSWORD) {
                listener.onFirstPasswordResult(status, msg);
            } else if (authType == AuthType.ACCESS_SAFETY) {
                listener.onAccessSafetyResult(status, msg);
            } else if (authType == AuthType.ACCESS_CARDlIST) {
                listener.onAccessCardListResult(status, msg);
            } else if (authType == AuthType.VALUE_ADDED) {
                listener.onValueAddedResult(status, msg);
            } else if (authType == AuthType.VALIDATE_PASSWORD) {
                listener.onValidatePasswordResult(status, msg);
            } else if (authType == AuthType.INSTALL_CERT) {
                listener.onInstallCerResult(status, msg);
            } else if (authType == AuthType.MANUAL_CHECK_CER) {
                listener.onManualCheckCerResult(status, msg);
            } else if (authType == AuthType.AUTO_CHECK_CER) {
                listener.onAutoCheckCerResult(status, msg);
            } else if (authType == AuthType.RECHARGE) {
                listener.onRechargeResult(status, msg);
            } else if (authType == AuthType.TRANSFER) {
                listener.onTransferResult(status, msg);
            } else if (authType == AuthType.WITHHOLDING) {
                listener.onWithholdingResult(status, msg);
            } else if (authType == AuthType.REDPACKET) {
                listener.onRedPacketResult(status, msg);
            } else if (authType == AuthType.APP_PAY) {
                listener.onAppPayResult(status, msg);
            } else if (authType == AuthType.AUTH_PERSON) {
                listener.onAuthPersonResult(status, msg);
            } else if (authType == AuthType.ACCESS_OWN_PAYCODE) {
                listener.onAccessOwnPaycodeResult(status, msg);
            }
        });
    }

    /**
     * A null listener is ignored.
     */
    public void registerListener(OnEvokeResultListener listener) {
        if (listener == null) return;
        LockX.write(lock.getValue(), () -> {
            addListener(listener);
        });
    }

    public void unregisterListener(OnEvokeResultListener listener) {
        if (listener == null) return;
        LockX.write(lock.getValue(), () -> {
            removeListener(listener);
        });
    }

    /**
     * A null authType is dropped before any tracking or toast. status and msg are passed through
     * unchecked.
     */
    public void onAuthResult(AuthType authType, Status status, String msg) {
        if (authType == null) return;
        LockX.read(lock.getValue(), () -> {
            dispatchResult(authType, status, msg);
        });
    }

}
