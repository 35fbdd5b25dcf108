/*
 * Calls the current Blocker's block() when the device reports an available network, but only while
 * the bound activity is between onStart and onStop. On API 24 and up a NetworkCallback is
 * registered with ConnectivityManager; below that, a receiver listens for the connectivity
 * broadcast. The lazy holder builds the listener once per activity life, so registration and
 * unregistration act on the same object, and both holders are dropped when the activity is
 * destroyed. The activity must be stored in onActivityCreated before onActivityStarted, because
 * the ConnectivityManager is looked up through it.
 */
package com.fenretix.sdk.wepay.features;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Blocker;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxActivityLifecycleDelegateAdapter;

import wbx.core.BlockerListener;

/**
 * 网络可用时回调 {@link Blocker}：API 24 及以上使用 NetworkCallback，以下使用网络变化广播
 */
public class NetworkChangeCompatDelegateImpl extends WbxActivityLifecycleDelegateAdapter implements BlockerListener {
    public Activity activity;
    public final Lazy<ConnectivityManager> connectivityManagerLazy = new Lazy<>(this::getConnectivityManager);
    /**
     * Holds either a NetworkCallbackAdapter or a NetworkChangeReceiver, chosen by API level at
     * creation; callers cast it using the same version test.
     */
    public final Lazy<Object> networkListenerLazy = new Lazy<>(this::createNetworkListener);
    /**
     * The listener copies this field when it is created, and setBlocker passes later values on to
     * the cached listener.
     */
    public Blocker blocker;

    private ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void setBlocker(Blocker blocker) {
        this.blocker = blocker;
        // Reading the value builds the listener if it does not exist yet, so the new blocker lands
        // on the instance that is or will be registered.
        Object listener = networkListenerLazy.getValue();
        if (listener instanceof NetworkCallbackAdapter) {
            ((NetworkCallbackAdapter) listener).blocker = blocker;
        } else {
            ((NetworkChangeReceiver) listener).blocker = blocker;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        connectivityManagerLazy.dispose();
        // After the holders are disposed, a later start builds a fresh listener, which copies
        // whatever the blocker field holds at that moment.
        networkListenerLazy.dispose();
        this.activity = null;
        blocker = null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManagerLazy.getValue().registerNetworkCallback(new NetworkRequest.Builder().build(), ((NetworkCallbackAdapter) networkListenerLazy.getValue()));
        } else {
            activity.registerReceiver(((NetworkChangeReceiver) networkListenerLazy.getValue()), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManagerLazy.getValue().unregisterNetworkCallback(((NetworkCallbackAdapter) networkListenerLazy.getValue()));
        } else {
            activity.unregisterReceiver(((NetworkChangeReceiver) networkListenerLazy.getValue()));
        }
    }

    private Object createNetworkListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new NetworkCallbackAdapter(blocker);
        }

        return new NetworkChangeReceiver(blocker);
    }

    public static class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {
        /**
         * volatile because the system delivers network callbacks on its own thread, not on the
         * thread that calls setBlocker.
         */
        public volatile Blocker blocker;

        public NetworkCallbackAdapter(Blocker blocker) {
            this.blocker = blocker;
        }

        @Override
        public void onAvailable(Network network) {
            ObjectX.safeRun(blocker, Blocker::block);
        }
    }

    public static class NetworkChangeReceiver extends BroadcastReceiver {
        public Blocker blocker;

        public NetworkChangeReceiver(Blocker blocker) {
            this.blocker = blocker;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast also fires when connectivity is lost; a true extra means no network
            // remains, so block() is skipped.
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                return;
            }
            ObjectX.safeRun(blocker, Blocker::block);
        }
    }
}
