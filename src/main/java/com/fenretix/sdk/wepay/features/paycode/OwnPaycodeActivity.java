/*
 * Hosts the pay-code screen. It swaps the fragments the presenter asks for, opens the more menu
 * and acts on its result, and runs the free-password consent flow. Accepting consent first needs
 * storage and camera permissions, then launches the face-pay enable screen under request code
 * 2211. That screen's result, or a decline, is saved through the presenter. Activity hooks forward
 * to presenter methods under other names, and back press reports a cancel failure to the biz
 * result listener.
 */
package com.fenretix.sdk.wepay.features.paycode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenretix.sdk.wepay.core.permission.Permission;
import com.fenretix.sdk.wepay.core.permission.PermissionGroup;
import com.fenretix.sdk.wepay.core.permission.FenretixPermissionSettings;
import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.features.NetworkChangeCompatDelegateImpl;
import com.fenretix.sdk.wepay.features.settings.FacePayEnableProxyActivity;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.WbxBizBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxMixinActivityDelegate;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;

import java.util.Arrays;
import java.util.List;

import wbx.core.BizFailure;
import wbx.core.BlockerListener;
import wbx.core.FragmentView;
import wbx.core.OwnPaycodePresenterApi;
import wbx.core.ResultCallback;

/**
 * The pay-code screen. The presenter builds the fragment shown in fl_paycode and drives the
 * free-password agreement flow through showFreePwdDialog().
 */
@InjectPresenter(OwnPaycodePresenter.class)
@ScanField
@WbxMixinActivityDelegate(superimposeFlag = true, value = NetworkChangeCompatDelegateImpl.class)
public class OwnPaycodeActivity extends WbxBizBaseAppCompatActivity implements FragmentView, ViewX.OnClickRestrictedListener {
    @FindViewById("fl_paycode")
    private FrameLayout mPaycodeFl;
    @FindViewById("btn_more")
    private AppCompatImageButton mMoreBtn;

    /**
     * Built in the constructor and resolved on the first getBlocker() call; onDestroy disposes it.
     */
    public final Lazy<BlockerListener> delegateLazy;

    public OwnPaycodePresenterApi presenter;

    /**
     * Forwards to the presenter's onPause, just as onInitView drives presenter.onStart and the
     * activity's onStart drives presenter.onResume.
     */
    public void refresh() {
        presenter.onPause();
    }

    @Override
    public void onClickRestricted(View view) {
        if (view == mMoreBtn) {
            // Request code 1122: the bottom menu returns RESULT_OK only when its close button was
            // tapped, and onActivityResult turns that into confirmClosePaycode.
            startActivityForResult(new Intent(this, OwnPaycodeBottomDialogActivity.class), 1122);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //创建前校验bizEvoke
        getWbxBizBundleActivityDelegate().setCheckBizEvokeBoOnActivityPreCreated(biz -> biz != null && biz.getEvoke() != null);
        //设置生命周期保护控制器
        getWbxBizBundleActivityDelegate().setEnableBizProtectionOnActivityPreCreated(true);
        // The biz checks are set and the presenter is fetched before super.onCreate runs. The
        // evoke check passes only for a non-null biz whose evoke is also non-null.
        presenter = getPresenterAPI(OwnPaycodePresenterApi.class);
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the pay-code window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent while the display fragment is current drops its chosen card and marks
        // the shown code used. Nothing happens while finishing or when another fragment is shown.
        if (!isFinishing()) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(
                    mPaycodeFl.getId()
            );
            if (fragment instanceof OwnPaycodeDisplayFragment) {
                OwnPaycodeDisplayFragment f = (OwnPaycodeDisplayFragment) fragment;
                f.selectedCard.setValue(null);
                f.presenter.markPaycodeUsed();
            }
        }
    }

    public OwnPaycodeActivity() {
        // createDelegate is not called here; it runs only when getBlocker() first reads the value.
        delegateLazy = new Lazy<>(this::createDelegate);
    }

    /**
     * Reached only after permissions are granted, through requestPermissionsThen. Request code
     * 2211 and the RESULT_AUTH_30_DAY extra come back in onActivityResult.
     */
    private void onFreePwdAuthConfirmed(DialogFragment dialog, Boolean authFreePwd30) {
        dialog.dismiss();

        FacePayEnableProxyActivity.launch(
                this,
                2211,
                new Intent().putExtra("RESULT_AUTH_30_DAY", authFreePwd30)
        );
    }

    private void onFreePwdAuthDeclined(DialogFragment dialog, Boolean authFreePwd30) {
        dialog.dismiss();

        // A decline still stores the checkbox choice, but no enable screen is launched.
        presenter.saveFreePwdAuth(authFreePwd30);
    }

    private void sendExitEvent(ResultCallback event) {
        // Reports the exit as a CancelFailure tagged ACCESS_OWN_PAYCODE, with the user-exited
        // message.
        event.onFailure(new BizFailure.CancelFailure(
                FenretixBizCode.ACCESS_OWN_PAYCODE,
                getString(R.string.wbx_sdk_tip_user_exited_own_payment_code)
        ));
    }

    private void requestPermissionsThen(DialogFragment dialog, Boolean authFreePwd30) {
        // Submit handler of the consent dialog. Storage and camera must both be granted before
        // onFreePwdAuthConfirmed runs. A plain denial shows an alert, and a never-ask denial sends
        // the user to grant settings. Only the granted path dismisses the dialog here.
        FenretixPermissionSettings.INSTANCE.requestPermission(this, Arrays.asList(
                Permission.storage(),
                Permission.CAMERA
        ), () -> {
            onFreePwdAuthConfirmed(dialog, authFreePwd30);
        }, permissions -> {
            showDeniedHint(permissions);
        }, this::showNeverAskHint);
    }

