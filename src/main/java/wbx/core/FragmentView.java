/*
 * View contract for a host that shows fragments, toggles its more button, exposes a
 * BlockerListener and opens the FreePwd dialog.
 */
package wbx.core;

import androidx.fragment.app.Fragment;

import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

@ViewAPI
public interface FragmentView extends WbxViewApi {

    void showFragment(Fragment fragment);

    void setMoreButtonVisible(boolean visible);

    BlockerListener getBlocker();

    void showFreePwdDialog();
}
