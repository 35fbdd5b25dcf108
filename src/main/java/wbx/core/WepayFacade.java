/*
 * Implements PayAuthProvider and is registered in ServiceLocator. It holds the cashier auth type
 * and a random-keyboard flag in Delegates fields and lists the SDK's own Activity classes. Other
 * calls are forwarded. startAuth goes to the BizDispatcher from ServiceLocator, certificate and
 * session calls go to PrivateKeyStore's holder instance, and the debug and sensitive-permission
 * flags go to WbxSdkConstants.GlobalConfig. The auth type starts as PAY_PASSWORD. Its Delegates
 * check is true only when the new value differs from the old one and is not UNKNOWN. For example,
 * PAY_PASSWORD to UNKNOWN gives false.
 */
package wbx.core;


import wbx.core.PrivateKeyStore;
import android.app.Activity;

import com.fenretix.sdk.wepay.core.permission.FenretixPermissionActivity;
import com.fenretix.common.utils.property.Delegates;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.features.WbxResultActivity;
import com.fenretix.sdk.wepay.features.WbxWebActivity;
import com.fenretix.sdk.wepay.features.auth.AuthPersonPortraitActivity;
import com.fenretix.sdk.wepay.features.auth.AuthPhoneNumberActivity;
import com.fenretix.sdk.wepay.features.auth.AuthenticationActivity;
import com.fenretix.sdk.wepay.features.bank.AddBankCardActivity;
import com.fenretix.sdk.wepay.features.bank.OwnerBankCardListActivity;
import com.fenretix.sdk.wepay.features.cert.CertDisableBottomDialogActivity;
import com.fenretix.sdk.wepay.features.cert.InstallCertActivity;
import com.fenretix.sdk.wepay.features.ocr.OcrCameraActivity;
import com.fenretix.sdk.wepay.features.ocr.OcrCameraDelegateActivity;
import com.fenretix.sdk.wepay.features.ocr.OcrIdCardUploadActivity;
import com.fenretix.sdk.wepay.features.ocr.OcrIdCardUploadResultActivity;
import com.fenretix.sdk.wepay.features.ocr.OcrSelectPhotoSourceActivity;
import com.fenretix.sdk.wepay.features.password.CheckPwdActivity;
import com.fenretix.sdk.wepay.features.password.RetrievePayPwdActivity;
import com.fenretix.sdk.wepay.features.password.SetupPwdActivity;
import com.fenretix.sdk.wepay.features.paycode.OwnPaycodeActivity;
import com.fenretix.sdk.wepay.features.paycode.OwnPaycodeBottomDialogActivity;
import com.fenretix.sdk.wepay.features.paycode.PayBarcodeLandActivity;
import com.fenretix.sdk.wepay.features.paycode.PayCardListDialogActivity;
import com.fenretix.sdk.wepay.features.paycode.PayQrcodeActivity;
import com.fenretix.sdk.wepay.features.payment.CheckoutCounterActivity;
import com.fenretix.sdk.wepay.features.sensetime.WbxSilentLivenessActivity;
import com.fenretix.sdk.wepay.features.sensetime.WbxSilentLivenessDialog;
import com.fenretix.sdk.wepay.features.settings.FacePayEnableProxyActivity;
import com.fenretix.sdk.wepay.features.settings.SecuritySettingsActivity;
import com.fenretix.sdk.wepay.features.user.UserInfoActivity;
import com.fenretix.sdk.wepay.interfaces.AuthType;
import com.fenretix.sdk.wepay.net.bean.PayAuthType;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.WalletPairBO;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class WepayFacade implements PayAuthProvider {
    // 收银台支付认证方式
    public final Delegates<PayAuthType> payAuthType = new Delegates<>(PayAuthType.PAY_PASSWORD,
            (oldVal, newVal) -> oldVal != newVal && newVal != PayAuthType.UNKNOWN);

    /**
     * Starts as false. Its check is true only when the new value differs from the current one.
     */
    public final Delegates<Boolean> randomKeyboard = new Delegates<>(false, (oldVal, newVal) -> oldVal != newVal);

    // SDK 自身的页面
    public final Set<Class<? extends Activity>> exemptActivities = new HashSet<>(Arrays.asList(
            OwnerBankCardListActivity.class,
            InstallCertActivity.class,
            CertDisableBottomDialogActivity.class,
            AuthenticationActivity.class,
            SecuritySettingsActivity.class,
            SetupPwdActivity.class,
            RetrievePayPwdActivity.class,
            CheckPwdActivity.class,
            AddBankCardActivity.class,
            AuthPhoneNumberActivity.class,
            WbxResultActivity.class,
            AuthPersonPortraitActivity.class,
            WbxSilentLivenessActivity.class,
            WbxSilentLivenessDialog.class,
            FacePayEnableProxyActivity.class,
            WbxWebActivity.class,
            OcrIdCardUploadActivity.class,
            OcrIdCardUploadResultActivity.class,
            UserInfoActivity.class,
            OcrCameraActivity.class,
            CheckoutCounterActivity.class,
            FenretixPermissionActivity.class,
            OcrSelectPhotoSourceActivity.class,
            OwnPaycodeActivity.class,
            PayBarcodeLandActivity.class,
            PayQrcodeActivity.class,
            PayCardListDialogActivity.class,
            OwnPaycodeBottomDialogActivity.class,
            OcrCameraDelegateActivity.class
    ));

    @Override
    public Map<String, Object> deleteCert(WalletPairBO walletPairBO) {
        // Deletes the given wallet's certificate through the shared session store.
        return PrivateKeyStore.Holder.INSTANCE.deleteCert(walletPairBO);
    }

    @Override
    public void clearWalletCache() {
        // Clears the session in the same PrivateKeyStore holder that deleteCert uses.
        PrivateKeyStore.Holder.INSTANCE.clearSession();
    }

    @Override
    public Collection<Class<? extends Activity>> getPageClasses() {
        // A new set is built on each call, so callers get their own collection and
        // exemptActivities is left untouched. A class found in both sources appears once.
        Set<Class<? extends Activity>> result = new HashSet<>();
        result.addAll(exemptActivities);
        // Adds the global config's list of pages that need no screen adaptation to the SDK's own
        // pages.
        result.addAll(WbxSdkConstants.GlobalConfig.getNotRequiredScreenAdaptList());
        return result;
    }

    @Override
    public void setAuthType(PayAuthType payAuthType) {
        // Goes through the Delegates check described above. Setting UNKNOWN or the current value
        // gives false.
        this.payAuthType.setValue(payAuthType);
    }

    @Override
    public void startAuth(String app, String userId, String signature, AuthType authType, String sessionId) {
        // The AuthType is mapped to a biz code before dispatch. From there BizObservable wraps the
        // values into an EmptyBizStream, and an empty sessionId gets a generated id.
        ServiceLocator.getBizDispatcher().dispatch(app, userId, signature,
                FenretixBizCode.toFenretixBizCodeByBizService(authType), sessionId);
    }

    @Override
    public void setRandomKeyboard(boolean flag) {
        // Stores the flag in randomKeyboard, which is what isRandomKeyboard returns.
        randomKeyboard.setValue(flag);
    }

    @Override
    public String getSdkVersion() {
        // Fixed string, not read from any config.
        return "1.1.10";
    }

    @Override
    public void setDisableSensitivePermissions(boolean flag) {
        // Written straight into the SDK's global config. This object keeps no copy.
        WbxSdkConstants.GlobalConfig.setDisableSensitivePermissions(flag);
    }

    @Override
    public void setDebug(boolean debug) {
        // Same as above: the flag lives only in GlobalConfig.
        WbxSdkConstants.GlobalConfig.setDebug(debug);
    }

    @Override
    public Boolean isRandomKeyboard() {
        // Reads the value stored by setRandomKeyboard. The default is false.
        return randomKeyboard.getValue();
    }

    @Override
    public PayAuthType getAuthType() {
        // Returns the current auth type, which is PAY_PASSWORD until a different value is stored.
        return payAuthType.getValue();
    }
}
