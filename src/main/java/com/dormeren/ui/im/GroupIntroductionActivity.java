/*
 * Shows one group's introduction or notice, chosen by the "type" extra, and lets an admin or the
 * owner edit and resubmit it. On start, one request reads the current text into the editor and
 * records it as initialString, while another pages through the member list to decide whether the
 * edit button appears. Every text change reruns afterTextChanged, which switches between a
 * read-only view, a "complete" button and a "send" button by comparing the editor with
 * initialString. Sending saves the text to the group and, if it is not blank, posts it to the
 * group as an @everyone message before closing.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupIntroductionActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.tv_right)
    TextView tvRight;
    @BindView(com.ralnoria.common.R.id.tvsend)
    TextView tvSend;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContaion;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;
    @BindView(R.id.tvnotice)
    TextView tvNotice;
    @BindView(com.ralnoria.common.R.id.fragemng)
    FrameLayout frameLayout;
    @BindView(R.id.layout_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tvIntroduce)
    EditText edIntro;
    @BindView(com.ralnoria.common.R.id.tvcompete)
    TextView tvCompete;

    private String mGroupId;
    /**
     * Either "groupintro" or "groupnotice"; click saves any value other than "groupintro" as the
     * notice.
     */
    private String type;
    /**
     * Trimmed text loaded from the group; stays empty until loading succeeds or when the group has
     * none, and is the baseline that send and afterTextChanged compare against.
     */
    private String initialString = "";

    /**
     * Counts whether afterTextChanged has already seen the editor matching initialString; the
     * first match is the programmatic fill from loadGroupsInfo.
     */
    int tag = 0;

    /**
     * True once the member list shows the logged-in user as admin or owner.
     */
    private boolean mCanEdit;

    /**
     * The type extra selects which group field is shown and edited.
     */
    public static Intent newIntent(Context context, String id, String type) {
        Intent intent = new Intent(context, GroupIntroductionActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Back, send and edit all arrive here through the binding's listeners and are told apart by
     * view id.
     */
    @OnClick({com.ralnoria.common.R.id.llback, com.ralnoria.common.R.id.tvsend, com.ralnoria.common.R.id.tv_right})
    public void click(View view) {
        switch (view.getId()) {
            //返回
            case com.ralnoria.common.R.id.llback:
                finish();
                break;
            //编辑
            case com.ralnoria.common.R.id.tv_right:
                // Edit mode hides the empty placeholder and shows the input frame with "complete";
                // afterTextChanged swaps in "send" once the text differs from initialString.
                llEmpty.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                tvCompete.setVisibility(View.VISIBLE);
                tvSend.setVisibility(View.GONE);

                tvRight.setVisibility(View.GONE);
                // The editor is disabled only after loadGroupsInfo fills it, so an empty group
                // skips this and only the visibility changes apply.
                if (!edIntro.isEnabled()) {
                    edIntro.setEnabled(true);
                    edIntro.setFocusable(true);
                    edIntro.setFocusableInTouchMode(true);
                    edIntro.setCursorVisible(true);
                    edIntro.requestFocus();

                    // Moves the cursor to the end, e.g. after "abc" it sits at index 3.
                    if (!TextUtils.isEmpty(edIntro.getText().toString())) {
                        edIntro.setSelection(edIntro.getText().toString().length());
                    }

                    showSoftInput();
                }
                break;
            //发送
            case com.ralnoria.common.R.id.tvsend:
                String tipsType;
                if (type.equals("groupintro")) {
                    tipsType = "群简介";
                } else {
                    tipsType = "群公告";
                }

                // Exact comparison: with initialString "Hello", unchanged "Hello" is refused,
                // while "Hello " counts as a change; with nothing loaded, an empty editor is
                // refused.
                if (edIntro.getText().toString().equals(initialString)) {
                    ToastHelper.show(GroupIntroductionActivity.this, "必须修改之后才能提交");
                    return;
                }

                // The running dialog stays up until one of the callbacks below dismisses it.
                showRunningDialog();
                V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
                groupInfo.setGroupID(mGroupId);
                if (type.equals("groupintro")) {
                    groupInfo.setIntroduction(edIntro.getText().toString());
                } else {
                    groupInfo.setNotification(edIntro.getText().toString());
                }

                // A local copy for use inside the anonymous callback below.
                String finalTipsType = tipsType;
                V2TIMManager.getGroupManager().setGroupInfo(groupInfo, new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        dismissRunningDialog();
                        ToastHelper.show(GroupIntroductionActivity.this, desc);
                    }

                    @Override
                    public void onSuccess() {
                        dismissRunningDialog();
                        ToastHelper.show(GroupIntroductionActivity.this, finalTipsType + "修改成功");

                        // A blank result means the field was cleared, so nothing is announced; the
                        // screen closes and other screens are told to refresh through the
                        // "reshchat" event.
                        if (TextUtils.isEmpty(edIntro.getText().toString().trim())) {
                            finish();
                            EventBus.getDefault().post("reshchat");
                        } else {
                            List<String> atUserList = new ArrayList<>();
                            // Passing this marker as the only at-user makes the text message
                            // mention every group member.
                            atUserList.add("__kImSDK_MesssageAtALL__");

                            // The announcement is sent to the group as "@所有人 " (@everyone)
                            // followed by the untrimmed editor text.
                            V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextAtMessage("@所有人 " + edIntro.getText().toString(), atUserList);
                            V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, null, mGroupId, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                                @Override
                                public void onError(int code, String desc) {
                                    // On a failed announcement the screen stays open and no
                                    // refresh event is posted, although the group field itself was
                                    // already saved.
                                    Log.e("msg", "发送失败" + desc + "CODE=" + code);
                                    dismissRunningDialog();
                                }

                                @Override
                                public void onSuccess(V2TIMMessage v2TIMMessage) {
                                    Log.e("msg", "群消息发送成功");
                                    dismissRunningDialog();
                                    EventBus.getDefault().post("reshchat");
                                    finish();
                                }

                                @Override
                                public void onProgress(int progress) {
                                }
                            });
                        }
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Decides edit rights by finding the logged-in user in the member list and checking their
     * role; the callback passes itself to fetch the next page, so one instance handles every page.
     */
    private void getGroupMembers(String mGroupId) {
        // nextSeq 0 requests the first page; later pages are fetched until the user is found.
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, 0, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {

            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult data) {
                List<V2TIMGroupMemberFullInfo> memberInfoList = data.getMemberInfoList();
                // An empty page ends the search, even when later pages exist.
                if (memberInfoList != null && memberInfoList.size() > 0) {
                    // Stops before touching views once the activity has been destroyed while the
                    // request was in flight.
                    if (CommonUtils.isDestroy(GroupIntroductionActivity.this)) {
                        return;
                    }
                    boolean found = false;
                    for (int i = 0; i < memberInfoList.size(); i++) {
                        if (memberInfoList.get(i).getUserID().equals(V2TIMManager.getInstance().getLoginUser())) {
                            found = true;
                            // 300: admin, 400: owner
                            if (memberInfoList.get(i).getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN || memberInfoList.get(i).getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                                mCanEdit = true;
                                tvRight.setVisibility(View.VISIBLE);
                                tvRight.setText("编辑");
                            } else {
                                mCanEdit = false;
                                tvRight.setVisibility(View.GONE);
                            }
                        }
                    }
                    // A nextSeq of 0 marks the last page, so paging stops there or as soon as the
                    // user has been found on the current page.
                    if (!found && data.getNextSeq() != 0) {
                        V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, 0, data.getNextSeq(), this);
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                // Only hides the button; mCanEdit keeps its default of false.
                if (tvRight != null)
                    tvRight.setVisibility(View.GONE);

            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every change before the destroyed check, so the "complete" button never reacts
        // to taps through this path.
        tvCompete.setClickable(false);
        if (  CommonUtils.isDestroy(this)) {
            return;
        }
        // With no loaded text, any input shows send and empty input shows complete. With loaded
        // text, the first match is the initial fill and shows the read-only view, with the edit
        // button for admins and the owner. Later matches show complete, and any difference shows send.
        if (TextUtils.isEmpty(initialString)) {
            if (!TextUtils.isEmpty(edIntro.getText().toString())) {
                tvRight.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                tvCompete.setVisibility(View.GONE);
                tvSend.setVisibility(View.VISIBLE);
            } else {
                tvRight.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                tvCompete.setVisibility(View.VISIBLE);
                tvSend.setVisibility(View.GONE);
            }
        } else {
            if (edIntro.getText().toString().equals(initialString)) {
                // Example: initialString "Hello"; loadGroupsInfo sets "Hello", tag is 0, so the
                // read-only view shows and tag becomes 1. Typing "Hello!" then shows send, and
                // deleting back to "Hello" shows complete.
                if (tag == 0) {
                    // Reads mCanEdit, which stays false when this fill arrives before the member
                    // check has found the user; getGroupMembers then sets the button itself.
                    tvRight.setVisibility(mCanEdit ? View.VISIBLE : View.GONE);
                    frameLayout.setVisibility(View.GONE);
                    tag++;
                } else {
                    tvRight.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                    tvCompete.setVisibility(View.VISIBLE);
                    tvSend.setVisibility(View.GONE);
                }
            } else {

                tvRight.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                tvCompete.setVisibility(View.GONE);
                tvSend.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_group_introuduction;
    }

    /**
     * The text listener must be attached before loadGroupsInfo fills the editor, since that fill
     * is the first match tag counts; the id and type must be read before either request starts.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        edIntro.addTextChangedListener(this);
        mGroupId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        getGroupMembers(mGroupId);

        // Both requests run in parallel and their callbacks may arrive in either order.
        viewLine.setVisibility(View.GONE);
        loadGroupsInfo();

        // Focus is requested here, but a non-empty loaded text later disables the editor until
        // edit is tapped.
        edIntro.setFocusable(true);
        edIntro.setFocusableInTouchMode(true);
        edIntro.setCursorVisible(true);
        edIntro.requestFocus();
    }

    /**
     * Fetches one group's info and fills the title, initialString and editor according to type; a
     * type other than the two checked leaves the screen untouched.
     */
    private void loadGroupsInfo() {
        V2TIMManager.getGroupManager().getGroupsInfo(CommonUtils.singletonToList(mGroupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {

                // Returns silently on an empty result, leaving initialString at "".
                if (CollectionUtils.isEmpty(v2TIMGroupInfoResults)) {
                    return;
                }
                V2TIMGroupInfoResult groupResult = v2TIMGroupInfoResults.get(0);
                if (groupResult == null) {
                    return;
                }

                if (  CommonUtils.isDestroy(GroupIntroductionActivity.this)) return;


                V2TIMGroupInfo groupInfo = groupResult.getGroupInfo();
                if (type.equals("groupnotice")) {
                    tvTitleName.setText("群公告");
                    // Trimmed before both storing and display, so the editor and initialString
                    // start equal; e.g. " Hi " becomes "Hi" in both.
                    String notification = groupInfo.getNotification().trim();
                    initialString = notification;
                    if (TextUtils.isEmpty(notification)) {
                        llEmpty.setVisibility(View.VISIBLE);
                        tvNotice.setText("暂无公告");
                    } else {
                        llEmpty.setVisibility(View.GONE);
                        // setText triggers afterTextChanged with tag still 0, which shows the
                        // read-only view.
                        edIntro.setText(notification);
                        // Disabling afterwards keeps the loaded text read-only until the edit
                        // button re-enables it.
                        edIntro.setEnabled(false);
                    }
                } else if (type.equals("groupintro")) {
                    tvTitleName.setText("群简介");

                    String introduct = groupInfo.getIntroduction().trim();
                    initialString = introduct;
                    if (TextUtils.isEmpty(introduct)) {
                        llEmpty.setVisibility(View.VISIBLE);
                        tvNotice.setText("暂无简介");
                    } else {
                        llEmpty.setVisibility(View.GONE);
                        edIntro.setText(introduct);
                        edIntro.setEnabled(false);
                    }

                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Opens the keyboard for the editor after edit mode has enabled and focused it.
     */
    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edIntro, 0);
    }
}
