// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// Loads a group (info and members) from the IM replacement and removes members from it.
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupInfoProvider {

    private static final String TAG = GroupInfoProvider.class.getSimpleName();

    private GroupInfo mGroupInfo;

    public void loadGroupInfo(GroupInfo info) {
        mGroupInfo = info;
    }

    /** Hands callBack a GroupInfo with all the group's members. */
    public void loadGroupInfo(final String groupId, final IUIKitCallBack callBack) {
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(groupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                if (results == null || results.isEmpty() || results.get(0).getResultCode() != 0) {
                    callBack.onError(TAG, results == null || results.isEmpty() ? -1 : results.get(0).getResultCode(),
                            results == null || results.isEmpty() ? "no group " + groupId : results.get(0).getResultMessage());
                    return;
                }
                V2TIMGroupInfo info = results.get(0).getGroupInfo();
                final GroupInfo groupInfo = new GroupInfo();
                groupInfo.setId(info.getGroupID());
                groupInfo.setChatName(info.getGroupName());
                groupInfo.setGroupName(info.getGroupName());
                groupInfo.setGroupType(info.getGroupType());
                groupInfo.setFaceUrl(info.getFaceUrl());
                groupInfo.setMemberCount(info.getMemberCount());
                groupInfo.setOwner(info.getOwner());
                groupInfo.setNotice(info.getNotification());
                groupInfo.setJoinType(info.getGroupAddOpt());
                mGroupInfo = groupInfo;
                loadMembers(groupInfo, 0, callBack);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(TAG, code, desc);
            }
        });
    }

    private void loadMembers(final GroupInfo groupInfo, long nextSeq, final IUIKitCallBack callBack) {
        V2TIMManager.getGroupManager().getGroupMemberList(groupInfo.getId(), V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL,
                nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult result) {
                        for (V2TIMGroupMemberFullInfo info : result.getMemberInfoList()) {
                            groupInfo.getMemberDetails().add(new GroupMemberInfo().covertTIMGroupMemberInfo(info));
                        }
                        if (result.getNextSeq() != 0) {
                            loadMembers(groupInfo, result.getNextSeq(), callBack);
                        } else {
                            callBack.onSuccess(groupInfo);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callBack.onError(TAG, code, desc);
                    }
                });
    }

    /** Removes the members from the loaded group; callBack gets the removed members' ids. */
    public void removeGroupMembers(final List<GroupMemberInfo> delMembers, final IUIKitCallBack callBack) {
        if (mGroupInfo == null || delMembers == null || delMembers.isEmpty()) {
            callBack.onError(TAG, -1, "no group or no members");
            return;
        }
        final List<String> ids = new ArrayList<>();
        for (GroupMemberInfo member : delMembers) {
            ids.add(member.getAccount());
        }
        V2TIMManager.getGroupManager().kickGroupMember(mGroupInfo.getId(), ids, "", new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> results) {
                List<String> removed = new ArrayList<>();
                for (V2TIMGroupMemberOperationResult r : results) {
                    if (r.getResult() == V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC) {
                        removed.add(r.getMemberID());
                    }
                }
                List<GroupMemberInfo> left = new ArrayList<>();
                for (GroupMemberInfo member : mGroupInfo.getMemberDetails()) {
                    if (!removed.contains(member.getAccount())) {
                        left.add(member);
                    }
                }
                mGroupInfo.setMemberDetails(left);
                mGroupInfo.setMemberCount(left.size());
                callBack.onSuccess(removed);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(TAG, code, desc);
            }
        });
    }
}
