/*
 * Exposes the wallet SDK to host apps as a static facade. Most setters first record a
 * behaviour-tracking point, then forward to the pay-auth provider, the UI config or the global
 * constants obtained from ServiceLocator. The evoke overloads all funnel into one method. It
 * tracks the request, checks authType, merchant, wallet and token, registers any listener with the
 * shared AuthResultDispatcher and starts the flow. A failed check is reported in the returned map
 * and, on the UI thread, to the listener. Business outcomes arrive later through listeners, and
 * getResultObject reads a softly held result.
 */
package com.fenretix.sdk.wepay.interfaces;




import com.fenretix.sdk.wepay.net.bean.ToolBarBackColorStyle;
import com.fenretix.sdk.wepay.net.bean.PayAuthType;
import com.fenretix.sdk.wepay.net.bean.Status;
import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.sdk.tracker.NetworkBehaviorTrackService;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.kernel.biz.bo.WalletPairBO;
import com.fenretix.sdk.wepay.platform.decoration.WidgetCate;
import com.fenretix.sdk.wepay.platform.decoration.WidgetDecoration;
import com.fenretix.sdk.wepay.platform.decoration.impl.WidgetDecorationImpl;
import com.fenretix.sdk.wepay.utlis.PLogUtil;
import com.fenretix.sdk.wepay.widget.LoadingTip;

import java.lang.ref.Reference;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import wbx.core.ActivityContextManager;
import wbx.core.AuthResultDispatcher;
import wbx.core.PrivateKeyStore;
import wbx.core.ServiceLocator;

public final class WalletPay {

    /**
     * Only static members are offered, so the private constructor blocks instantiation.
     */
    private WalletPay() {
    }

    /**
     * Starts with the SDK default, and setCustomPermission never replaces it with null, so
     * getCustomPermission never returns null.
     */
    private static CustomPermission sCustomPermission = new WbxSdkConstants.WbxCustomPermission();

    public static void setDebug(boolean debug) {
        ServiceLocator.getPayAuthProvider().setDebug(debug);
    }

    /**
     * @param environment 环境<br>
     *                    {@link WbxSdkConstants.Environment}
     */
    public static void setEnvironment(String environment) {
        UserBehaviorTrackService.point(null, "设置环境",
                MapX.toMap(new Pair[]{new Pair<>("environment", environment)}));
        // The string is converted to an Environment constant before being stored, so only values
        // that toEnum recognises reach the global setting.
        WbxSdkConstants.Environment env = WbxSdkConstants.Environment.toEnum(environment);
        PLogUtil.e("YOUS SETUP ENVIRONMENT: ".concat(String.valueOf(env)));
        WbxSdkConstants.INSTANCE.setEnvironment(env);
    }

    /**
     * 设置管理证书文件夹存放路径
     *
     * @param certificateDirectory 证书文件夹路径
     */
    public static void setCertificateDirectory(String certificateDirectory) {
        UserBehaviorTrackService.point(null, "设置Cer证书目录",
                MapX.toMap(new Pair[]{new Pair<>("dir", certificateDirectory)}));
        WbxSdkConstants.GlobalConfig.setCertificateDirectory(certificateDirectory);
    }


    /**
     * 设置支付密码类型
     *
     * @param authType 密码类型
     */
    public static void setDefaultValidatePasswordType(PayAuthType authType) {
        UserBehaviorTrackService.point(null, "设置确认支付默认值",
                MapX.toMap(new Pair[]{new Pair<>("type", authType)}));
        // Stored on the shared provider, so it applies to every later password confirmation until
        // it is changed.
        ServiceLocator.getPayAuthProvider().setAuthType(authType);
    }

    /**
     * 获取支付密码类型
     *
     * @return 支付密码类型
     */
    public static PayAuthType getDefaultValidatePasswordType() {
        return ServiceLocator.getPayAuthProvider().getAuthType();
    }

