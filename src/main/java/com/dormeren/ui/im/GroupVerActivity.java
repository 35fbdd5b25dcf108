/*
 * Shows a group-join invitation screen: initView reads a serialized event from the launching
 * intent, then asks the IM SDK for that group's details and fills in the avatar, name and member
 * count. Tapping the join button sends a join request whose message is built from the event's type
 * string, and back closes the screen. The event field is set once in initView and read later by
 * onClick, so the join button only acts when the intent carried an event.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ralnoria.common.data.event.GroupexamEvent;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.shehuan.niv.NiceImageView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

public class GroupVerActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_avatar)
    NiceImageView ivAvatar;
    @BindView(R.id.tvgroupName)
    TextView tvGroupName;
    @BindView(R.id.tvnums)
    TextView tvNusm;
    /**
     * Event passed in by newIntent under the "id" extra; null when the activity is started without
     * it, and then the join button does nothing.
     */
    private GroupexamEvent event;


    /**
     * The key "id" must match the one initView reads back with getSerializableExtra.
     */
    public static Intent newIntent(Context context,GroupexamEvent event) {
        Intent intent = new Intent(context, GroupVerActivity.class);
        intent.putExtra("id",event);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        event = (GroupexamEvent) getIntent().getSerializableExtra("id");
        super.initView(savedInstanceState);
        tvTitleName.setText("群聊邀请");
        ivRight.setVisibility(View.GONE);

        // Group details load only for a non-empty group ID; otherwise the avatar, name and count
        // keep their layout defaults.
        if (event != null && !TextUtils.isEmpty(event.getGroupId())) {
            loadGroupsInfo(event.getGroupId());
        }
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_group_ver;
    }


    @OnClick({R.id.iv_back, R.id.btnJoin})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnJoin:
                if(event!=null){
                    String msg="";
                    // The join message is the event type plus a marker chosen by the phrase the
                    // type contains: the group-link phrase adds one marker, the QR-code phrase
                    // adds another, and any other type is sent unchanged. The link check runs
                    // first, so it wins when both phrases appear.
                    if(event.getType().contains("群链接")){
                        msg=event.getType()+"\u03a3_html_\u03a3";
                    }else if(event.getType().contains("二维码")){
                        msg=event.getType()+"\u03a3_qrCode_\u03a3";
                    }else{
                        msg=event.getType();
                    }
                    // The join result arrives in this callback, and only success closes the
                    // screen, so after an error the user stays here and can tap join again.
                    V2TIMManager.getInstance().joinGroup(event.getGroupId(), msg, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {

                            ToastHelper.show(GroupVerActivity.this,"申请发送成功");
                            finish();

                        }

                        @Override
                        public void onError(int code, String desc) {
                            Log.e("msg", "失败code" + code);
                            // Error text containing "already" is checked before the code, so it
                            // wins even when the code is 10037. Any other failure shows the SDK's
                            // own description in front of the generic failure text.
                            if (desc.contains("already")) {
                                ToastHelper.show(GroupVerActivity.this,"你已经是群成员了");

                            } else if (code == 10037) {
                                ToastHelper.show(GroupVerActivity.this,"你的群聊数量已达上限");
                            } else {
                                ToastHelper.show(GroupVerActivity.this,desc+"加群请求发送失败");

                            }
                        }
                    });
                }

                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    private void loadGroupsInfo(String id) {
        // The SDK query takes a list, so the single ID is wrapped in a one-element list and only
        // the first result is read.
        List<String> groupIDList = new ArrayList<>();
        groupIDList.add(id);
        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {

                // An empty result list or a null first entry leaves the views untouched; the error
                // callback is also empty, so a failed lookup shows nothing.
                if (CollectionUtils.isEmpty(v2TIMGroupInfoResults)) {
                    return;
                }

                V2TIMGroupInfoResult resultInfo = v2TIMGroupInfoResults.get(0);

                if (resultInfo == null) {
                    return;
                }

                ImageHelper.loadAvatar(ivAvatar, StringUtils.null2Length0(resultInfo.getGroupInfo().getFaceUrl()));
                tvGroupName.setText(resultInfo.getGroupInfo().getGroupName());
                // The member count is shown as the number followed by the people unit, so 12
                // becomes "12人".
                tvNusm.setText(resultInfo.getGroupInfo().getMemberCount() + "人");
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }
}
