/*
 * Singleton that caches the app's ConfigureResponse, saving it as JSON in preferences under
 * key_configure and loading it lazily from there. getWxAppId picks a WeChat app id out of that
 * config for the share flow (type 0) or the login flow (type 1). It uses the application context,
 * so callers pass no Context.
 */
package com.ralnoria.common.biz;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.data.response.ConfigureResponse;
import com.ralnoria.common.widget.PreferencesHelper;

public class ConfigureManager {
    private static final ConfigureManager ourInstance = new ConfigureManager();
    private ConfigureResponse mConfigureResponse;
    private static final String KEY = "key_configure";

    public static ConfigureManager getInstance() {
        return ourInstance;
    }

    private ConfigureManager() {
    }

    public void saveConfigure(Context context, ConfigureResponse configureResponse) {
        mConfigureResponse = configureResponse;
        String json = GsonUtils.toJson(configureResponse);
        PreferencesHelper.getInstance().setString(context, KEY, json);
    }

    /**
     * Returns null when nothing has been saved; after the first successful load, the in-memory
     * copy is always used.
     */
    private ConfigureResponse getConfigureResponse(Context context) {
        if (mConfigureResponse == null) {
            String config = PreferencesHelper.getInstance().getString(context, KEY);
            if (!TextUtils.isEmpty(config)) {
                mConfigureResponse = GsonUtils.fromJson(config, ConfigureResponse.class);
            }
        }
        return mConfigureResponse;
    }

    /**
     * Any type other than 0 or 1 falls through to the empty string.
     */
    public String getWxAppId(int type) {
        ConfigureResponse configureResponse = getConfigureResponse(BaseApplication.getAppContext());
        if (type == 0) {
            // Returns the share id only when the config and its WeChat developer section exist and
            // the id is non-empty; otherwise it returns "".
            if (configureResponse != null && configureResponse.getWeChatDeveloper() != null && !TextUtils.isEmpty(configureResponse.getWeChatDeveloper().getShare().getAppId())) {
                return configureResponse.getWeChatDeveloper().getShare().getAppId();
            }
            return "";
        }else if (type == 1){
            if (configureResponse != null && configureResponse.getWeChatDeveloper() != null && !TextUtils.isEmpty(configureResponse.getWeChatDeveloper().getLogin().getAppId())) {
                return configureResponse.getWeChatDeveloper().getLogin().getAppId();
            }
        }

        return "";
    }


}