    /**
     * 设置是否启用随机数字键盘
     *
     * @param open 是否启用
     */
    public static void setRandomKeyboard(boolean open) {
        UserBehaviorTrackService.point(null, "设置随机数字键盘",
                MapX.toMap(new Pair[]{new Pair<>("random", open)}));
        ServiceLocator.getPayAuthProvider().setRandomKeyboard(open);
    }

    /**
     * @param enable 是否禁用敏感权限
     */
    public static void setDisableSensitivePermissions(boolean enable) {
        ServiceLocator.getPayAuthProvider().setDisableSensitivePermissions(enable);
    }

    /**
     * Get SDK version，Developer can check your SDK version
     *
     * @return SDK version
     */
    public static String getSdkVersion() {
        return ServiceLocator.getPayAuthProvider().getSdkVersion();
    }


    /**
     * Clean up wallet cache
     */
    public static void clearWalletCache() {
        UserBehaviorTrackService.point("清除钱包缓存");
        ServiceLocator.getPayAuthProvider().clearWalletCache();
    }

    /**
     * Delete certificate according to wallet ID
     *
     * @param merchantId merchant number
     * @param walletId   wallet ID
     * @return delete result
     */
    public static Map<String, Object> deleteCert(String merchantId, String walletId) {
        UserBehaviorTrackService.point(null, "删除证书",
                MapX.toMap(new Pair[]{new Pair<>("walletId", walletId)}));
        // The merchant and wallet are bundled into one WalletPairBO key, the same key type
        // isPaired uses below.
        return ServiceLocator.getPayAuthProvider().deleteCert(new WalletPairBO(merchantId, walletId));
    }


    /**
     * Add a source result callback listener
     *
     * @param listener source result callback listener
     */
    public static void addOnEvokeResultListener(OnEvokeResultListener listener) {
        // A null listener is ignored instead of being passed to the dispatcher; removal below
        // follows the same rule.
        if (listener != null) {
            AuthResultDispatcher.SingletonHolder.INSTANCE.registerListener(listener);
        }
    }

    /**
     * Remove a source result callback listener
     *
     * @param listener source result callback listener
     */
    public static void removeOnEvokeResultListener(OnEvokeResultListener listener) {
        if (listener != null) {
            AuthResultDispatcher.SingletonHolder.INSTANCE.unregisterListener(listener);
        }
    }


    /**
     * Evoke a wallet business
     *
     * @param merchantId merchant number, non-empty
     * @param walletId   Wallet ID, non-empty
     * @param token      token
     * @param authType   Source type
     * @return Return value of source
     */
    public static Map<String, Object> evoke(String merchantId, String walletId,
                                            String token, AuthType authType) {
        // Delegates with no listener, so failures are reported only in the returned map.
        return evoke(merchantId, walletId, token, authType, null);
    }

    /**
     * Evoke a wallet business
     * <p>
     * Return result through listener
     *
     * @param merchantId merchant number, non-empty
     * @param walletId   Wallet ID, non-empty
     * @param token      token
     * @param authType   Source type
     * @param listener   Callback
     */
    public static Map<String, Object> evoke(String merchantId, String walletId,
                                            String token, AuthType authType,
                                            OnEvokeResultListener listener) {
        // Delegates with no order information.
        return evoke(merchantId, walletId, token, authType, listener, null);
    }

