/*
 * Shows wallet security options read from the WalletSafetyBean carried by the current biz. It
 * offers two switches, face-scan pay and password-free pay, plus rows that dispatch biz streams.
 * Each switch keeps its state in a Delegates value whose change callback copies it onto the Switch
 * view, and a second flag blocks new toggles while an open is pending. Turning a switch on first
 * requests storage and camera permissions, then launches FacePayEnableProxyActivity with code 2727
 * or 2728; onActivityResult applies the outcome. Turning a switch off goes to the presenter, which
 * reports back through the CardListView methods.
 */
package com.fenretix.sdk.wepay.features.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.fenretix.sdk.wepay.core.permission.Permission;
import com.fenretix.sdk.wepay.core.permission.PermissionGroup;
import com.fenretix.sdk.wepay.core.permission.FenretixPermissionSettings;
import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.function.Blocker;
import com.fenretix.common.utils.property.Delegates;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.domain.bean.WalletSafetyBean;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.core.meta.CertStatus;
import com.fenretix.sdk.wepay.kernel.biz.bo.CheckPasswordType;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.WbxBizBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;
import com.fenretix.sdk.wepay.widget.LoadingTip;

import java.util.Arrays;
import java.util.List;

import wbx.core.BizFailure;
import wbx.core.CardListView;
import wbx.core.CertVerifyStream;
import wbx.core.ModifyPayPasswordStream;
import wbx.core.EmptyBizStream;
import wbx.core.FindPayPasswordStream;
import wbx.core.ScreenPresenter;
import wbx.core.ServiceLocator;

