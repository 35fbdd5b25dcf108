package com.fenretix.sdk.wepay.utlis;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** The SIM's operator and phone number, for the network-failure reports; empty without permission. */
public final class SIMUtils {

    private SIMUtils() {
    }

    public static List<String> getProviderNameList(Context context) {
        List<String> names = new ArrayList<>();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && !TextUtils.isEmpty(tm.getSimOperatorName())) names.add(tm.getSimOperatorName());
        return names;
    }

    @SuppressWarnings("MissingPermission")
    public static String getMainPhoneNumber(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }
}
