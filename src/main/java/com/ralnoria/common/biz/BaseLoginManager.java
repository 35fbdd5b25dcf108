/*
 * Singleton that keeps the current LoginResponse in memory and persists it as Gson JSON in
 * preferences under key_login. Reads load it lazily from preferences the first time. Saving also
 * stores the access token under a separate "token" key. Removing clears only the memory copy and
 * key_login.
 */
package com.ralnoria.common.biz;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralnoria.common.data.response.LoginResponse;
import com.ralnoria.common.widget.PreferencesHelper;

/**
 * 用户数据
 */
public class BaseLoginManager {

    private static final String KEY_LOGIN = "key_login";
    private LoginResponse loginResponse;

    private static final BaseLoginManager ourInstance = new BaseLoginManager();

    public static BaseLoginManager getInstance() {
        return ourInstance;
    }

    private BaseLoginManager() {
    }

    /**
     * Returns null when nothing is stored; once cached, preferences are not read again until
     * removeLoginResponse clears the field.
     */
    public LoginResponse getLoginResponse(Context context) {
        if (loginResponse == null) {
            String login = PreferencesHelper.getInstance().getString(context, KEY_LOGIN);
            if (!TextUtils.isEmpty(login)) {
                loginResponse = new Gson().fromJson(login, LoginResponse.class);
            }
        }
        return loginResponse;
    }

    public void saveLoginResponse(Context context, LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
        String json = new Gson().toJson(loginResponse);
        PreferencesHelper.getInstance().setString(context, KEY_LOGIN, json);
        // Dereferences loginResponse, so a null argument throws here, after the field and JSON
        // have already been written.
        PreferencesHelper.getInstance().setString(context, "token", loginResponse.getAccessToken());
    }

    public void removeLoginResponse(Context context) {
        this.loginResponse = null;
        PreferencesHelper.getInstance().remove(context, KEY_LOGIN);
    }

    /**
     * Takes the token from the cached or stored response, not from the separate "token" key.
     */
    public String getToken(Context context) {
        LoginResponse login = getLoginResponse(context);
        if (login == null) {
            return null;
        }
        return login.getAccessToken();
    }

}
