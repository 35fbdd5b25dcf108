/*
 * Starts the FMAgent SDK in production mode for an activity and passes each event string it
 * reports to an Aqtdlisten. When the stored "isReadPrivacy" flag is true, it first asks for
 * runtime permissions through AndPermission and initialises only once they are granted. The
 * permission set differs between Android 11 (API 30) and above and older versions. On denial it
 * shows a toast and opens the app's settings page. When the flag is false it initialises at once,
 * and any exception from initialisation reaches the listener as an empty string.
 */
package com.tencent.qcloud.tim.demo.utils;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.util.Log;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.inter.FMCallback;

import com.ralnoria.common.R;
import com.ralnoria.common.util.PermitSetUtils;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.widget.ToastHelper;
import com.yanzhenjie.permission.AndPermission;

public class AqTdUtils {

    //同盾
    public static void isExamTd(Activity mContext, Aqtdlisten aqtdlisten) {
        // Both arguments are required; if either is null the call returns with no initialisation
        // and no callback.
        if (mContext == null || aqtdlisten == null) {
            return;
        }
        // On API 30 and above the request covers storage, both location permissions and
        // READ_PHONE_NUMBERS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//R以上
            // The flag is read with a default of false, so a missing entry takes the no-prompt
            // branch.
            if (Hawk.get("isReadPrivacy",false)){
                AndPermission.with(mContext).runtime()
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_NUMBERS)
                        .onGranted(permissions -> {
                            try {
                                // The listener receives each event string from onEvent unchanged,
                                // and the same string is also logged.
                                FMAgent.initWithCallback(mContext, FMAgent.ENV_PRODUCTION, new FMCallback() {
                                    @Override
                                    public void onEvent(String event) {
                                        Log.e("msg", "数据返回" + event);
                                        aqtdlisten.getResult(event);
                                    }
                                });
                            } catch (Exception ex) {
                                // An empty string stands for a failed initialisation, so callers
                                // can't tell it from an empty event.
                                aqtdlisten.getResult("");
                            }
                        })
                        .onDenied(permissions -> {
                            // On denial the listener is never called. Reflection errors from the
                            // settings helper are only printed, so the user may see the toast and
                            // stay on the current screen.
                            ToastHelper.show(mContext, R.string.permission_apply_fail);
                            try {
                                PermitSetUtils.GoToSetting(mContext,permissions);
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        })
                        .start();
            }else {
                // Without the flag, initialisation runs immediately with no permission prompt.
                try {
                    FMAgent.initWithCallback(mContext, FMAgent.ENV_PRODUCTION, new FMCallback() {
                        @Override
                        public void onEvent(String event) {
                            Log.e("msg", "数据返回" + event);
                            aqtdlisten.getResult(event);
                        }
                    });
                } catch (Exception ex) {
                    aqtdlisten.getResult("");
                }
            }
        } else {
            // Below API 30 the same flow applies, but only READ_PHONE_STATE and storage are
            // requested.
            if (Hawk.get("isReadPrivacy",false)){
                AndPermission.with(mContext).runtime()
                        .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted(permissions -> {
                            try {
                                FMAgent.initWithCallback(mContext, FMAgent.ENV_PRODUCTION, new FMCallback() {
                                    @Override
                                    public void onEvent(String event) {
                                        Log.e("msg", "数据返回" + event);
                                        aqtdlisten.getResult(event);
                                    }
                                });
                            } catch (Exception ex) {
                                aqtdlisten.getResult("");
                            }
                        })
                        .onDenied(permissions -> {
                            ToastHelper.show(mContext, R.string.permission_apply_fail);
                            try {
                                PermitSetUtils.GoToSetting(mContext,permissions);
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        })
                        .start();
            }else {
                try {
                    FMAgent.initWithCallback(mContext, FMAgent.ENV_PRODUCTION, new FMCallback() {
                        @Override
                        public void onEvent(String event) {
                            Log.e("msg", "数据返回" + event);
                            aqtdlisten.getResult(event);
                        }
                    });
                } catch (Exception ex) {
                    aqtdlisten.getResult("");
                }
            }

        }
    }
}
