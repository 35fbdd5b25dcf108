/*
 * Shows a group's invite link rather than a QR image. initView reads the group id from the
 * arguments, loads the group header through the IM SDK, and fetches the link text from
 * CommonBiz.inviteLink into tvLink. The copy and share actions read the link back from tvLink's
 * text. Sharing uses the text of tvGroupName as the page title. The tv_copy and tv_wx buttons are
 * wired by MyGroupQrFragment2_ViewBinding.
 */
package com.dormeren.ui.im;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.biz.ShareManager;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.shehuan.niv.NiceImageView;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.melsavik.goodluck.R;

import io.reactivex.functions.Consumer;

import java.util.List;

public class MyGroupQrFragment2 extends BaseFragment {
    @BindView(R.id.iv_group_avatar)
    NiceImageView ivGroupAvatar;

    /**
     * 群名称
     */
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    /**
     * 群成员数量
     */
    @BindView(R.id.tv_member_count)
    TextView tvMemberCount;

    @BindView(R.id.tv_link)
    TextView tvLink;

    /**
     * Group id from the "id" argument, used by both the header load and the invite-link request.
     */
    private String mGroupId;

    public static MyGroupQrFragment2 newInstance(String id) {
        MyGroupQrFragment2 fragment = new MyGroupQrFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_my_group_qr2;
    }

    @Override
    protected void initView(View rootView) {
        // The id must be set before the loads below run, because both requests use it.
        mGroupId = getArguments().getString("id");

        super.initView(rootView);
        // A long press on the link copies it too. Returning false leaves the long click
        // unconsumed.
        tvLink.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                copy();
                return false;
            }
        });
        loadGroupsInfo();
        loadData();
    }

    private void loadData() {
        showRunningDialog();
        // The link text is the only output of this request. dismissRunningDialog is called only in
        // this success consumer.
        startTask(CommonBiz.getInstance().inviteLink(mGroupId), new Consumer<DataResponse<String>>() {
            @Override
            public void accept(DataResponse<String> response) throws Exception {
                dismissRunningDialog();
                // A null link becomes "", so copying or sharing afterwards works with an empty
                // string.
                tvLink.setText(StringUtils.null2Length0(response.data));
            }
        });

    }

    @OnClick({R.id.tv_copy, R.id.tv_wx})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_wx) {
            // Link and title are taken from the views, so they reflect whatever the two requests
            // have set so far.
            String link = tvLink.getText().toString().trim();
            String title = tvGroupName.getText().toString().trim();
            ShareManager.getInstance().shareWebPage(0, link, title, "");
        } else if (id == R.id.tv_copy) {
            copy();
        }
    }

    /**
     * Used by both the tv_copy button and the long-press listener. It copies the trimmed link text
     * and shows the success toast even when that text is empty.
     */
    private void copy() {
        String link = tvLink.getText().toString().trim();
        ClipboardUtils.copyText(link);
        ToastHelper.show(getActivity(), "复制成功");
    }

    private void loadGroupsInfo() {
        // Same single-group lookup as in MyGroupQrFragment: only the first result is used, and an
        // empty list, a null entry or an error leaves the header as it is.
        V2TIMManager.getGroupManager().getGroupsInfo(CommonUtils.singletonToList(mGroupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (CollectionUtils.isEmpty(v2TIMGroupInfoResults)) return;
                V2TIMGroupInfoResult groupInfoResult = v2TIMGroupInfoResults.get(0);
                if (groupInfoResult == null) return;

                V2TIMGroupInfo groupInfo = groupInfoResult.getGroupInfo();

                // 最新的群资料
                ImageHelper.loadGroupAvatar(ivGroupAvatar, StringUtils.null2Length0(groupInfo.getFaceUrl()));
                tvGroupName.setText(StringUtils.null2Length0(groupInfo.getGroupName()));
                tvMemberCount.setText(groupInfo.getMemberCount() + "人");
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }
}
