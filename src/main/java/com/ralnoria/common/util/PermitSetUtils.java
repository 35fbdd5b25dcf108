package com.ralnoria.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * 权限被拒后打开本应用的设置页，让用户手动开启
 */
public class PermitSetUtils {

    public static void GoToSetting(Context context, List<String> permissions) throws NoSuchFieldException, IllegalAccessException {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
