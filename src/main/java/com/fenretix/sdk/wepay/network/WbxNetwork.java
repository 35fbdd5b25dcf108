/*
 * Contract for SDK network access: context, current OIO client, connectivity manager and
 * production flag, served by the WbxNetworkImpl singleton.
 */
package com.fenretix.sdk.wepay.network;

import android.content.Context;
import android.net.ConnectivityManager;

import com.fenretix.common.volley.oio.OIO;

public interface WbxNetwork {

    static WbxNetwork getInstance() {
        return WbxNetworkImpl.getInstance();
    }

    Context getContext();

    OIO getOIO();

    ConnectivityManager getConnectivityManager();

    boolean isPro();
}
