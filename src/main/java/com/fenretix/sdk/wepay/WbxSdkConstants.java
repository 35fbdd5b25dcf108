/*
 * Holds the SDK's process-wide settings: the selected backend environment, global feature
 * switches, file-storage limits, HTTP timeout and DNS, and the permission hint texts shown to
 * users. Most settings are static Delegates holders, read and written through paired getters and
 * setters, so any caller in the process sees the latest value. The environment is kept on the
 * single INSTANCE, and changing it pushes the new value into the network singleton. The permission
 * helper builds styled Chinese hint texts per permission group, and toHintMessage joins several of
 * them into one numbered, gray message.
 */
package com.fenretix.sdk.wepay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.fenretix.sdk.wepay.core.permission.PermissionGroup;
import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.common.utils.function.Function;
import com.fenretix.common.utils.property.Delegates;
import com.fenretix.common.volley.oio.Dns;
import com.ralnoria.common.data.local.Constant;
import com.fenretix.sdk.wepay.interfaces.CustomPermission;
import com.fenretix.sdk.wepay.network.WbxNetwork;
import com.fenretix.sdk.wepay.network.WbxNetworkImpl;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import wbx.core.DnsFallbackResolver;

/**
 * A single-constant enum, so INSTANCE is created once per class loader and holds the only
 * environment state.
 */
public enum WbxSdkConstants {
    INSTANCE;

    /**
     * Starts at PRO. The listener gets the old and new values and forwards the new one to the
     * network layer only when it differs and is not null. Setting the same value again therefore
     * does no network work. The cast means getInstance must return a WbxNetworkImpl, or a
     * ClassCastException is thrown here.
     */
    private final Delegates<Environment> K_ENVIRONMENT_DELEGATE = new Delegates<>(Environment.PRO, (oldValue, newValue) -> {
        if (oldValue != newValue && newValue != null) {
            ((WbxNetworkImpl) WbxNetwork.getInstance()).setEnvironment(newValue);
        }
    });

    public Environment getEnvironment() {
        return K_ENVIRONMENT_DELEGATE.getValue();
    }

    /**
     * Any value other than PRO counts as a test environment, so DEV, QA and UAT all return true.
     */
    public boolean isTestEnvironment() {
        return this.getEnvironment() != Environment.PRO;
    }

    /**
     * Goes through the delegate, so a real change also reconfigures the network layer via the
     * listener above.
     */
    public void setEnvironment(Environment environment) {
        this.K_ENVIRONMENT_DELEGATE.setValue(environment);
    }

    /**
     * WebView 返回事件标记
     */
    public static final class WebViewFlag {
        /**
         * Key that marks wallet back events coming from a WebView.
         */
        public static final String WEB_VIEW_BACK_EVENTS = "walletEvents";
    }

    /**
     * 全局开关
     */
    public static final class GlobalConfig {
        // 是否是调试模式
        public static final Delegates<Boolean> debug = new Delegates<>(false);

        // 证书路径
        public static final Delegates<String> certificateDirectory = new Delegates<>(StringX.empty());

        // 是否允许使用简单密码
        public static final Delegates<Boolean> allowEasyPassword = new Delegates<>(true);

        /**
         * 是否禁用工具栏渐变背景圆角
         */
        public static final Delegates<Boolean> disableToolbarGradientDrawableCornerRadius = new Delegates<>(true);

        /**
         * 是否禁用敏感权限申请
         */
        public static final Delegates<Boolean> disableSensitivePermissions = new Delegates<>(false);

        // 不需要屏幕适配
        public final static Set<Class<? extends Activity>> notRequiredScreenAdapt = new HashSet<>();

        /**
         * The backing set is a HashSet, so adding a class that is already present has no effect.
         */
        public static void addNotRequiredScreenAdapt(Class<? extends Activity> cls) {
            notRequiredScreenAdapt.add(cls);
        }

        /**
         * Uses HashSet.addAll, which throws NullPointerException if classes is null.
         */
        public static void addNotRequiredScreenAdapt(Set<Class<? extends Activity>> classes) {
            notRequiredScreenAdapt.addAll(classes);
        }

        public static String getCertificateDirectory() {
            return certificateDirectory.getValue();
        }

        /**
         * Returns the live set, not a copy, so later add calls are visible through the returned
         * collection and changes made through it alter the shared set.
         */
        public static Collection<Class<? extends Activity>> getNotRequiredScreenAdaptList() {
            return notRequiredScreenAdapt;
        }

        /**
         * Unboxes the stored Boolean, so a null stored value would throw NullPointerException
         * here. The same holds for the other boolean getters.
         */
        public static boolean isAllowEasyPassword() {
            return allowEasyPassword.getValue();
        }