    /**
     * @param merchantId   商户编号
     * @param walletId     钱包id
     * @param token        token
     * @param authType     source type
     * @param listener     Callback
     * @param orderInfoMap 订单信息
     */
    public static Map<String, Object> evoke(String merchantId, String walletId,
                                            String token, AuthType authType,
                                            OnEvokeResultListener listener, String orderInfoMap) {
        // Tracked before any check, so rejected calls are recorded too; the empty string stands in
        // for a null authType.
        UserBehaviorTrackService.point(ObjectX.safeRun(authType, Enum::name, ""), "期望唤起业务");
        // authType is checked first because every later failure passes it to the listener; here
        // the listener receives null as the type.
        if (authType == null) {
            return evokeHandlerOnFailure(listener, null,
                    "钱包初始化失败,检查你设置的参数是否正确");
        }
        if (TextUtils.isEmpty(merchantId)) {
            return evokeHandlerOnFailure(listener, authType,
                    "钱包初始化失败,商户编号不能为空");
        }
        if (TextUtils.isEmpty(walletId)) {
            return evokeHandlerOnFailure(listener, authType,
                    "钱包初始化失败,钱包id不能为空");
        }
        // An empty token is accepted for MANUAL_CHECK_CER, INSTALL_CERT, AUTH_PERSON and
        // ACCESS_OWN_PAYCODE. For example, evoke("m", "w", "", AUTH_PERSON) continues to
        // startAuth, while the same call with RECHARGE fails here.
        if (TextUtils.isEmpty(token)) {
            if (authType != AuthType.MANUAL_CHECK_CER
                    && authType != AuthType.INSTALL_CERT
                    && authType != AuthType.AUTH_PERSON
                    && authType != AuthType.ACCESS_OWN_PAYCODE) {
                return evokeHandlerOnFailure(listener, authType,
                        "钱包初始化失败,token不能为空");
            }
        }


        // The token is printed as is only when it is null or empty; any real value appears as
        // "***".
        if (WbxSdkConstants.GlobalConfig.isDebug()) {
            // the token is masked so it never reaches the log
            PLogUtil.i(String.format(Locale.CHINA,
                    "merchantId=%s, walletId=%s, token=%s, source=%s", merchantId, walletId,
                    TextUtils.isEmpty(token) ? token : "***", authType));
        }

        // The listener is registered before startAuth is called, so the dispatcher already holds
        // it when the flow begins.
        if (listener != null) {
            //存储一次
            AuthResultDispatcher.SingletonHolder.INSTANCE.registerListener(listener);
        }
        // The flow runs asynchronously from the caller's view; its outcome comes back through the
        // dispatcher, not through this return value.
        ServiceLocator.getPayAuthProvider().startAuth(merchantId, walletId, token, authType, orderInfoMap);
        // SUCCESS only means the checks passed and the flow was started; it says nothing about the
        // business result.
        return MapX.toMap(new Pair[]{new Pair<>("result", EvokeResultStatus.SUCCESS)});
    }

    /**
     * Shared failure path for every failed evoke check: logs the cause, notifies the listener if
     * given, and builds the failure map.
     */
    private static Map<String, Object> evokeHandlerOnFailure(
            OnEvokeResultListener listener, AuthType authType, String cause) {
        PLogUtil.e(cause);
        // Delivery is posted to the UI thread with Status.FAIL and the same cause text, so
        // listener code can touch views.
        if (listener != null) {
            AndroidX.runOnUiThread(() -> AuthResultDispatcher.SingletonHolder.INSTANCE
                    .deliverResult(listener, authType, Status.FAIL, cause));
        }
        // Callers can read "result" to get FAILED and "cause" to get the message that was logged.
        return MapX.toMap(new Pair[]{new Pair<>("result", EvokeResultStatus.FAILED),
                new Pair<>("cause", cause)});
    }


    /**
     * Get business scene results
     *
     * @return Source return results
     */
    public static Object getResultObject() {
        // The cached result is held through a Reference; the method returns null when nothing is
        // cached or the referent has been cleared.
        Reference<Object> ref = ActivityContextManager.Holder.INSTANCE.softCache.getValue();
        return ref == null ? null : ref.get();
    }

    /**
     * @return 获取无需屏幕适配的界面
     */
    public static Collection<Class<? extends Activity>> notRequiredScreenAdaptList() {
        // The provider's page classes are returned so the host can exclude them from its screen
        // adaptation.
        return ServiceLocator.getPayAuthProvider().getPageClasses();
    }


    /**
     * 设置自定义加载对话框
     *
     * @param loading 自定义对话框
     */
    public static void setCustomLoading(Class<? extends AlertDialog> loading) {
        // Only the dialog class is stored here; instances are created elsewhere from this class.
        ServiceLocator.getPayUiConfig().setDialogClass(loading);
    }

