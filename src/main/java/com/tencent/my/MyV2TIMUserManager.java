/*
 * Fetches a user's full profile from the IM SDK and keeps the last profile fetched in one shared
 * instance. If a profile is cached, the callback gets it at once and then a fresh request still
 * runs, so a caller can receive doSuc twice.
 */
package com.tencent.my;

import com.blankj.utilcode.util.CollectionUtils;
import com.ralnoria.common.util.CommonUtils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

public class MyV2TIMUserManager {
    private static final MyV2TIMUserManager ourInstance = new MyV2TIMUserManager();
    /**
     * Holds only one profile, whichever request last succeeded, and is not keyed by user ID.
     */
    private V2TIMUserFullInfo v2TIMUserFullInfo;

    public static MyV2TIMUserManager getInstance() {
        return ourInstance;
    }

    private MyV2TIMUserManager() {
    }

    public interface CallBack {
        void doSuc(V2TIMUserFullInfo v2TIMUserFullInfo);

        void doFail();
    }

    public void getMyV2TIMUserFullInfo(String userUD, final CallBack callBack) {
        // The cached profile is returned for any userUD passed in, because the cache does not
        // record which ID it belongs to.
        if (v2TIMUserFullInfo != null && callBack != null) {
            callBack.doSuc(v2TIMUserFullInfo);
        }

        V2TIMManager.getInstance().getUsersInfo(CommonUtils.singletonToList(userUD), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                if (CollectionUtils.isEmpty(v2TIMUserFullInfos)) {
                    if (callBack != null) {
                        callBack.doFail();
                    }
                } else {
                    // Only the first entry is kept; an empty result calls doFail and leaves the
                    // cache unchanged.
                    v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                    if (callBack != null) {
                        callBack.doSuc(v2TIMUserFullInfo);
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
}