        public static boolean isDebug() {
            return debug.getValue();
        }

        public static boolean isDisableSensitivePermissions() {
            return disableSensitivePermissions.getValue();
        }

        public static boolean isDisableToolbarGradientDrawableCornerRadius() {
            return disableToolbarGradientDrawableCornerRadius.getValue();
        }

        public static void setAllowEasyPassword(boolean allowEasyPassword) {
            GlobalConfig.allowEasyPassword.setValue(allowEasyPassword);
        }

        public static void setCertificateDirectory(String certificateDirectory) {
            GlobalConfig.certificateDirectory.setValue(certificateDirectory);
        }

        public static void setDebug(boolean debug) {
            GlobalConfig.debug.setValue(debug);
        }

        public static void setDisableSensitivePermissions(boolean isDisableSensitivePermissions) {
            disableSensitivePermissions.setValue(isDisableSensitivePermissions);
        }

        public static void setDisableToolbarGradientDrawableCornerRadius(boolean isDisableToolbarGradientDrawableCornerRadius) {
            disableToolbarGradientDrawableCornerRadius.setValue(isDisableToolbarGradientDrawableCornerRadius);
        }

    }

    /**
     * Each constant carries its agreement and policy page addresses, in constructor order: base,
     * privacy policy, service agreement, payment code agreement, directions for use, and
     * password-free authorization agreement.
     */
    public enum Environment {
        DEV(
                "https://dev-api.wallet.example/",
                "https://dev-merchant.wallet.example/sdk/agreement/privacyPolicy.html",
                "https://dev-merchant.wallet.example/sdk/agreement/serviceAgreement.html",
                "https://dev-merchant.wallet.example/sdk/agreement/paymentCodeAgreement.html",
                "https://dev-merchant.wallet.example/sdk/agreement/directionsForUse.html",
                "https://dev-merchant.wallet.example/sdk/agreement/avoidSecretAuthorization.html"
        ),
        QA(
                "https://qa-api.wallet.example/",
                "https://qa-merchant.wallet.example/sdk/agreement/privacyPolicy.html",
                "https://qa-merchant.wallet.example/sdk/agreement/serviceAgreement.html",
                "https://qa-merchant.wallet.example/sdk/agreement/paymentCodeAgreement.html",
                "https://qa-merchant.wallet.example/sdk/agreement/directionsForUse.html",
                "https://qa-merchant.wallet.example/sdk/agreement/avoidSecretAuthorization.html"
        ),
        UAT(
                "https://uat-api.wallet.example/",
                "https://uat-merchant.wallet.example/sdk/agreement/privacyPolicy.html",
                "https://uat-merchant.wallet.example/sdk/agreement/serviceAgreement.html",
                "https://uat-merchant.wallet.example/sdk/agreement/paymentCodeAgreement.html",
                "https://uat-merchant.wallet.example/sdk/agreement/directionsForUse.html",
                "https://uat-merchant.wallet.example/sdk/agreement/avoidSecretAuthorization.html"
        ),
        PRO(
                "https://api.wallet.example/",
                "https://merchant.wallet.example/sdk/agreement/privacyPolicy.html",
                "https://merchant.wallet.example/sdk/agreement/serviceAgreement.html",
                "https://merchant.wallet.example/sdk/agreement/paymentCodeAgreement.html",
                "https://merchant.wallet.example/sdk/agreement/directionsForUse.html",
                "https://merchant.wallet.example/sdk/agreement/avoidSecretAuthorization.html"
        ),
        ;

        private final String baseUrl;
        private final String privacyPolicyUrl;
        private final String serviceAgreementUrl;
        private final String paymentCodeAgreementUrl;
        private final String directionsForUseUrl;
        private final String freePasswordAgreementUrl;

        /**
         * Maps a name to a constant case-insensitively and falls back to PRO on any failure.
         */
        public static Environment toEnum(String enumStr) {
            try {
                // Locale.ROOT keeps the upper-casing independent of the device language. For
                // example, "qa" becomes "QA" and resolves to QA.
                return Environment.valueOf(enumStr.toUpperCase(Locale.ROOT));
            } catch (Throwable e) {
                PLogUtil.w(String.format("Cannot be convert '%s' to %s enum", enumStr, Environment.class.getSimpleName()));
                return PRO;
            }
        }

