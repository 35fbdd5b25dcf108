/*
 * Shows and edits the settings of one IM group, whose ID arrives in the "id" extra. initView
 * starts two loads that run side by side. One reads the group profile and its custom "Config" JSON
 * into groupSetDto. The other builds the member strip in a chain: the owner request, then admins,
 * then ordinary members, all appended to one shared list that is capped at MAX_MEMBER_COUNT and
 * may end with action tiles. The chain sets myRole when the logged-in user is the owner or an
 * admin, and that role decides which rows are visible, which tiles are added and what the single
 * onClick switch allows. Rename and group-note edits return through onActivityResult, and EventBus
 * events can start either load again.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.dormeren.adapter.GroupMemberAdapter;
import com.dormeren.adapter.GroupMemberAdapter2;
import com.dormeren.biz.CosServiceManager;
import com.dormeren.data.im.GroupSetDto;
import com.dormeren.ui.WebActivity;
import com.dormeren.ui.mine.ModifyPersonInfoActivity;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.ModifyGroupSetEvent;
import com.ralnoria.common.data.response.GroupScreenShortResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.PermitSetUtils;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.widget.GlideEngine;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.shehuan.niv.NiceImageView;
import com.tencent.event.GroupDismissedEvent;
import com.tencent.event.QuitFromGroupEvent;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.conversation.SearchMessageActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.melsavik.goodluck.R;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupInfoActivity extends BaseActivity {

    /**
     * Stays null until a group profile carrying a "Config" custom entry has been parsed. The
     * member-list protection check, the screenshot toggle and the ordinary-member invite decision
     * all test it for null first.
     */
    private GroupSetDto groupSetDto;
    @BindView(R.id.rv_member)
    RecyclerView rvMember;
    @BindView(R.id.tv_member_count)
    TextView tvMemberCount;
    @BindView(R.id.iv_group_avatar)
    NiceImageView ivGroupAvatar;
    @BindView(R.id.iv_group_avatar_edit)
    ImageView ivGroupAvatarEdit;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_number)
    TextView tvGroupNumber;

    @BindView(R.id.tv_nickname_in_group)
    TextView tvNicknameInGroup;
    @BindView(R.id.tv_group_note)
    TextView tvGroupNote;
    @BindView(R.id.layout_red_balance)
    LinearLayout layoutRedBalance;
    @BindView(R.id.view_line_red_balance)
    View viewLineRedBalance;
    @BindView(R.id.layout_red_list)
    LinearLayout layoutRedList;
    @BindView(R.id.view_line_red_list)
    View viewLineRedList;
    @BindView(R.id.iv_group_top)
    ImageView ivGroupTop;
    @BindView(R.id.iv_not_disturb)
    ImageView ivNotDisturb;
    @BindView(R.id.iv_security_red_set)
    ImageView ivSecurityRedSet;
    @BindView(R.id.layout_group_manager)
    LinearLayout layoutGroupManager;
    @BindView(R.id.view_line_group_manager)
    View viewLineGroupManager;
    @BindView(R.id.layout_control_limit)
    View layoutControlLimit;
    @BindView(R.id.layout_security_red_set)
    LinearLayout layoutSecurityRedSet;
    @BindView(R.id.view_security_red_set)
    View viewSecurityRedSet;
    @BindView(R.id.view_line_control_limit)
    View viewLIneControlLimit;
    @BindView(R.id.tv_dismiss)
    TextView tvDismiss;
    @BindView(R.id.tv_quit)
    TextView tvQuit;
    @BindView(R.id.iv_group_name_right)
    ImageView ivGroupNameRight;
    @BindView(R.id.viewmanagtop)
    View viewLineManageTop;

    @BindView(R.id.llscreen)
    LinearLayout showScreenShot;

    @BindView(R.id.iv_not_screenshot)
    ImageView ivScreenShot;

    @BindView(R.id.layout_screenshot)
    LinearLayout LayoutScreenShot;
    @BindView(R.id.viewlinemanage)
    View viewLineManage;

    @BindView(R.id.tv_red_list)
    TextView tvRedList;
    @BindView(R.id.iv_red_balance)
    ImageView ivRedBalance;
    @BindView(R.id.viewqr)
    View viewQr;

    /**
     * Holds the last "screenshot" value read from the group config, and seeds the screenshot
     * switch after each config load.
     */
    boolean isScreenShot = false;

    @BindView(R.id.rv_advanced_group)
    RecyclerView rvAdvancedGroup;
    @BindView(R.id.tv_advanced_group_count)
    TextView tvAdvancedGroupCount;
    @BindView(R.id.tv_group_type)
    TextView tvGroupType;
    @BindView(R.id.layout_group_number)
    LinearLayout layoutGroupNumber;

    @BindView(R.id.tvgroupNick)
    TextView tvGroupNick;
    @BindView(R.id.tvsubtitle)
    TextView tvSubtitle;
    @BindView(R.id.layout_group_qr)
    LinearLayout layGroupQr;

    /**
     * 群成员列表最多显示的成员数
     */
    private static final int MAX_MEMBER_COUNT = 7;

    /**
     * 高级群功能适配器
     */
    private GroupMemberAdapter2 mAdvanceGroupAdapter;
    /**
     * 群成员适配器
     */
    private GroupMemberAdapter mGroupMemberAdapter;

    /**
     * Used only by loadGroupInfo to fill the TUIKit groupInfo field that the invite tiles and the
     * complaint row need.
     */
    private GroupInfoProvider mProvider;

    String mGroupId;

    /**
     * The logged-in user's ID, compared against the owner and admin user IDs to find this user's
     * role in the group.
     */
    String myUnid;

    /**
     * Gives the user ID and nickname written into the screenshot tip message; if it is null, that
     * message is not sent.
     */
    private UserResponse userResponse;

    /**
     * Starts true and is set to false only in getManages, when the user is neither owner nor
     * admin. No shown code sets it back, so the group-name edit and the member-list protection
     * check treat the user as a manager until the role lookup finishes.
     */
    boolean isMamage = true;

    /**
     * TUIKit group model, assigned only by loadGroupInfo. Clicks that need it check for null,
     * because the load is asynchronous.
     */
    private GroupInfo groupInfo;

    /**
     * The group ID travels under the "id" key, which initView reads back.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, MyGroupInfoActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_group_info;
    }


    /**
     * Setup order: the identity fields and the provider are set before the loads, because every
     * callback reads mGroupId and myUnid. The adapters are created before loadData because the
     * member callbacks call setNewData on them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mProvider = new GroupInfoProvider();
        mGroupId = getIntent().getStringExtra("id");
        myUnid = BaseLoginManager.getInstance().getLoginResponse(this).getUnid();
        if (userResponse == null)
            userResponse = UserManager.getInstance().getUserResponse(this);

        // Turned on before any load starts, because the @Subscribe methods below rely on the bus
        // to trigger reloads.
        setNeedOnBus(true);
        initRvMember();
        initRvAdvancedGroup();
        loadData();
        initData();

    }

    /**
     * Reads the pin state synchronously from ConversationManagerKit, so the pin switch is correct
     * before any network callback arrives.
     */
    private void initData() {
        boolean isTopConversation = ConversationManagerKit.getInstance().isTopConversation(mGroupId);
        ivGroupTop.setSelected(isTopConversation);
    }

    /**
     * 加载群信息
     */
    public void loadGroupInfo(String sessionId) {
        // Fills the groupInfo field from the TUIKit provider. loadGroupMemberList runs it again on
        // each member reload, so the field follows membership changes.
        mProvider.loadGroupInfo(sessionId, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                groupInfo = (GroupInfo) data;
                // A null result leaves the previous groupInfo in place. The destroyed-activity
                // check comes after the assignment and only ends the callback.
                if (groupInfo == null) return;
                if (CommonUtils.isDestroy(MyGroupInfoActivity.this)) return;

            }

            @Override
            public void onError(String module, int code, String desc) {
                TUIKitLog.e("loadGroupInfo", code + ":" + desc);
                // Failures are logged and shown as a long toast with the SDK's description;
                // groupInfo keeps its old value, which may still be null.
                ToastUtil.toastLongMessage(desc);
            }
        });
    }

    /**
     * 初始化群成员RV
     */
    private void initRvMember() {
        // The member strip scrolls horizontally and starts empty, since the adapter gets null. The
        // owner/admin/member chain later fills it through setNewData.
        LinearLayoutManager manager = new LinearLayoutManager(MyGroupInfoActivity.this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rvMember.setLayoutManager(manager);
        mGroupMemberAdapter = new GroupMemberAdapter(null);
        rvMember.setAdapter(mGroupMemberAdapter);
        mGroupMemberAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against a click position past the adapter's current item count, which can
            // happen when setNewData replaces the list during a tap.
            if (position >= adapter.getItemCount()) return;
            if (CommonUtils.isDestroy(MyGroupInfoActivity.this)) return;
            V2TIMGroupMemberFullInfo data = (V2TIMGroupMemberFullInfo) adapter.getData().get(position);
            if (data == null) return;
            // The invite screen needs the TUIKit groupInfo; until loadGroupInfo has succeeded, a
            // tile tap only shows a toast.
            if (groupInfo == null) {
                ToastHelper.show(MyGroupInfoActivity.this, "未获取到群信息");
                return;
            }
            // Action tiles are fake member entries told apart only by their user ID. "+!@#$" opens
            // the invite screen in mode 1 and "-!@#$" opens it in mode 2, and both pass myRole.
            // Taps on real members fall through and do nothing.
            if (TextUtils.equals("+!@#$", data.getUserID())) {
                //添加成员
                ActivityUtils.startActivity(GroupInviteActivity.newIntent(this, groupInfo, 1, myRole));

            } else if (TextUtils.equals("-!@#$", data.getUserID())) {
                //移除成员
                ActivityUtils.startActivity(GroupInviteActivity.newIntent(this, groupInfo, 2, myRole));


            }


        });
    }

    /**
     * 初始化高级功能RV
     */
    private void initRvAdvancedGroup() {
        // The advanced-features strip also scrolls horizontally.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rvAdvancedGroup.setLayoutManager(manager);
        // Filled once from CommonUtils.getTests(7); no code in this class gives this adapter new
        // data later.
        mAdvanceGroupAdapter = new GroupMemberAdapter2(CommonUtils.getTests(7));
        rvAdvancedGroup.setAdapter(mAdvanceGroupAdapter);

    }

    /**
     * Both loads are started with null, which takes their unfiltered paths. They run at the same
     * time, so either callback may land first; loadGroupsInfo copes with that by rebuilding the
     * strip for ordinary members.
     */
    private void loadData() {
        loadGroupsInfo(null);
        loadGroupMemberList(null);
    }

    /**
     * 获取群信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadGroupsInfo(ModifyGroupSetEvent event) {
        // Runs at startup and again whenever a ModifyGroupSetEvent is posted on the main thread.
        // It asks for a single group ID, so at most one result is read.
        V2TIMManager.getGroupManager().getGroupsInfo(CommonUtils.singletonToList(mGroupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // An empty result, a null first entry or a destroyed activity ends the callback
                // before any view is touched.
                if (CollectionUtils.isEmpty(v2TIMGroupInfoResults)) return;
                V2TIMGroupInfoResult v2TIMGroupInfoResult = v2TIMGroupInfoResults.get(0);
                if (v2TIMGroupInfoResult == null) return;
                if (CommonUtils.isDestroy(MyGroupInfoActivity.this)) return;

                // This local V2TIMGroupInfo shadows the TUIKit groupInfo field, which this
                // callback leaves unchanged.
                V2TIMGroupInfo groupInfo = v2TIMGroupInfoResult.getGroupInfo();
                if (tvGroupNick != null) {
                    tvGroupNick.setText(groupInfo.getGroupName());
                }
                if (tvSubtitle != null) {
                    tvSubtitle.setText("群号：" + groupInfo.getGroupID());
                }
                // Receive option 2 is the same value the not-disturb click sends to switch
                // notifications off, so the switch is selected only for that value.
                if (groupInfo.getRecvOpt() == 2) {
                    ivNotDisturb.setSelected(true);
                } else {
                    ivNotDisturb.setSelected(false);
                }
                tvMemberCount.setText(groupInfo.getMemberCount() + "人");
                // null2Length0 turns a null face URL, name or ID into an empty string, so the
                // loaders and labels never receive null.
                ImageHelper.loadGroupAvatar(ivGroupAvatar, StringUtils.null2Length0(groupInfo.getFaceUrl()));
                tvGroupName.setText(StringUtils.null2Length0(groupInfo.getGroupName()));
                tvGroupNumber.setText(StringUtils.null2Length0(groupInfo.getGroupID()));
                // The custom info map is raw. The "Config" value is a byte array, decoded here
                // with the platform default charset.
                Map map = groupInfo.getCustomInfo();
                String config = null;
                if (map != null && map.get("Config") != null) {
                    config = new String((byte[]) map.get("Config"));
                    Log.e("msg", "config=" + config);

                    // A new DTO is built on every config load, so all ten settings are re-read
                    // from the server copy each time.
                    groupSetDto = new GroupSetDto();

                    // Each key that is present is copied, and each missing key defaults to false,
                    // or to "" for grabFrequency. For example, {"screenshot":true} gives
                    // screenshot true, the eight other flags false and grabFrequency "".
                    if (!TextUtils.isEmpty(config)) {
                        try {
                            JSONObject jsonObject = new JSONObject(config);

                            if (jsonObject.has("screenshot")) {
                                // The field copy of the flag is updated here, so the switch set
                                // after parsing shows the server value.
                                isScreenShot = jsonObject.getBoolean("screenshot");
                                groupSetDto.setScreenshot(isScreenShot);
                            } else {
                                groupSetDto.setScreenshot(false);
                            }

                            if (jsonObject.has("joinApply")) {
                                groupSetDto.setJoinApply(jsonObject.getBoolean("joinApply"));
                            } else {
                                groupSetDto.setJoinApply(false);
                            }

                            if (jsonObject.has("memberInvite")) {
                                groupSetDto.setMemberInvite(jsonObject.getBoolean("memberInvite"));
                            } else {
                                groupSetDto.setMemberInvite(false);
                            }

                            if (jsonObject.has("memberProtect")) {
                                groupSetDto.setMemberProtect(jsonObject.getBoolean("memberProtect"));
                            } else {
                                groupSetDto.setMemberProtect(false);
                            }

                            if (jsonObject.has("paymentProtect")) {
                                groupSetDto.setPaymentProtect(jsonObject.getBoolean("paymentProtect"));
                            } else {
                                groupSetDto.setPaymentProtect(false);
                            }

                            if (jsonObject.has("globalForbidden")) {
                                groupSetDto.setGlobalForbidden(jsonObject.getBoolean("globalForbidden"));
                            } else {
                                groupSetDto.setGlobalForbidden(false);
                            }

                            if (jsonObject.has("autoReceiveRedPacket")) {
                                groupSetDto.setAutoReceiveRedPacket(jsonObject.getBoolean("autoReceiveRedPacket"));
                            } else {
                                groupSetDto.setAutoReceiveRedPacket(false);
                            }

                            if (jsonObject.has("showGrabTips")) {
                                groupSetDto.setShowGrabTips(jsonObject.getBoolean("showGrabTips"));
                            } else {
                                groupSetDto.setShowGrabTips(false);
                            }

                            if (jsonObject.has("showTransferTips")) {
                                groupSetDto.setShowTransferTips(jsonObject.getBoolean("showTransferTips"));
                            } else {
                                groupSetDto.setShowTransferTips(false);
                            }

                            // grabFrequency is the only string setting; every other key is read
                            // with getBoolean.
                            if (jsonObject.has("grabFrequency")) {
                                groupSetDto.setGrabFrequency(jsonObject.getString("grabFrequency"));
                            } else {
                                groupSetDto.setGrabFrequency("");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        groupSetDto.setScreenshot(false);
                        groupSetDto.setJoinApply(false);
                        groupSetDto.setMemberInvite(false);
                        groupSetDto.setMemberProtect(false);
                        groupSetDto.setPaymentProtect(false);
                        groupSetDto.setGlobalForbidden(false);
                        groupSetDto.setAutoReceiveRedPacket(false);
                        groupSetDto.setShowGrabTips(false);
                        groupSetDto.setShowTransferTips(false);
                        groupSetDto.setGrabFrequency("");
                    }

                    Log.e("msg", "群设置" + groupSetDto.toString());

                    // Reached only when the "Config" entry exists. Without it, groupSetDto and
                    // this switch keep their earlier state, which is null and unselected on first
                    // load.
                    ivScreenShot.setSelected(isScreenShot);
                    // An ordinary member's strip built before the config arrived is rebuilt so the
                    // invite tile and QR row follow the config.
                    if (myRole == -1 && !mGroupMemberAdapter.getData().isEmpty()) {
                        loadGroupMemberList(null);
                    }
                }

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }


    /**
     * 获取群成员
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadGroupMemberList(String type) {
        // Reached from loadData, from the config reload, and from any String posted on the bus.
        // Only null, empty, "delgropumun" or "addgropumun" pass; for example, the "reshchat"
        // string posted after the screenshot tip returns here.
        if (!TextUtils.isEmpty(type) && !type.equals("delgropumun") && !type.equals("addgropumun")) {
            return;
        }
        // The TUIKit groupInfo is reloaded alongside the member chain, so invite taps after a
        // membership change get the current group.
        loadGroupInfo(mGroupId);
        try {
            // Any exception thrown while starting the chain is printed and ignored, and the strip
            // keeps its old data.
            getGroupOwner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;

    /**
     * First step of the member chain. It resets the shared list, loads the owner, then calls
     * getManages, which may call getNomalGroupMember. Each step appends to
     * v2TIMGroupMemberFullInfosTemp, so the owner always comes first in the strip.
     */
    private void getGroupOwner() throws Exception {
        // The progress dialog is closed in both callbacks below, so it does not outlive a failed
        // owner request.
        showRunningDialog();
        // Clearing the shared list here stops repeated reloads from piling up duplicate owner,
        // admin and tile entries.
        if (v2TIMGroupMemberFullInfosTemp != null) {
            v2TIMGroupMemberFullInfosTemp.clear();
        } else {
            v2TIMGroupMemberFullInfosTemp = new ArrayList<>();
        }
        // 1：只拉取群主
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, 1, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                dismissRunningDialog();
                if (CommonUtils.isDestroy(MyGroupInfoActivity.this)) return;
                if (v2TIMGroupMemberInfoResult != null) {
                    List<V2TIMGroupMemberFullInfo> memberInfoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    Log.e("msg", "群员消息 群主" + memberInfoList.size());
                    // Only the first entry is used as the owner. An empty or null list skips the
                    // owner block, and the chain still goes on to the admins.
                    if (memberInfoList != null && memberInfoList.size() > 0) {
                        //群主只有一个
                        V2TIMGroupMemberFullInfo owner = memberInfoList.get(0);
                        v2TIMGroupMemberFullInfosTemp.add(memberInfoList.get(0));
                        // When the current user is the owner, myRole takes the owner role. The
                        // owner gets the avatar edit icon, the manager row, the name arrow, the
                        // screenshot row, and Dismiss in place of Quit, and all red-packet and
                        // limit rows are hidden.
                        if (TextUtils.equals(myUnid, owner.getUserID())) {
                            role = owner.getRole();
                            myRole = owner.getRole();
                            // An empty name card leaves the group-note label unchanged.
                            if (!TextUtils.isEmpty(owner.getNameCard())) {
                                tvGroupNote.setText(owner.getNameCard());
                            }
                            if (ivGroupAvatarEdit != null) {
                                ivGroupAvatarEdit.setVisibility(View.VISIBLE);
                            }

                            if (layoutGroupManager != null) {
                                layoutGroupManager.setVisibility(View.VISIBLE);
                            }

                            if (viewLineGroupManager != null) {
                                viewLineGroupManager.setVisibility(View.VISIBLE);
                            }
                            if (ivGroupNameRight != null) {
                                ivGroupNameRight.setVisibility(View.VISIBLE);
                            }

                            if (layoutRedBalance != null) {
                                layoutRedBalance.setVisibility(View.GONE);
                            }

                            if (viewLineRedBalance != null) {
                                viewLineRedBalance.setVisibility(View.GONE);
                            }
                            if (layoutSecurityRedSet != null) {
                                layoutSecurityRedSet.setVisibility(View.GONE);
                            }
                            if (viewSecurityRedSet != null) {
                                viewSecurityRedSet.setVisibility(View.GONE);
                            }
                            if (layoutRedList != null) {
                                layoutRedList.setVisibility(View.GONE);
                            }
                            if (viewLineRedList != null) {
                                viewLineRedList.setVisibility(View.GONE);
                            }
                            if (layoutControlLimit != null) {
                                layoutControlLimit.setVisibility(View.GONE);
                            }
                            if (viewLIneControlLimit != null) {
                                viewLIneControlLimit.setVisibility(View.GONE);
                            }
                            if (tvDismiss != null) {
                                tvDismiss.setVisibility(View.VISIBLE);
                            }
                            if (tvQuit != null) {
                                tvQuit.setVisibility(View.GONE);
                            }

                            if (showScreenShot != null) {
                                showScreenShot.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }
                // The admin request runs after any owner result, whether or not the current user
                // was the owner. An owner request error ends the chain with the strip unchanged.
                try {
                    getManages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                dismissRunningDialog();
            }
        });
    }

    /**
     * Second step of the chain. It appends every admin with no cap, sets the admin role for the
     * current user if found, then either finishes the strip or fetches ordinary members.
     */
    private void getManages() throws Exception {
        // 2：只拉取管理员
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, 2, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {

                if (v2TIMGroupMemberInfoResult != null) {
                    if (CommonUtils.isDestroy(MyGroupInfoActivity.this)) return;
                    List<V2TIMGroupMemberFullInfo> memberInfoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    Log.e("msg", "群员消息 管理员" + memberInfoList.size());
                    if (memberInfoList != null && memberInfoList.size() > 0) {
                        // For example, an owner plus 8 admins gives 9 entries. The size check
                        // below then skips the ordinary-member request, and all 9 are shown plus
                        // any tiles.
                        for (int i = 0; i < memberInfoList.size(); i++) {
                            V2TIMGroupMemberFullInfo owner = memberInfoList.get(i);
                            v2TIMGroupMemberFullInfosTemp.add(owner);
                            // An admin gets the same edit rows as the owner, but sees Quit instead
                            // of Dismiss, and the screenshot row is hidden.
                            if (TextUtils.equals(myUnid, owner.getUserID())) {
                                role = owner.getRole();
                                myRole = owner.getRole();
                                if (!TextUtils.isEmpty(owner.getNameCard())) {
                                    tvGroupNote.setText(owner.getNameCard());
                                }
                                if (ivGroupAvatarEdit != null) {
                                    ivGroupAvatarEdit.setVisibility(View.VISIBLE);
                                }
                                if (layoutGroupManager != null) {
                                    layoutGroupManager.setVisibility(View.VISIBLE);
                                }
                                if (viewLineGroupManager != null) {
                                    viewLineGroupManager.setVisibility(View.VISIBLE);
                                }

                                if (viewLineManageTop != null) {
                                    viewLineManageTop.setVisibility(View.VISIBLE);
                                }

                                if (ivGroupNameRight != null) {
                                    ivGroupNameRight.setVisibility(View.VISIBLE);
                                }
                                if (layoutRedBalance != null) {
                                    layoutRedBalance.setVisibility(View.GONE);
                                }
                                if (viewLineRedBalance != null) {
                                    viewLineRedBalance.setVisibility(View.GONE);
                                }
                                if (layoutSecurityRedSet != null) {
                                    layoutSecurityRedSet.setVisibility(View.GONE);
                                }
                                if (viewSecurityRedSet != null) {
                                    viewSecurityRedSet.setVisibility(View.GONE);
                                }
                                if (layoutRedList != null) {
                                    layoutRedList.setVisibility(View.GONE);
                                }
                                if (viewLineRedList != null) {
                                    viewLineRedList.setVisibility(View.GONE);
                                }
                                if (layoutControlLimit != null) {
                                    layoutControlLimit.setVisibility(View.GONE);
                                }
                                if (viewLIneControlLimit != null) {
                                    viewLIneControlLimit.setVisibility(View.GONE);
                                }
                                if (tvDismiss != null) {
                                    tvDismiss.setVisibility(View.GONE);
                                }
                                if (tvQuit != null) {
                                    tvQuit.setVisibility(View.VISIBLE);
                                }
                                if (showScreenShot != null) {
                                    showScreenShot.setVisibility(View.GONE);
                                }
                            }
                        }

                    }
                }

                // myRole is still -1 only when neither the owner nor the admin list contained the
                // current user. Such a member loses every edit control, and isMamage turns false
                // for the member-list and rename checks.
                if (myRole == -1) {
                    Log.e("msg", "群员消息 本人不是管理员");
                    isMamage = false;

                    if (ivGroupAvatarEdit != null) {
                        ivGroupAvatarEdit.setVisibility(View.GONE);
                    }
                    if (layoutGroupManager != null) {
                        layoutGroupManager.setVisibility(View.GONE);
                    }
                    if (viewLineGroupManager != null) {
                        viewLineGroupManager.setVisibility(View.GONE);
                    }
                    if (viewLineManage != null) {
                        viewLineManage.setVisibility(View.GONE);
                    }
                    if (viewLineManageTop != null) {
                        viewLineManageTop.setVisibility(View.GONE);
                    }
                    if (ivGroupNameRight != null) {
                        ivGroupNameRight.setVisibility(View.GONE);
                    }
                    if (layoutRedBalance != null) {
                        layoutRedBalance.setVisibility(View.GONE);
                    }
                    if (viewLineRedBalance != null) {
                        viewLineRedBalance.setVisibility(View.GONE);
                    }
                    if (layoutSecurityRedSet != null) {
                        layoutSecurityRedSet.setVisibility(View.GONE);
                    }
                    if (viewSecurityRedSet != null) {
                        viewSecurityRedSet.setVisibility(View.GONE);
                    }
                    if (layoutRedList != null) {
                        layoutRedList.setVisibility(View.GONE);
                    }
                    if (viewLineRedList != null) {
                        viewLineRedList.setVisibility(View.GONE);
                    }
                    if (layoutControlLimit != null) {
                        layoutControlLimit.setVisibility(View.GONE);
                    }
                    if (viewLIneControlLimit != null) {
                        viewLIneControlLimit.setVisibility(View.GONE);
                    }
                    if (tvDismiss != null) {
                        tvDismiss.setVisibility(View.GONE);
                    }
                    if (tvQuit != null) {
                        tvQuit.setVisibility(View.VISIBLE);
                    }

                    if (showScreenShot != null) {
                        showScreenShot.setVisibility(View.GONE);
                    }
                }

                // Owner plus admins already fill the 7 slots, so ordinary members are not
                // requested at all.
                if (v2TIMGroupMemberFullInfosTemp.size() >= MAX_MEMBER_COUNT) {
                    // 400：群主，300：管理员
                    if (myRole == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER || myRole == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                        // The add tile always comes before the remove tile. Both are empty member
                        // objects that carry only the marker user ID the click listener checks.
                        V2TIMGroupMemberFullInfo owner = new V2TIMGroupMemberFullInfo();
                        owner.setUserID("+!@#$");
                        v2TIMGroupMemberFullInfosTemp.add(owner);
                        V2TIMGroupMemberFullInfo del = new V2TIMGroupMemberFullInfo();
                        del.setUserID("-!@#$");
                        v2TIMGroupMemberFullInfosTemp.add(del);
                    }
                    mGroupMemberAdapter.setNewData(v2TIMGroupMemberFullInfosTemp);
                } else {
                    // Fewer than MAX_MEMBER_COUNT entries so far, so ordinary members fill the
                    // remaining slots.
                    try {
                        getNomalGroupMember();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onError(int code, String desc) {
                // An admin request error ends the chain, and the strip keeps whatever it showed
                // before.
                dismissRunningDialog();
            }
        });
    }

    /**
     * The strip's backing list, shared by all three member callbacks. Its order is owner, admins,
     * ordinary members up to the cap, then tiles, and getGroupOwner clears it at the start of each
     * load.
     */
    List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfosTemp = new ArrayList<>();

    /**
     * Last step of the chain. It makes a single request and does not follow the result's next
     * sequence, so only members from the first returned page can appear.
     */
    private void getNomalGroupMember() throws Exception {
        showRunningDialog();
        // 4：只拉取普通成员
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, 4, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                dismissRunningDialog();
                if (v2TIMGroupMemberInfoResult != null) {
                    if (CommonUtils.isDestroy(MyGroupInfoActivity.this)) return;

                    List<V2TIMGroupMemberFullInfo> memberInfoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    if (memberInfoList != null && memberInfoList.size() > 0) {
                        for (int i = 0; i < memberInfoList.size(); i++) {
                            V2TIMGroupMemberFullInfo owner = memberInfoList.get(i);

                            // Ordinary members are added only while the list is below the cap. For
                            // example, an owner, 2 admins and 10 ordinary members give 3 + 4 = 7
                            // entries; an owner or admin then adds two tiles, for 9 items.
                            if (v2TIMGroupMemberFullInfosTemp.size() < MAX_MEMBER_COUNT) {
                                v2TIMGroupMemberFullInfosTemp.add(owner);
                            }
                        }

                    }

                    // Owners and admins always get both the add and remove tiles after the
                    // members.
                    if (myRole == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER || myRole == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                        V2TIMGroupMemberFullInfo owner = new V2TIMGroupMemberFullInfo();
                        owner.setUserID("+!@#$");
                        v2TIMGroupMemberFullInfosTemp.add(owner);
                        V2TIMGroupMemberFullInfo del = new V2TIMGroupMemberFullInfo();
                        del.setUserID("-!@#$");
                        v2TIMGroupMemberFullInfosTemp.add(del);
                    } else {
                        // An ordinary member gets only the add tile, and only when the group
                        // config allows member invites. The same setting shows or hides the QR row
                        // and its divider. While groupSetDto is still null, neither changes.
                        if (myRole == -1) {
                            if (groupSetDto != null) {
                                if (groupSetDto.isMemberInvite()) {
                                    V2TIMGroupMemberFullInfo owner = new V2TIMGroupMemberFullInfo();
                                    owner.setUserID("+!@#$");
                                    v2TIMGroupMemberFullInfosTemp.add(owner);

                                    if (layGroupQr != null) {
                                        layGroupQr.setVisibility(View.VISIBLE);
                                    }

                                    if (viewQr != null) {
                                        viewQr.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (layGroupQr != null) {
                                        layGroupQr.setVisibility(View.GONE);
                                    }

                                    if (viewQr != null) {
                                        viewQr.setVisibility(View.GONE);
                                    }
                                }
                            }

                        }
                    }


                    mGroupMemberAdapter.setNewData(v2TIMGroupMemberFullInfosTemp);
                }
            }

            @Override
            public void onError(int code, String desc) {
                dismissRunningDialog();
            }
        });
    }

    /**
     * Handles the picked avatar. It copies the image into the app directory as
     * "<groupId>-<yyyyMMddHHmmss>-myrelease.png", uploads it through CosServiceManager, stores the
     * shortened URL as the group face URL, then reloads the avatar view.
     */
    private SelectCallback callback = new SelectCallback() {
        @Override
        public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
            // Only the first selected path is used; an empty selection does nothing.
            if (CollectionUtils.isEmpty(paths)) return;
            String path = paths.get(0);
            String tempname = com.blankj.utilcode.util.TimeUtils.getSafeDateFormat("yyyyMMddHHmmss")
                    .format(new Date());
            String name = mGroupId + "-" + tempname + "-myrelease";
            String outPath = CommonUtils.getDir(MyGroupInfoActivity.this) + name + ".png";
            // The upload reads the copied file, so a failed copy ends here with a toast and
            // nothing is uploaded.
            if (!FileUtils.copy(path, outPath)) {
                //头像拷贝失败
                ToastHelper.show(MyGroupInfoActivity.this, "头像上传失败");
                return;
            }
            Log.e("msg", "上次头像" + outPath);
            CosServiceManager.getInstance().upload(MyGroupInfoActivity.this, outPath, new CosServiceManager.CallBack() {
                @Override
                public void doSuc(String url) {
                    Log.e("msg", "上传成功" + url);
                    V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
                    v2TIMGroupInfo.setGroupID(mGroupId);
                    // The short form from CommonUtils.picToShort is both saved on the group and
                    // shown, so the view matches what other clients read.
                    String urlTemp = CommonUtils.picToShort(url);
                    v2TIMGroupInfo.setFaceUrl(urlTemp);
                    V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            // The view changes only after the server accepts the new face URL. A
                            // failed update leaves the old avatar with no message.
                            ImageHelper.loadGroupAvatar(ivGroupAvatar, urlTemp);
                        }

                        @Override
                        public void onError(int code, String desc) {

                        }
                    });
                }

                @Override
                public void doFail(String msg) {
                    ToastHelper.show(MyGroupInfoActivity.this, msg);
                }
            });
        }
    };

    /**
     * One handler serves every clickable row. Role-dependent rows check the visibility or flags
     * set by the member chain, because those views may be tapped before the chain finishes.
     */
    @OnClick({  R.id.layout_clear_msg, R.id.tv_group_announcement,
            R.id.tv_group_intro, R.id.tv_group_img, R.id.tv_group_search,  R.id.tv_back, R.id.tv_member_count, R.id.iv_member_count,
            R.id.tv_dismiss, R.id.iv_back, R.id.tv_quit,
            R.id.layout_group_name,  R.id.layout_group_note,
            R.id.layout_group_top, R.id.layout_not_disturb, R.id.lgroupnum,
              R.id.layout_group_manager, R.id.layout_group_qr, R.id.layout_complaint, R.id.iv_group_avatar, R.id.layout_screenshot,
            R.id.layout_red_balance, R.id.layout_red_list, R.id.layout_security_red_set, R.id.layout_control_limit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lgroupnum:
            case R.id.tv_member_count:
            case R.id.iv_member_count:
                // A non-manager, when the config has member protection on, gets a blocking dialog
                // instead of the member list. Managers, and anyone tapping before the config has
                // loaded, go straight to the list.
                if (!isMamage && groupSetDto != null) {
                    Log.e("msg", "不是群管理");
                    if (groupSetDto.isMemberProtect()) {
                        MyAlertDialog dialog = new MyAlertDialog.Builder(this)
                                .setContentView(com.ralnoria.common.R.layout.dialog_nocode)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .showInCenter(false)
                                .show();

                        dialog.setText(R.id.tv_msg, "群主已开启保护模式，你无权查看其他成员资料");
                        dialog.setText(R.id.tv_title, "提示");
                        dialog.findViewById(com.ralnoria.common.R.id.tvknow).setOnClickListener(v1 -> dialog.dismiss());
                        return;
                    }

                }
                ActivityUtils.startActivity(GroupMemberActivity.newIntent(this, mGroupId));
                break;

            // Clearing history happens only after confirmation; the result is shown as a success
            // or failure toast.
            case R.id.layout_clear_msg:
                MyAlertDialog dialog = new MyAlertDialog.Builder(this)
                        .setContentView(R.layout.dialog_simple)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .showInCenter(false)
                        .show();

                dialog.setText(R.id.tv_msg, "您确认要清空聊天记录吗？");
                dialog.findViewById(com.taobao.weex.R.id.tv_cancel).setOnClickListener(v1 -> dialog.dismiss());
                dialog.findViewById(R.id.tv_confirm).setOnClickListener(v1 -> {
                    V2TIMManager.getMessageManager().clearGroupHistoryMessage(mGroupId, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            ToastHelper.show(MyGroupInfoActivity.this, "清空成功");
                        }

                        @Override
                        public void onError(int code, String desc) {
                            ToastHelper.show(MyGroupInfoActivity.this, "清空失败");
                        }
                    });
                    // The dialog closes straight after the request is sent, without waiting for
                    // its callback.
                    dialog.dismiss();
                });


                break;
            case R.id.layout_complaint:
                // The complaint page needs the TUIKit group ID, so the tap is ignored until
                // loadGroupInfo has succeeded.
                if (groupInfo != null) {
                    ActivityUtils.startActivity(WebActivity.newIntent(this, "投诉", "https://h5.example/#/pages/group/complaint?targetGroupId=" + groupInfo.getId()));
                }
                break;
            case R.id.layout_group_manager:  // 群管理
                // myRole is still -1 if the role lookup has not found the user as owner or admin.
                ActivityUtils.startActivity(GroupManageActivity.newIntent(this, mGroupId, myRole));
                break;
            case R.id.layout_group_name:  // 群名称
                // Renaming needs both the name arrow, which only owners and admins see, and
                // isMamage. Either one failing ends the click quietly.
                if (ivGroupNameRight.getVisibility() != View.VISIBLE) return;
                if (!isMamage) return;
                Intent intent = new Intent(this, ModifyPersonInfoActivity.class);
                intent.putExtra("modifyName", "群名称");
                intent.putExtra("modifyValue", tvGroupName.getText().toString());
                // Request code ModifyInfo routes the result to onActivityResult, which tells the
                // two edits apart by the returned "type" extra.
                ActivityUtils.startActivityForResult(this, intent, ModifyInfo);
                break;
            case R.id.layout_group_note:  // 群备注
                // Any member can edit their own group note, so this row has no role check.
                Intent intent1 = new Intent(this, ModifyPersonInfoActivity.class);
                intent1.putExtra("modifyName", "群备注");
                intent1.putExtra("modifyValue", tvGroupNote.getText().toString());
                ActivityUtils.startActivityForResult(this, intent1, ModifyInfo);
                break;
            case R.id.layout_group_qr:  // 群二维码
                ActivityUtils.startActivity(MyGroupQrActivity.newIntent(this, mGroupId));
                break;
            case R.id.layout_group_top:  // 置顶聊天
                // The pin is flipped in ConversationManagerKit and in the switch together, with no
                // callback to wait for.
                if (ivGroupTop.isSelected()) {
                    ConversationManagerKit.getInstance().setConversationTop(mGroupId, false);
                    ivGroupTop.setSelected(false);
                } else {
                    ConversationManagerKit.getInstance().setConversationTop(mGroupId, true);
                    ivGroupTop.setSelected(true);
                }
                break;
            case R.id.layout_not_disturb:  // 群消息免打扰
                // 2：接收但不提醒，0：正常接收
                int status = 2;
                // The switch changes first and is flipped back on failure. For example, a selected
                // switch becomes unselected and sends 0; if the call fails, it is selected again
                // and the error is shown.
                if (ivNotDisturb.isSelected()) {
                    ivNotDisturb.setSelected(false);
                    status = 0;
                } else {
                    ivNotDisturb.setSelected(true);
                }
                V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(mGroupId, status, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        Log.e("msg", "设置群消息成功");
                    }

                    @Override
                    public void onError(int i, String s) {
                        ivNotDisturb.setSelected(!ivNotDisturb.isSelected());
                        ToastHelper.show(MyGroupInfoActivity.this, s);
                    }
                });
                break;
            case R.id.tv_quit:
                //退出群
                MyAlertDialog quit = new MyAlertDialog.Builder(this)
                        .setContentView(R.layout.dialog_simple)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .showInCenter(false)
                        .show();

                quit.setText(R.id.tv_msg, "您确认要退出该群吗？");
                quit.findViewById(com.taobao.weex.R.id.tv_cancel).setOnClickListener(v1 -> quit.dismiss());
                quit.findViewById(R.id.tv_confirm).setOnClickListener(v1 -> {
                    // On success, QuitFromGroupEvent is posted before finish so other screens can
                    // drop the conversation. On failure the dialog is already closed and no
                    // message appears.
                    V2TIMManager.getInstance().quitGroup(mGroupId, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            EventBus.getDefault().post(new QuitFromGroupEvent(mGroupId));
                            finish();
                        }

                        @Override
                        public void onError(int i, String s) {
                        }
                    });
                    quit.dismiss();
                });


                break;
            case R.id.tv_dismiss:
                //解散群
                MyAlertDialog dismiss = new MyAlertDialog.Builder(this)
                        .setContentView(R.layout.dialog_simple)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .showInCenter(false)
                        .show();

                dismiss.setText(R.id.tv_msg, "您确认要解散该群吗？");
                dismiss.findViewById(com.taobao.weex.R.id.tv_cancel).setOnClickListener(v1 -> dismiss.dismiss());
                dismiss.findViewById(R.id.tv_confirm).setOnClickListener(v1 -> {
                    // Dismissal posts GroupDismissedEvent with a null second argument, then closes
                    // this screen; a failure shows the SDK message.
                    V2TIMManager.getInstance().dismissGroup(mGroupId, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            EventBus.getDefault().post(new GroupDismissedEvent(mGroupId, null));
                            finish();
                        }

                        @Override
                        public void onError(int i, String s) {
                            ToastHelper.show(MyGroupInfoActivity.this, s);
                        }
                    });
                    dismiss.dismiss();
                });


                break;

            case R.id.layout_screenshot:

                // The switch flips first; its new state is what gets saved into the config below.
                if (ivScreenShot.isSelected()) {
                    ivScreenShot.setSelected(false);
                } else {
                    ivScreenShot.setSelected(true);
                }
                // Without a parsed config there is nothing to write back, so no server update is
                // sent.
                if (groupSetDto == null) {
                    return;
                }
                V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
                v2TIMGroupInfo.setGroupID(mGroupId);
                Map map = new HashMap();

                groupSetDto.setScreenshot(ivScreenShot.isSelected());
                // The whole DTO is serialised and saved as the "Config" custom entry, so every
                // setting parsed in loadGroupsInfo is written back, not only screenshot.
                String setting = new Gson().toJson(groupSetDto);
                map.put("Config", setting.getBytes());
                v2TIMGroupInfo.setCustomInfo(map);
                V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        // After the config is saved, a custom tip message with MsgType
                        // "ScreenShot" announces the new state to the group, naming the user who
                        // changed it.
                        if (userResponse == null) return;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("MsgType", "ScreenShot");
                            jsonObject.put("userId", userResponse.getUnid());
                            jsonObject.put("userName", userResponse.getNick());
                            jsonObject.put("status", ivScreenShot.isSelected());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        V2TIMMessage msg = MessageInfoUtil.buildGroupCustomMessage(jsonObject.toString());
                        GroupChatManagerKit.getInstance().sendTipsMessage(mGroupId, msg, 9, new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                // The "reshchat" string reaches this activity's String subscriber
                                // too, but loadGroupMemberList ignores it.
                                EventBus.getDefault().post("reshchat");

                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {

                            }
                        });


                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                });


                break;
            case R.id.iv_group_avatar: //头像
                // Only owners and admins see the edit icon, so the picker opens only for them.
                if (ivGroupAvatarEdit.getVisibility() != View.VISIBLE) return;
                // The album opens only after camera permission is granted; a denial shows a toast
                // and tries to open the app's permission settings.
                AndPermission.with(this)
                        .runtime()
                        .permission("android.permission.CAMERA")
                        .onGranted(permissions -> {
                            // Single selection with free-style cropping; the result goes to the
                            // upload callback above.
                            EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                                    .isCrop(true)
                                    .setFreeStyleCropEnabled(true)
                                    .enableSingleCheckedBack(true)
                                    .start(callback);
                        })
                        .onDenied(permissions -> {
                            ToastHelper.show(this, com.ralnoria.common.R.string.permission_apply_fail);
                            try {
                                PermitSetUtils.GoToSetting(this, permissions);
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }).start();
                break;
            case R.id.tv_group_intro://群介绍
                // Intro and announcement share one screen and are told apart only by the mode
                // string passed in.
                ActivityUtils.startActivity(GroupIntroductionActivity.newIntent(this, mGroupId,"groupintro"));
                break;
            case R.id.tv_group_announcement://群公告
                ActivityUtils.startActivity(GroupIntroductionActivity.newIntent(this, mGroupId,"groupnotice"));
                break;
            case R.id.tv_group_img://图片
                ActivityUtils.startActivity(ChatImgHistoryActivity.newIntent(this, mGroupId));
                break;

            case R.id.tv_group_search://查询
                // The group name label is passed along with the group ID to the message search
                // screen.
                ActivityUtils.startActivity(SearchMessageActivity.newIntent(this, 2, mGroupId,tvGroupNick.getText().toString()));
                break;
            case R.id.tv_back:
            case R.id.iv_back:
                finish();
                break;

        }
    }

    /**
     * Request code for both edits started from this screen, the group name and the group note.
     */
    private final int ModifyInfo = 100;
    /**
     * The current user's group role. It starts at -1 and is set only when the user appears among
     * the owner or admin entries; the tiles, row visibility and the manage screen read it.
     */
    int myRole = -1;

    /**
     * Reads the "localscrshort" list from Hawk storage and returns an empty list in place of null,
     * so callers can iterate without a check.
     */
    public static List<GroupScreenShortResponse> getScreenShorts() {

        List<GroupScreenShortResponse> screenShortResponses = Hawk.get("localscrshort");

        return screenShortResponses == null ? new ArrayList<>() : screenShortResponses;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ModifyInfo) {
            if (resultCode == RESULT_OK) {
                // The edit screen returns the edit kind under "type" and the new text under
                // "contect", with that exact spelling.
                String type = data.getStringExtra("type");
                String content = data.getStringExtra("contect");
                // "groupName" renames the group for everyone. The label is updated before the
                // server call and restored if the call fails.
                if (type.equals("groupName")) {
                    String oldName = tvGroupName.getText().toString();
                    tvGroupName.setText(content);

                    V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
                    v2TIMGroupInfo.setGroupID(mGroupId);
                    v2TIMGroupInfo.setGroupName(content);
                    V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int code, String error) {
                            tvGroupName.setText(oldName);
                            ToastHelper.show(MyGroupInfoActivity.this, error);
                        }
                    });
                } else if (type.equals("groupmark")) {
                    // The group note is the current user's name card in this group. The label
                    // updates at once, and a failed update only shows a toast.
                    tvGroupNote.setText(content);
                    V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = new V2TIMGroupMemberFullInfo();
                    // The user ID is read again from the login manager rather than from myUnid;
                    // both come from the same login response.
                    v2TIMGroupMemberFullInfo.setUserID(BaseLoginManager.getInstance().getLoginResponse(this).getUnid());
                    v2TIMGroupMemberFullInfo.setNameCard(content);
                    V2TIMManager.getGroupManager().setGroupMemberInfo(mGroupId, v2TIMGroupMemberFullInfo, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int code, String error) {
                            ToastHelper.show(MyGroupInfoActivity.this, error);
                        }
                    });

                }
            }
        }
    }

}