    /**
     * 隐藏加载对话框
     */
    public static void dismissLoading(Activity activity) {
        LoadingTip.getInstance().hide(activity);
    }

    /**
     * 清除事件轨迹记录 慎用
     */
    public static void clearTrackPointRecord() {
        // Both the network and the user behaviour records are cleared together.
        NetworkBehaviorTrackService.clearRecord();
        UserBehaviorTrackService.clearRecord();
    }

    /**
     * 设备编号
     *
     * @return 设备编号
     */
    public static String getDeviceNumber() {
        return PrivateKeyStore.Holder.INSTANCE.getDeviceNumber();
    }

    /**
     * 存在私钥证书
     *
     * @return true 存在证书
     */
    public static boolean existsPrivateKeyCerFile() {
        // Uses the merchant and wallet pair held by the key store and delegates to the
        // two-argument check.
        WalletPairBO bo = PrivateKeyStore.Holder.INSTANCE.getPair();
        return existsPrivateKeyCerFile(bo.getMerchantId(), bo.getWalletId());
    }

    public static boolean existsPrivateKeyCerFile(String merchantId, String walletId) {
        // A null walletId ignores merchantId and only checks whether a private key certificate
        // file can be obtained, read through isRight().
        if (walletId == null) {
            return PrivateKeyStore.Holder.INSTANCE.getPrivateKeyCerFile().isRight();
        }

        // With a walletId, the check is whether this exact merchant and wallet pair is paired in
        // the key store.
        return PrivateKeyStore.Holder.INSTANCE.isPaired(new WalletPairBO(merchantId, walletId));
    }


    /**
     * 获取自定义权限提示
     */
    public static CustomPermission getCustomPermission() {
        return sCustomPermission;
    }

    /**
     * 设置自定义权限提示，为null时忽略
     */
    public static void setCustomPermission(CustomPermission customPermission) {
        // Null is ignored, so passing null keeps the current hint provider.
        if (customPermission != null) {
            sCustomPermission = customPermission;
        }
    }

    //region 色值设置相关方法

    /**
     * Set color style
     *
     * @param widgetDecorations   widget decorate list, see {@link WidgetDecoration}
     */
    public static void setWidgetDecoration(List<WidgetDecoration> widgetDecorations){
        // Decorations are added to the UI config, not set in place of earlier ones.
        ServiceLocator.getPayUiConfig().addWidgetDecorations(widgetDecorations);
    }

    @Deprecated
    public static void setColor(String bgColor, String titleBgColor,
                                String buttonColor, String tipColor) {
        // Maps the four colours onto two decorations: bgColor and buttonColor go to BUTTON, and
        // titleBgColor and tipColor go to TITLE_BAR.
        ServiceLocator.getPayUiConfig().addWidgetDecorations(Arrays.asList(
                new WidgetDecorationImpl(WidgetCate.BUTTON, bgColor, buttonColor),
                new WidgetDecorationImpl(WidgetCate.TITLE_BAR, titleBgColor, tipColor)
        ));
    }


    /**
     * 设置返回按钮图片样式
     *
     * @param backImageRes 返回按钮样式
     */
    public static void setToolBarBackImg(ToolBarBackColorStyle backImageRes ) {
        ServiceLocator.getPayUiConfig().setToolBarStyle(backImageRes);
    }
    /**
     * 设置返回按钮图片样式
     *
     * @param backImageRes 返回按钮样式
     * @param strokeWidth  笔画宽度
     */
    public static void setToolBarBackImg(ToolBarBackColorStyle backImageRes, float strokeWidth) {
        // Same as the one-argument form, but it also passes strokeWidth to the UI config through
        // setToolBarStyleWithAlpha.
        ServiceLocator.getPayUiConfig().setToolBarStyleWithAlpha(backImageRes, strokeWidth);
    }


}