        Environment(String baseUrl,
                    String privacyPolicyUrl,
                    String serviceAgreementUrl,
                    String paymentCodeAgreementUrl,
                    String directionsForUseUrl,
                    String freePasswordAgreementUrl) {
            this.baseUrl = baseUrl;
            this.privacyPolicyUrl = privacyPolicyUrl;
            this.serviceAgreementUrl = serviceAgreementUrl;
            this.paymentCodeAgreementUrl = paymentCodeAgreementUrl;
            this.directionsForUseUrl = directionsForUseUrl;
            this.freePasswordAgreementUrl = freePasswordAgreementUrl;
        }

        /** The vendor API is served at the app's host setting (goodluck.host, read by Constant), in every environment. */
        public String getBaseUrl() {
            // Built from the host setting on every call, so it reflects the current host rather
            // than anything fixed when the constant was created. A host of "h" gives "h/".
            return Constant.getInstance().getHostUrl() + "/";
        }

        public String getDirectionsForUseUrl() {
            return directionsForUseUrl;
        }

        public String getFreePasswordAgreementUrl() {
            return freePasswordAgreementUrl;
        }

        public String getPaymentCodeAgreementUrl() {
            return paymentCodeAgreementUrl;
        }

        public String getPrivacyPolicyUrl() {
            return privacyPolicyUrl;
        }

        public String getServiceAgreementUrl() {
            return serviceAgreementUrl;
        }

        /**
         * Identity comparison is enough because enum constants are singletons.
         */
        public boolean isPro() {
            return this == PRO;
        }
    }

    /**
     * File locations and the size limit for locally saved data. MAX_FILE_LENGTH is 100 * 1024 =
     * 102400.
     */
    public static final class FileConfig {

        /**
         * 保存的文件大小
         */
        public static final long MAX_FILE_LENGTH = 100 * 1024;

        public static File getImageDataFile(Context context) {
            // Resolves to an "images" folder under the app's private files directory.
            File file = new File(context.getFilesDir(), "/images/");
            // The boolean result of mkdirs is ignored. The same File is returned whether the
            // folder already existed, was just created or could not be created.
            file.mkdirs();
            return file;
        }
    }

    public static final class Http {
        /**
         * Default is 30 seconds. The second argument gets the old and new values and returns true
         * only when the new value is above 10. For example, 15 gives true and 10 gives false.
         */
        public static final Delegates<Long> timeoutSeconds = new Delegates<>(30L, (oldValue, newValue) -> newValue > 10L);
        /**
         * Starts with the fallback resolver's shared default instance.
         */
        public static final Delegates<Dns> dns = new Delegates<Dns>(DnsFallbackResolver.DEFAULT);

        /**
         * Converts the current seconds value to milliseconds. The default 30 gives 30000.
         */
        public static Long getDefaultTimeoutToMillis() {
            return TimeUnit.SECONDS.toMillis(getTimeoutSeconds());
        }

        public static Dns getDns() {
            return dns.getValue();
        }

        public static long getTimeoutSeconds() {
            return timeoutSeconds.getValue();
        }

        public static void setDns(Dns dns) {
            // A null argument is replaced with the default resolver, so this setter never stores
            // null.
            Http.dns.setValue(dns == null ? DnsFallbackResolver.DEFAULT : dns);
        }

        /**
         * The int is widened to long before it is handed to the delegate, which also runs the
         * above-10 predicate.
         */
        public static void setTimeoutSeconds(int defaultTimeoutSeconds) {
            timeoutSeconds.setValue((long) defaultTimeoutSeconds);
        }
    }

    /**
     * Supplies the text shown when a permission is denied, and when it is needed before asking.
     * Each text is a SpannableStringBuilder that bolds the permission name.
     */
    public static final class WbxCustomPermission implements CustomPermission {

