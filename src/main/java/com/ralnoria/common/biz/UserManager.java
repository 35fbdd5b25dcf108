/*
 * Singleton that keeps the current UserResponse in memory and persists it as Gson JSON in
 * preferences under key_user. Reads load it lazily from preferences on the first call, saving
 * updates both copies, and removing clears both.
 */
package com.ralnoria.common.biz;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.PreferencesHelper;

/**
 * 用户数据
 */
public class UserManager {

    private static final String KEY_USER = "key_user";
    private UserResponse userResponse;

    private static final UserManager ourInstance = new UserManager();

    public static UserManager getInstance() {
        return ourInstance;
    }

    private UserManager() {
    }

    /**
     * Returns null when nothing is stored; after the first load, the cached object is returned
     * without reading preferences again.
     */
    public UserResponse getUserResponse(Context context) {
        if (userResponse == null) {
            String login = PreferencesHelper.getInstance().getString(context, KEY_USER);
            if (!TextUtils.isEmpty(login)) {
                userResponse = new Gson().fromJson(login, UserResponse.class);
            }
        }
        return userResponse;
    }

    public void saveUserResponse(Context context, UserResponse userResponse) {
        this.userResponse = userResponse;
        String json = new Gson().toJson(userResponse);
        PreferencesHelper.getInstance().setString(context, KEY_USER, json);
    }

    public void removeUserResponse(Context context) {
        this.userResponse = null;
        PreferencesHelper.getInstance().remove(context, KEY_USER);
    }

}
