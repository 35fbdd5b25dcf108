/*
 * Keeps a per-login list of joined group IDs, cached in memory and saved as JSON in preferences
 * under a key made from the logged-in user's unid. getNewGroupIds asks the IM SDK for the joined
 * groups, merges the returned IDs into the stored list without duplicates, saves it, and reports
 * the merged list through the callback. The in-memory list is reloaded from preferences whenever
 * the key differs from the one it was loaded for, so each account reads its own list. Shown code
 * only adds IDs and never removes them.
 */
package com.tencent.my;

import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.widget.PreferencesHelper;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

public class MyJoinedGroupManager {

    private static final MyJoinedGroupManager ourInstance = new MyJoinedGroupManager();
    private List<String> mGroupIds = new ArrayList<String>();
    /**
     * The key that mGroupIds was loaded for; it is compared with the current key to detect a login
     * change.
     */
    private String mGroupIdsKey;

    public static MyJoinedGroupManager getInstance() {
        return ourInstance;
    }

    private MyJoinedGroupManager() {
    }

    private String getKey() {
        return "MY_JOINED_GROUP" + BaseLoginManager.getInstance().getLoginResponse(BaseApplication.getAppContext()).getUnid();
    }

    private List<String> getGroupIDs() {
        String key = getKey();
        // On a login change the cached list is dropped, so the new user's list is read from
        // preferences below.
        if (!TextUtils.equals(key, mGroupIdsKey)) {
            mGroupIds = new ArrayList<String>();
            mGroupIdsKey = key;
        }
        // An empty list also triggers a read, so a user with nothing stored hits preferences on
        // every call.
        if (CollectionUtils.isEmpty(mGroupIds)) {
            String json = PreferencesHelper.getInstance().getString(BaseApplication.getAppContext(), key);
            if (!TextUtils.isEmpty(json)) {
                mGroupIds = GsonUtils.fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            }
        }
        return mGroupIds;
    }

    private void setGroupIDs(List<String> groupIds) {
        // The merge keeps the existing order and appends only new IDs: stored [a, b] plus fetched
        // [b, c] gives [a, b, c].
        mGroupIds = getGroupIDs();
        for (String save : groupIds) {
            if (!mGroupIds.contains(save)) {
                mGroupIds.add(save);
            }
        }

        String json = GsonUtils.toJson(mGroupIds);
        PreferencesHelper.getInstance().setString(BaseApplication.getAppContext(), getKey(), json);
    }

    public interface CallBack {
        void doSuc(List<String> list);

        void doFail();
    }

    public void getNewGroupIds(final CallBack callBack) {
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                // An empty server result leaves the stored list as it is and returns it, so the
                // caller still gets the last known IDs.
                if (CollectionUtils.isEmpty(v2TIMGroupInfos)) {
                    if (callBack != null) {
                        callBack.doSuc(getGroupIDs());
                    }
                } else {
                    // A non-empty result is merged rather than replacing the list, so groups
                    // missing from it stay stored.
                    List<String> groupIds = v2TIMGroupInfosToGroupIds(v2TIMGroupInfos);
                    setGroupIDs(groupIds);
                    if (callBack != null) {
                        callBack.doSuc(getGroupIDs());
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.doFail();
                }
            }
        });
    }

    private List<String> v2TIMGroupInfosToGroupIds(List<V2TIMGroupInfo> v2TIMGroupInfos) {
        List<String> groupIds = new ArrayList<String>();
        for (V2TIMGroupInfo item : v2TIMGroupInfos) {
            groupIds.add(item.getGroupID());
        }
        return groupIds;
    }
}
