package com.tencent.qcloud.tim.demo.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qcloud.tim.demo.DemoApplication;

/**
 * The IM login of this device: who is logged in to the IM layer, kept in preferences so that the start screen can
 * log in again by itself.
 */
public class UserInfo {

    private static final String PREFERENCES = "im_user_info";
    private static UserInfo sUserInfo;

    private final SharedPreferences preferences;

    private UserInfo(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized UserInfo getInstance() {
        if (sUserInfo == null) {
            sUserInfo = new UserInfo(DemoApplication.instance());
        }
        return sUserInfo;
    }

    public String getUserId() {
        return preferences.getString("userId", "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString("userId", userId).apply();
    }

    public String getUserSig() {
        return preferences.getString("userSig", "");
    }

    public String getName() {
        return preferences.getString("name", "");
    }

    public String getAvatar() {
        return preferences.getString("avatar", "");
    }

    public void setAutoLogin(boolean autoLogin) {
        preferences.edit().putBoolean("autoLogin", autoLogin).apply();
    }
}
