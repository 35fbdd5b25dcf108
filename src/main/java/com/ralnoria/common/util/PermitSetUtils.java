package com.ralnoria.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * 权限被拒后去系统设置
 */
public class PermitSetUtils {

    /**
     * 打开本应用的系统设置页，让用户手动打开被拒的权限
     */
    public static void GoToSetting(Context context, List<String> permissions) throws NoSuchFieldException, IllegalAccessException {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
