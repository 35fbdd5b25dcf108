/*
 * Declares the callbacks a card-list view exposes: setting and restoring the face-scan and
 * free-password switches, and showing person-auth state.
 */
package wbx.core;

import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

@ViewAPI
public interface CardListView extends WbxViewApi {
    void restoreFaceScanSwitch();

    void setFaceScanSwitch(boolean on);

    void setFreePasswordSwitch(boolean on);

    void showPersonAuth(boolean visible);

    void restoreFreePasswordSwitch();

    void showPersonAuthStatus(String message, boolean flag);
}