@InjectPresenter(SecuritySettingsPresenter.class)
@ScanField
public class SecuritySettingsActivity extends WbxBizBaseAppCompatActivity implements
        CardListView, ViewX.OnClickRestrictedListener, CompoundButton.OnCheckedChangeListener {
    @FindViewById("rl_user_info")
    private RelativeLayout mUserInfoRl;
    @FindViewById("personAuthLL")
    private LinearLayout mPersonAuthLl;
    @FindViewById("personAuthLeftArrowImg")
    private ImageView mPersonAuthLeftArrowImg;
    @FindViewById("personAuthStatusLabel")
    private TextView mPersonAuthStatusLabelTv;
    @FindViewById("rl_modify")
    private RelativeLayout mModifyPayPwdRl;
    @FindViewById("rl_find")
    private RelativeLayout mRetrievePayPwdRl;
    @FindViewById("rl_certificate")
    private RelativeLayout mCertRl;
    @FindViewById("rl_face_switch")
    private RelativeLayout mScanFacePaySwitchRl;
    @FindViewById("switch_face")
    private Switch mScanFacePaySwitch;
    @FindViewById("free_pwd_pay_switch")
    private Switch mFreePwdPaySwitch;
    @FindViewById("rl_free_pwd_pay_switch")
    private RelativeLayout mFreePwdPaySwitchRl;
    /**
     * Holds the stored face-scan state; each assignment runs updateFaceScanSwitch, which calls
     * setChecked with the new value.
     */
    public final Delegates<Boolean> faceScanSwitch = new Delegates<>(false,
            this::updateFaceScanSwitch);
    /**
     * False while a face-scan open is in progress; onCheckedChanged then rejects further presses
     * on that switch.
     */
    public final Delegates<Boolean> faceScanEnabled = new Delegates<>(true);
    public final Delegates<Boolean> freePasswordSwitch = new Delegates<>(false,
            this::updateFreePasswordSwitch);
    public final Delegates<Boolean> freePasswordEnabled = new Delegates<>(true);
    public ScreenPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen opens only when the biz carries an evoke with plusBO and walletSafe, because
        // refreshWalletSafe dereferences that chain without null checks.
        getWbxBizBundleActivityDelegate().setCheckBizEvokeBoOnActivityPreCreated(biz -> biz != null && biz.getEvoke() != null
                && biz.getEvoke().getPlusBO() != null && biz.getEvoke().getPlusBO().getWalletSafe() != null);
        getWbxBizBundleActivityDelegate().setEnableBizProtectionOnActivityPreCreated(true);
        // The presenter is fetched before super.onCreate, so it is available to every callback
        // that follows.
        presenter = this.getPresenterAPI(ScreenPresenter.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_webox_setting;
    }

    @Override
    public void onInitViewData(Bundle savedInstanceState) {
        super.onInitViewData(savedInstanceState);
        getWbxSupportBarActivityDelegate().getLabelTextView().setText(R.string.wbx_sdk_title_security_settings);
        refreshWalletSafeOnUi();
        // Posted to the decor view so the biz success callback runs after view setup finishes, not
        // during it.
        getWindow().getDecorView().post(() -> notifyBizResult());
    }

    private void updateFaceScanSwitch(Boolean value, Boolean curValue) {
        mScanFacePaySwitch.setChecked(curValue);
    }

    private void updateFreePasswordSwitch(Boolean value, Boolean curValue) {
        mFreePwdPaySwitch.setChecked(curValue);
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        // Only presses by the user get through; setChecked calls made by the Delegates callbacks
        // arrive with isPressed false and are ignored.
        if (btn == null || !btn.isPressed()) return;

        if (mScanFacePaySwitch == btn) {
            if (!faceScanEnabled.getValue()) {
                restoreFaceScanSwitch();
                return;
            }

            // Example: the stored value is false and the user turns the switch on. The enabled
            // flag drops to false, the permission request starts, and the view is restored to off.
            // The switch turns on only after onActivityResult receives RESULT_OK for 2727.
            if (isChecked && !faceScanSwitch.getValue()) {
                faceScanEnabled.setValue(false);
                requestPermissions(() -> startFaceScanOpen());
                restoreFaceScanSwitch();
            } else if (!isChecked && faceScanSwitch.getValue()) {
                // Turning off needs no permission or liveness check, only the presenter call.
                presenter.closeFaceScan();
            }
        } else if (mFreePwdPaySwitch == btn) {
            if (!freePasswordEnabled.getValue()) {
                restoreFreePasswordSwitch();
                return;
            }
            if (isChecked && !freePasswordSwitch.getValue()) {
                freePasswordEnabled.setValue(false);
                requestPermissions(() -> startFreePasswordOpen());
                restoreFreePasswordSwitch();
            } else if (!isChecked && freePasswordSwitch.getValue()) {
                presenter.closeFreePassword();
            }
        }
    }

    /**
     * The rationale dialog's confirm action leads to onPermissionDeniedAndRetry with the same
     * blocker, so a granted retry still launches the pending open.
     */
    private void showPermissionRationale(Blocker blocker, List<PermissionGroup> permissions) {
        getWbxFailureHandlerActivityDelegate().handlerLoading(true);
        FenretixPermissionSettings.INSTANCE.showAlertDialog(this,
                WbxSdkConstants.WbxCustomPermission.toHintMessage(permissions,
                        permission -> WalletPay.getCustomPermission().getDeniedHint(permission)),
                ()->{
                    onPermissionDeniedAndRetry(blocker);
                });
    }

    /**
     * Both enabled flags are reset whichever switch started the request, since the blocker does
     * not record its switch.
     */
    private void onPermissionDeniedAndRetry(Blocker blocker) {
        requestPermissions(blocker);
        getWbxFailureHandlerActivityDelegate().handlerLoading(false);
        faceScanEnabled.setValue(true);
        freePasswordEnabled.setValue(true);
    }

    /**
     * The third requestPermission callback sends the user to grant the permissions, using the
     * denied-hint text. The flags are reset so either switch can be pressed again.
     */
    private void onPermissionDenied(final List<PermissionGroup> permissions) {
        getWbxFailureHandlerActivityDelegate().handlerLoading(false);
        FenretixPermissionSettings.INSTANCE.goGrant(this, WbxSdkConstants.WbxCustomPermission.toHintMessage(permissions,
                permission -> WalletPay.getCustomPermission().getDeniedHint(permission)));
        faceScanEnabled.setValue(true);
        freePasswordEnabled.setValue(true);
    }

    /**
     * The blocker runs only after loading is cleared; in practice it is startFaceScanOpen or
     * startFreePasswordOpen.
     */
    private void onPermissionGranted(Blocker blocker) {
        getWbxFailureHandlerActivityDelegate().handlerLoading(false);
        blocker.block();
    }

    public final void requestPermissions(Blocker blocker) {
        // Both switches request storage and camera together, as one list.
        FenretixPermissionSettings.INSTANCE.requestPermission(this, Arrays.asList(
                Permission.storage(), Permission.CAMERA),
                () -> {
                    onPermissionGranted(blocker);
                },
                permissions -> {
                    showPermissionRationale(blocker, permissions);
                },
                permissions -> {
                    onPermissionDenied(permissions);
                });
    }

    private void startFreePasswordOpen() {
        FacePayEnableProxyActivity.launch(this, 2728, null);
    }

    private void startFaceScanOpen() {
        FacePayEnableProxyActivity.launch(this, 2727, null);
    }

    /**
     * Example: code 2728 with -4 and FAILURE_KEEP false gives isFailure false, so the switch turns
     * off with the close-success toast. -4 with null data counts as a failure, and the switch
     * keeps its value. RESULT_CANCELED matches no branch. Every result, even one with an unrelated
     * code, re-enables both switches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (2727 == requestCode && Activity.RESULT_OK == resultCode) {
            onFaceScanOpenSuccess();
        } else if (2727 == requestCode && -4 == resultCode) {
            onFaceScanCloseResult(data == null || data.getBooleanExtra("FAILURE_KEEP", false));
        } else if (2728 == requestCode && Activity.RESULT_OK == resultCode) {
            onFreePasswordOpenSuccess();
        } else if (2728 == requestCode && -4 == resultCode) {
            onFreePasswordCloseResult(data == null || data.getBooleanExtra("FAILURE_KEEP", false));
        }

        faceScanEnabled.setValue(true);
        freePasswordEnabled.setValue(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent may come from a dispatched stream returning here, so the loading tip is
        // hidden and switches and auth status are re-read.
        LoadingTip.getInstance().hide(this);
        refreshWalletSafeOnUi();
        presenter.queryPersonAuthStatus();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.queryPersonAuthStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached only while resumed. Changes made in onActivityResult, which runs
        // before onResume, therefore never reach onCheckedChanged.
        mScanFacePaySwitch.setOnCheckedChangeListener(this);
        mFreePwdPaySwitch.setOnCheckedChangeListener(this);
        ViewX.setOnClickRestrictedListener(this, mUserInfoRl, mPersonAuthLl, mModifyPayPwdRl,
                mRetrievePayPwdRl, mCertRl);
    }

    @Override
    public void onPause() {
        super.onPause();
        mScanFacePaySwitch.setOnCheckedChangeListener(null);
        mFreePwdPaySwitch.setOnCheckedChangeListener(null);
        ViewX.setOnClickRestrictedListener(null, mUserInfoRl, mPersonAuthLl, mModifyPayPwdRl,
                mRetrievePayPwdRl, mCertRl);
    }

    @Override
    public void restoreFaceScanSwitch() {
        // Re-assigns the stored value through the delegate rather than touching the Switch, so any
        // reset of the view goes through updateFaceScanSwitch.
        faceScanSwitch.setValue(faceScanSwitch.getValue());
    }

    @Override
    public void restoreFreePasswordSwitch() {
        freePasswordSwitch.setValue(freePasswordSwitch.getValue());
    }

    @Override
    public void setFreePasswordSwitch(boolean on) {
        freePasswordSwitch.setValue(on);
    }

    @Override
    public void showPersonAuth(boolean visible) {
        // Goes through the UI handler, so callers need not be on the main thread.
        AndroidX.runOnUiThread(getUIHandler(), () -> {
            setPersonAuthVisible(visible);
        });
    }

    @Override
    public void setFaceScanSwitch(boolean visible) {
        // Writes the stored state, which the delegate callback copies onto the Switch.
        faceScanSwitch.setValue(visible);
    }

    @Override
    public void showPersonAuthStatus(String message, boolean completely) {
        AndroidX.runOnUiThread(getUIHandler(), () -> {
            applyPersonAuthStatus(message, completely);
        });
    }

    @Override
    public void onClickRestricted(View view) {
        // No row acts while the support-bar delegate disallows biz access.
        if (!getWbxSupportBarActivityDelegate().isAllowBizAccessing()) return;

        if (view == mUserInfoRl) {
            getWbxFailureHandlerActivityDelegate().handlerLoading(true);
            // Every row copies the current evoke with noneTokenBiz set to true and adds its own
            // row-specific keys.
            EvokeBO evokeBO = getWbxBizBundleActivityDelegate().getBiz().getEvoke()
                    .copy(MapX.toMap(new Pair<>("noneTokenBiz", true)));
            Biz biz = new Biz(FenretixBizCode.USER_INFO, evokeBO).markKeepPage();
            BizStream stream = new EmptyBizStream(biz);
            // The user-info, modify and find streams set active to false; the person-auth and
            // certificate streams leave active unchanged.
            stream.active = false;
            ServiceLocator.getBizDispatcher().dispatch(stream);
        } else if (view == mPersonAuthLl) {
            // When face auth is not enabled, only a toast built from
            // BizFailure.PersonAuthSuccess is shown and nothing is dispatched.
            if (!presenter.isFaceAuthEnabled()) {
                AndroidX.showToast(this, new BizFailure.PersonAuthSuccess("人像认证通过").getCause(),
                        Toast.LENGTH_LONG);

                return;
            }

            getWbxFailureHandlerActivityDelegate().handlerLoading(true);
            EvokeBO evokeBO = getWbxBizBundleActivityDelegate().getBiz().getEvoke()
                    .copy(MapX.toMap(new Pair<>("noneTokenBiz", true)));
            BizStream stream = new EmptyBizStream(FenretixBizCode.AUTH_PERSON, evokeBO);
            stream.activityClass = this.getClass();
            ServiceLocator.getBizDispatcher().dispatch(stream);
        } else if (view == mModifyPayPwdRl) {
            getWbxFailureHandlerActivityDelegate().handlerLoading(true);
            EvokeBO evokeBO = getWbxBizBundleActivityDelegate().getBiz().getEvoke()
                    .copy(MapX.toMap(new Pair<>("checkPwdType",
                                    CheckPasswordType.MODIFY_PAYMENT_PASSWORD),
                            new Pair<>("noneTokenBiz", true)));
            BizStream stream = new ModifyPayPasswordStream(evokeBO);
            stream.activityClass = this.getClass();
            stream.active = false;
            ServiceLocator.getBizDispatcher().dispatch(stream);
        } else if (view == mRetrievePayPwdRl) {
            getWbxFailureHandlerActivityDelegate().handlerLoading(true);
            EvokeBO evokeBO = getWbxBizBundleActivityDelegate().getBiz().getEvoke()
                    .copy(MapX.toMap(new Pair<>("checkPwdType",
                                    CheckPasswordType.FORGET_PAYMENT_PASSWORD),
                            new Pair<>("noneTokenBiz", true)));
            BizStream stream = new FindPayPasswordStream(evokeBO);
            stream.activityClass = this.getClass();
            stream.active = false;
            ServiceLocator.getBizDispatcher().dispatch(stream);
        } else if (view == mCertRl) {
            getWbxFailureHandlerActivityDelegate().handlerLoading(true);
            EvokeBO evokeBO = getWbxBizBundleActivityDelegate().getBiz().getEvoke()
                    .copy(MapX.toMap(new Pair<>("certStatus",
                                    CertStatus.UPDATE),
                            new Pair<>("noneTokenBiz", true)));
            BizStream stream = new CertVerifyStream(evokeBO);
            stream.activityClass = this.getClass();
            ServiceLocator.getBizDispatcher().dispatch(stream);
        }
    }

    @Override
    public void onBackPressed() {
        // The cancel failure is reported under ACCESS_SAFETY before super.onBackPressed closes the
        // screen.
        getWbxBizActivityDelegate().getBizHandleResultListener()
                .onFailure(new BizFailure.CancelFailure(FenretixBizCode.ACCESS_SAFETY,
                        getString(R.string.wbx_sdk_biz_callback_result_user_cancelled)));
        super.onBackPressed();
    }

    public void onFreePasswordOpenSuccess() {
        freePasswordEnabled.setValue(true);
        // The enabled flag is set before the switch value, so the view update does not happen
        // while toggles are still blocked.
        freePasswordSwitch.setValue(true);
        AndroidX.showToast(this, R.string.wbx_sdk_title_tip_open_success,
                Toast.LENGTH_LONG);
    }

    public void onFreePasswordCloseResult(boolean isFailure) {
        freePasswordEnabled.setValue(true);

        // Only isFailure false turns the switch off and shows the close-success toast; true leaves
        // the state untouched, without a toast.
        if (!isFailure) {
            freePasswordSwitch.setValue(false);
            AndroidX.showToast(this, R.string.wbx_sdk_title_tip_close_success,
                    Toast.LENGTH_LONG);
        }
    }

    public void onFaceScanOpenSuccess() {
        faceScanEnabled.setValue(true);
        faceScanSwitch.setValue(true);
        AndroidX.showToast(this, R.string.wbx_sdk_title_tip_open_success,
                Toast.LENGTH_LONG);
    }

    public void onFaceScanCloseResult(boolean isFailure) {
        faceScanEnabled.setValue(true);

        if (!isFailure) {
            faceScanSwitch.setValue(false);
            AndroidX.showToast(this, R.string.wbx_sdk_title_tip_close_success,
                    Toast.LENGTH_LONG);
        }
    }

    private void refreshWalletSafe() {
        WalletSafetyBean safetyBean = getWbxBizBundleActivityDelegate().getBiz()
                .getEvoke().getPlusBO().getWalletSafe();
        // A row is hidden when its feature is not enabled, but its switch value is still loaded.
        ViewX.visibleOrGone(mScanFacePaySwitchRl, safetyBean.enableFaceScan());
        faceScanSwitch.setValue(safetyBean.switchFaceScan());
        ViewX.visibleOrGone(mFreePwdPaySwitchRl, safetyBean.enableFreePassword());
        freePasswordSwitch.setValue(safetyBean.switchFreePassword());
    }

    public final void refreshWalletSafeOnUi() {
        AndroidX.runOnUiThread(getUIHandler(), () -> refreshWalletSafe());
    }

    private void applyPersonAuthStatus(String message, boolean hidePrefix) {
        mPersonAuthStatusLabelTv.setText(message);
        // true shows the arrow next to the auth status text; false hides it.
        ViewX.visibleOrGone(mPersonAuthLeftArrowImg, hidePrefix);
    }

    private void setPersonAuthVisible(boolean visibleIfTrue) {
        ViewX.visibleOrGone(mPersonAuthLl, visibleIfTrue);
    }

    private void notifyBizResult() {
        // The posted runnable can run after the activity is gone, so the biz is marked and success
        // is reported only while the activity is not destroyed.
        if (!isDestroyed()) {
            getWbxBizBundleActivityDelegate().getBiz().markKeepPage();
            ObjectX.safeRun(getWbxBizActivityDelegate().getBizHandleResultListener(),
                    callback -> {
                        callback.onSuccess();
                    });
        }
    }
}