    private void switchFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment f = fragmentManager.findFragmentById(mPaycodeFl.getId());
        FragmentTransaction t = fragmentManager.beginTransaction();
        // Fragments are tagged by canonical class name. An empty container gets an add. If the new
        // fragment has the same class as the current one, the transaction stays empty. Otherwise
        // the current one is hidden, and an existing fragment with the new tag is shown, or else a
        // replace removes what the container holds.
        if (f == null) {
            t.add(mPaycodeFl.getId(), fragment, fragment.getClass().getCanonicalName());
        } else if (f.getClass() != fragment.getClass()) {
            t.hide(f);
            Fragment ff = fragmentManager.findFragmentByTag(fragment.getClass().getCanonicalName());
            if (ff == null) {
                // Example: the auth fragment is current and a display fragment is requested for
                // the first time, so the tag lookup misses and this replace runs.
                t.replace(mPaycodeFl.getId(), fragment, fragment.getClass().getCanonicalName());
            } else {
                t.show(ff);
            }
        }
        // Commits even after the state is saved, in which case the change can be lost when the
        // activity is restored.
        t.commitAllowingStateLoss();
    }

    private void showDeniedHint(List<PermissionGroup> permissions) {
        // Joins the denied hint of each permission group, taken from the custom permission config,
        // into one alert message.
        CharSequence message = WbxSdkConstants.WbxCustomPermission.toHintMessage(permissions, it -> WalletPay.getCustomPermission().getDeniedHint(it));

        FenretixPermissionSettings.INSTANCE.showAlertDialog(this, message, null);
    }

    private void showNeverAskHint(List<PermissionGroup> permissions) {
        CharSequence message = WbxSdkConstants.WbxCustomPermission.toHintMessage(permissions, it -> WalletPay.getCustomPermission().getNeverHint(it));

        // A never-ask denial can only be lifted in system settings, so goGrant is used instead of
        // a plain alert.
        FenretixPermissionSettings.INSTANCE.goGrant(this, message);
    }

    private BlockerListener createDelegate() {
        return getDelegate(BlockerListener.class);
    }

    private void keepPageAndHandleResult() {
        // Posted from onInitViewData, so it can run after the activity is gone, and this check
        // skips it then. Otherwise it marks the biz page as kept and reports success to the result
        // listener.
        if (!isDestroyed()) {
            getWbxBizBundleActivityDelegate().getBiz().markKeepPage();
            //返回成功结果
            ObjectX.safeRun(getWbxBizActivityDelegate().getBizHandleResultListener(), (Consumer<ResultCallback>) ResultCallback::onSuccess);
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
        // The switch runs through the UI handler, so callers need not be on the main thread.
        AndroidX.runOnUiThread(getUIHandler(), () -> switchFragment(fragment));
    }

    @Override
    public void setMoreButtonVisible(boolean visible) {
        ViewX.visibleOrInvisible(mMoreBtn, visible);
    }

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_own_paycode;
    }

    @Override
    public BlockerListener getBlocker() {
        return delegateLazy.getValue();
    }

    @Override
    public void showFreePwdDialog() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("FREE_PWD_DIALOG");
        // A new dialog appears unless a resumed DialogFragment with this tag already exists. A
        // tagged dialog that is not resumed does not stop a second one.
        if (!(f instanceof DialogFragment) || !f.isResumed()) {
            // 弹出免密协议
            DialogFragment dialog = AuthFreePasswordWebDialog.create(
                    this,
                    this::requestPermissionsThen,
                    this::onFreePwdAuthDeclined
            );
            dialog.show(getSupportFragmentManager().beginTransaction(), "FREE_PWD_DIALOG");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1122 == requestCode && resultCode == RESULT_OK) {
            //关闭
            presenter.confirmClosePaycode();
        } else if (2211 == requestCode && resultCode == RESULT_OK) {
            // Missing result data counts as false.
            boolean authFreePwd30 = data != null && data.getBooleanExtra("RESULT_AUTH_30_DAY", false);
            presenter.saveFreePwdAuth(authFreePwd30);
            AndroidX.showToast(this, R.string.wbx_sdk_title_tip_enable_password_free_payment);
        } else if (2211 == requestCode) {
            AndroidX.showToast(
                    this,
                    R.string.wbx_sdk_tip_failed_enable_free_password,
                    Toast.LENGTH_LONG
            );
        }
    }

    @Override
    public void onBackPressed() {
        // The exit event is sent before the default back handling runs.
        ObjectX.safeRun(getWbxBizActivityDelegate().getBizHandleResultListener(), event -> {
            sendExitEvent(event);
        });
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegateLazy.dispose();
    }

    @Override
    public void onInitView() {
        super.onInitView();
        presenter.onStart();
    }

    @Override
    public void onInitViewData(Bundle savedInstanceState) {
        super.onInitViewData(savedInstanceState);
        // The keep-page step is posted to the decor view, so it runs on a later pass of the main
        // loop, after view setup has finished.
        getWbxSupportBarActivityDelegate().getLabelTextView().setText(R.string.wbx_sdk_title_own_paycode);
        //标记保留页面
        getWindow().getDecorView().post(this::keepPageAndHandleResult);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The more button takes clicks only while the activity is resumed, and onResume sets the
        // listener again.
        ViewX.setOnClickRestrictedListener(null, mMoreBtn);
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewX.setOnClickRestrictedListener(this, mMoreBtn);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity's onStart is what drives presenter.onResume.
        presenter.onResume();
    }
}
