package com.fenretix.sdk.wepay.interfaces;

import android.text.SpannableStringBuilder;

import com.fenretix.sdk.wepay.core.permission.PermissionGroup;

/**
 * Host apps implement this to supply their own permission-denied hint text.
 */
@SuppressWarnings("unused")
public interface CustomPermission {
    /**
     * SDK权限被拒时弹出提示
     *
     * @param permission 被拒绝的权限
     * @return 提示文本
     */
    SpannableStringBuilder getDeniedHint(PermissionGroup permission);

    /**
     * SDK权限被拒绝且不再询问时弹出提示
     *
     * @param permission 被拒绝的权限
     * @return 提示文本
     */
    SpannableStringBuilder getNeverHint(PermissionGroup permission);
}
