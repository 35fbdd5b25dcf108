package com.ralnoria.common.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class PreferencesHelper {

    private static final String NAME = "common_preferences";

    private static final PreferencesHelper sInstance = new PreferencesHelper();

    public static PreferencesHelper getInstance() {
        return sInstance;
    }

    private PreferencesHelper() {
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回 ""
     */
    public String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