        @Override
        public SpannableStringBuilder getDeniedHint(PermissionGroup permission) {
            // Each supported group follows the same four-part pattern: the permission name in
            // bold, what it is used for, the "deny and don't ask again" phrase in bold italic, and
            // the consequence.
            if (permission == PermissionGroup.CAMERA) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(AndroidX.getSpan("相机权限", new StyleSpan(Typeface.BOLD)));
                spannableStringBuilder.append("将在人像支付与认证以及OCR证件扫描相关功能中使用，选择");
                spannableStringBuilder.append(AndroidX.getSpan("拒绝(禁止)且不再询问", new StyleSpan(Typeface.BOLD_ITALIC)));
                spannableStringBuilder.append("相关功能将不再支持");
                return spannableStringBuilder;
            } else if (permission == PermissionGroup.STORAGE) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(AndroidX.getSpan("读写手机存储权限", new StyleSpan(Typeface.BOLD)));
                spannableStringBuilder.append("将在OCR文件以及其它临时文件读写相关功能中使用，选择");
                spannableStringBuilder.append(AndroidX.getSpan("拒绝(禁止)且不再询问", new StyleSpan(Typeface.BOLD_ITALIC)));
                spannableStringBuilder.append("部分功能将不再支持");
                return spannableStringBuilder;
            } else if (permission == PermissionGroup.LOCATION) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(AndroidX.getSpan("定位权限", new StyleSpan(Typeface.BOLD)));
                spannableStringBuilder.append("将在错误信息采集相关功能中使用，选择");
                spannableStringBuilder.append(AndroidX.getSpan("拒绝(禁止)且不再询问", new StyleSpan(Typeface.BOLD_ITALIC)));
                spannableStringBuilder.append("将不再获取该权限数据");
                return spannableStringBuilder;
            } else if (permission == PermissionGroup.PHONE) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(AndroidX.getSpan("获取手机信息权限", new StyleSpan(Typeface.BOLD)));
                spannableStringBuilder.append("将在错误信息采集相关功能中使用，选择");
                spannableStringBuilder.append(AndroidX.getSpan("拒绝(禁止)且不再询问", new StyleSpan(Typeface.BOLD_ITALIC)));
                spannableStringBuilder.append("将不再获取该权限数据");
                return spannableStringBuilder;
            } else if (permission == PermissionGroup.MICROPHONE) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(AndroidX.getSpan("录音权限", new StyleSpan(Typeface.BOLD)));
                spannableStringBuilder.append("将在网页收银台相关功能中使用，选择");
                spannableStringBuilder.append(AndroidX.getSpan("拒绝(禁止)且不再询问", new StyleSpan(Typeface.BOLD_ITALIC)));
                spannableStringBuilder.append("相关功能将不再支持");
                return spannableStringBuilder;
            }

            // Groups without a denied text, including SMS and DEFAULT, get null. toHintMessage
            // skips a null result.
            return null;
        }

        @Override
        public SpannableStringBuilder getNeverHint(PermissionGroup permission) {
            // Here the usage text comes first and the bold permission name last. Unlike
            // getDeniedHint, SMS is covered, and LOCATION, PHONE and MICROPHONE are not.
            if (permission == PermissionGroup.CAMERA) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("人像支付与认证以及OCR证件扫描相关功能需要使用");
                spannableStringBuilder.append(AndroidX.getSpan("相机权限", new StyleSpan(Typeface.BOLD)));
                return spannableStringBuilder;
            } else if (permission == PermissionGroup.STORAGE) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("OCR文件以及其它临时文件读写相关功能需要使用");
                spannableStringBuilder.append(AndroidX.getSpan("读写手机存储权限", new StyleSpan(Typeface.BOLD)));
                return spannableStringBuilder;
            } else if (permission == PermissionGroup.SMS) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("获取支付短信验证码需要使用");
                spannableStringBuilder.append(AndroidX.getSpan("短信权限", new StyleSpan(Typeface.BOLD)));
                return spannableStringBuilder;
            }
            // Any group not handled above returns null.
            return null;
        }

        /**
         * Joins one hint per permission, using function (typically getDeniedHint or getNeverHint)
         * to produce each hint. permission must not be null, because its size() is called without
         * a check.
         */
        public static CharSequence toHintMessage(List<PermissionGroup> permission, Function<PermissionGroup, CharSequence> function) {

            // With no function there is nothing to produce, so the result is null rather than an
            // empty text.
            if (function == null) {
                return null;
            }

            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            // i walks the whole list, while index counts only the entries actually written. This
            // keeps the numbering consecutive even when some entries are skipped.
            for (int i = 0, index = 0; i < permission.size(); i++) {
                PermissionGroup perm = permission.get(i);
                // Null entries and the DEFAULT group never produce a line.
                if (perm == null || perm == PermissionGroup.DEFAULT) {
                    continue;
                }
                CharSequence hint = function.apply(perm);
                // Catches both null and zero-length hints, so a group the function does not handle
                // leaves no number or text.
                if (TextUtils.isEmpty(hint)) {
                    continue;
                }
                // Numbering depends on the raw list size, not on how many hints are kept. For
                // example, [CAMERA, STORAGE] gives "1. …", a newline, then "2. …", while [CAMERA]
                // alone gives the bare hint with no number.
                if (permission.size() > 1) {
                    spannableString.append(String.valueOf(++index)).append(". ");
                }
                spannableString.append(hint);
                // A newline follows each written entry whose position is not the last index of the
                // list.
                if (i < permission.size() - 1) {
                    spannableString.append("\n");
                }
            }
            // Colors the whole text dark gray (#444444). This also applies when nothing was
            // appended, giving a zero-length span over an empty builder, which is still returned.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }
}
