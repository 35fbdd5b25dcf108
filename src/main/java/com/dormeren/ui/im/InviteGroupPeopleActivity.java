/*
 * Lets the user pick contacts either to invite into an IM group or to remove from it, depending on
 * the "type" extra. In invite mode it loads the friend list from the IM SDK and drops accounts
 * that carry an "Office" custom field or are already in the group. In remove mode it pages through
 * group members, fetching admins first when the caller is the owner. Every loader fills the shared
 * mUserResponses list, loadData filters it by the search key into the adapter, and taps toggle
 * unids in the adapter's selected-id list. Background lookups started in initView fill
 * currentRole, groupFaceUrl and groupPeopleLists, which the confirm handlers read later.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.dormeren.adapter.StartGroupChatAdapter;
import com.dormeren.biz.CommonBiz;
import com.dormeren.data.local.ProfileEntity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.MyTextWatcher;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.modules.message.CustomSystemNoticeMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.melsavik.goodluck.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapter owns the current selection; mUserResponses holds the unfiltered candidates that
 * search results and name lookups are drawn from.
 */
public class InviteGroupPeopleActivity extends BaseActivity {

    /**
     * The returned intent carries no extras, so callers must add "groupInfo", "type" and "myrole";
     * without "groupInfo", initView shows a toast and finishes.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, InviteGroupPeopleActivity.class);
    }

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_key)
    EditText etKey;
    @BindView(R.id.layout_empty)
    View layoutEmpty;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.iv_count)
    ImageView ivCount;
    @BindView(R.id.tv_people)
    TextView tvPeople;
    /**
     * getContactIds() is mutated in place by the click handler and read by the confirm handlers,
     * so it is the single source of what is selected.
     */
    private StartGroupChatAdapter mAdapter;

    /**
     * Only cleared and appended to, never replaced; loadData builds separate filtered lists from
     * it, and getUserResponseById searches it, so every selectable unid must come from here.
     */
    List<UserResponse> mUserResponses = new ArrayList<>();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_invite_grouppeople;
    }

    /**
     * Read from the "groupInfo" extra; its id and member details drive every SDK request and the
     * already-in-group filter.
     */
    GroupInfo mGroupInfo;
    /**
     * Chooses the mode: "addgrouppeople" invites and "delgrouppeople" removes; initData, the click
     * handler and onClick all branch on it.
     */
    String type;
    /**
     * Supplied by the caller and defaulting to 0; in remove mode only the owner and admin role
     * values load any list, so any other value leaves the list empty.
     */
    private int myRole;

    /**
     * initRv must run before initData, because initData's callbacks end in loadData, which
     * dereferences mAdapter. The three lookups after it run asynchronously, so a confirm tapped
     * before getGroupRole answers still sees currentRole at its initial 0.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitleName.setText("选择联系人");
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        this.type = getIntent().getStringExtra("type");
        this.myRole = getIntent().getIntExtra("myrole", 0);
        if (mGroupInfo != null) {
            initRv();
            initListener();
            initData();
            getGroupRole();//当前用户的群身份
            getGroupInfo();//群头像
            getGrouprole(mGroupInfo.getId());//所有人的群身份

        } else {
            ToastHelper.show(InviteGroupPeopleActivity.this, "未获取到群信息");
            finish();
        }

    }

    /**
     * Filled by getGroupRole from the member list; in invite mode an owner or admin value sends
     * the server invite directly, and anything else goes through per-user invite messages.
     */
    private int currentRole = 0; //当前用户的群角色
    /**
     * Stays "" until getGroupInfo succeeds, and is copied into each invite message as the icon.
     */
    private String groupFaceUrl = ""; //群头像

    private void initRv() {
        LinearLayoutManager llBaby = new LinearLayoutManager(this);
        rvList.setLayoutManager(llBaby);
        // Starts with no data; loadData supplies the list once a loader finishes.
        mAdapter = new StartGroupChatAdapter(null);
        rvList.setAdapter(mAdapter);
        // A tap toggles the tapped user's unid in the selected list, where remove works by String
        // value, not by index. It then refreshes the count texts; for example, two picks in invite
        // mode show "确定(2/100)" and "已选择：2人".
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserResponse res = (UserResponse) adapter.getItem(position);
            if (mAdapter.getContactIds().contains(res.getUnid())) {
                mAdapter.getContactIds().remove(res.getUnid());
            } else {
                mAdapter.getContactIds().add(res.getUnid());
            }
            adapter.notifyItemChanged(position);
            // The selected state of tvConfirm gates the confirm branch of onClick, so clearing the
            // last pick disables confirming.
            if (mAdapter.getContactIds().size() == 0) {
                tvPeople.setText("最多选择100人");
                tvConfirm.setSelected(false);
            } else {
                // getPeopleName resolves each unid through mUserResponses, which works because
                // every listed row comes from that list.
                tvPeople.setText(getPeopleName(mAdapter.getContactIds()));
                tvConfirm.setSelected(true);
            }
            if (type.equals("delgrouppeople")) {
                tvConfirm.setText("移出群聊(" + mAdapter.getContactIds().size() + "/100)");
            } else {
                tvConfirm.setText("确定(" + mAdapter.getContactIds().size() + "/100)");
            }
            tvCount.setText("已选择：" + mAdapter.getContactIds().size() + "人");
        });
    }

    private void initListener() {
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH; returning false leaves the editor's default
        // handling in place.
        etKey.setOnEditorActionListener((v, actionId, event) -> {
            if (3 == actionId) {
                KeyboardUtils.hideSoftInput(InviteGroupPeopleActivity.this);
                loadData();
            }
            return false;
        });
        // The watcher reruns loadData on every text change, so filtering is live and the search
        // key mainly closes the keyboard.
        etKey.addTextChangedListener(new MyTextWatcher(this::loadData));
    }

    /**
     * In remove mode an owner loads admins and then common members through getManages, while an
     * admin loads only common members. In invite mode the friend list is fetched and filtered
     * before display.
     */
    private void initData() {
        if (type.equals("delgrouppeople")) {
            mUserResponses.clear();
            tvConfirm.setText("移出群聊(0/100)");
            if (myRole == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {//群主

                getManages();

            } else if (myRole == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {//管理员

                getMembers();

            }
        } else if (type.equals("addgrouppeople")) {//添加人进入群聊
            showRunningDialog();//拉取全部好友数据
            // The request is issued from ThreadHelper's executor, and the running dialog shown
            // just before covers the wait until either callback dismisses it.
            ThreadHelper.INST.execute(() -> V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    dismissRunningDialog();
                }

                @Override
                public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {

                    // Clearing at the start of the callback keeps a repeated success from
                    // appending the friends twice.
                    mUserResponses.clear();
                    dismissRunningDialog();
                    if (!CollectionUtils.isEmpty(v2TIMFriendInfos)) {
                        for (V2TIMFriendInfo v2TIMFriendInfo : v2TIMFriendInfos) {
                            UserResponse userResponse = new UserResponse();
                            // Set when the friend's custom info holds an "Office" key; such
                            // friends are skipped after the field loop, whatever else they carry.
                            boolean flag = false;//是否带有Office字段的账号
                            V2TIMUserFullInfo userFullInfo = v2TIMFriendInfo.getUserProfile();
                            if (userFullInfo != null) {
                                HashMap<String, byte[]> customInfo = userFullInfo.getCustomInfo();
                                if (customInfo != null && customInfo.size() > 0) {
                                    for (Map.Entry<String, byte[]> entry : customInfo.entrySet()) {
                                        // Keys are trimmed before matching, so a key with
                                        // surrounding spaces still counts, and values are decoded
                                        // from bytes with the platform default charset.
                                        String key = entry.getKey().trim();
                                        if ("Office".equals(key)) {
                                            flag = true;
                                        } else if ("Profile".equals(key)) {
                                            // The "Profile" value is JSON that Gson maps onto
                                            // ProfileEntity, from which description, email and
                                            // region are copied.
                                            byte[] value = entry.getValue();
                                            String profileJson = new String(value);
                                            Gson gson = new Gson();
                                            ProfileEntity profileEntity = gson.fromJson(profileJson, ProfileEntity.class);
                                            userResponse.setDescription(profileEntity.getDescription());
                                            userResponse.setEmail(profileEntity.getEmail());
                                            userResponse.setRegion(profileEntity.getRegion());
                                        } else if ("Ehao".equals(key)) {
                                            byte[] value = entry.getValue();
                                            userResponse.setEhao(new String(value));
                                        } else if ("Mobile".equals(key)) {
                                            byte[] value = entry.getValue();
                                            userResponse.setMobile(new String(value));
                                        }
                                    }
                                }
                            }
                            if (flag) {//跳过带有Office字段的账号
                                continue;
                            }
                            userResponse.setUnid(v2TIMFriendInfo.getUserID());
                            // Without a profile, avatar and nick stay null, and loadData's isEmpty
                            // checks keep null fields from being matched.
                            userResponse.setAvatar(userFullInfo != null ? userFullInfo.getFaceUrl() : null);
                            userResponse.setNick(userFullInfo != null ? userFullInfo.getNickName() : null);
                            userResponse.setRemark(v2TIMFriendInfo.getFriendRemark());
                            userResponse.setFriend(true);
                            mUserResponses.add(userResponse);
                        }
                    }
                    if (mGroupInfo != null) {
                        // Removes friends who are already group members by matching account to
                        // unid. After a removal j is stepped back so the element that shifted into
                        // slot j is checked next; for example, [A,B,C] with member B becomes
                        // [A,C], and C is checked at j = 1.
                        List<GroupMemberInfo> memberDetails = mGroupInfo.getMemberDetails();
                        if (memberDetails.size() > 0 && mUserResponses.size() > 0 && type.equals("addgrouppeople")) {//单独拿出来循环，批量删除List中指定的元素
                            for (int i = 0; i < memberDetails.size(); i++) {
                                for (int j = 0; j < mUserResponses.size(); j++) {
                                    if (memberDetails.get(i).getAccount().equals(mUserResponses.get(j).getUnid())) {
                                        mUserResponses.remove(j);
                                        j--;
                                    }
                                }
                            }
                        }
                    }
                    // Shows the filtered friends, applying whatever search key is already typed.
                    loadData();
                }
            }));
        }
    }

    /**
     * Successful invite sends in the current batch; reset to 0 before each batch and compared with
     * the number of selected ids.
     */
    int count = 0;

    // 加载数据
    final void loadData() {
        // An empty key shows the whole mUserResponses list. Otherwise a user is kept when the key
        // is a case-sensitive substring of remark, nick, mobile, ehao or email, tried in that
        // order, and continue stops one user being added twice. For example, key "138" keeps a
        // user whose mobile starts with 138 even if the nick does not contain it.
        String key = etKey.getText().toString().trim();
        // The adapter gets the same key that is used for filtering here.
        mAdapter.setKey(key);
        if (TextUtils.isEmpty(key)) {
            if (CollectionUtils.isEmpty(mUserResponses)) {
                layoutEmpty.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);
            } else {
                mAdapter.setNewData(mUserResponses);
                layoutEmpty.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
            }
            return;
        }
        List<UserResponse> users = new ArrayList<>();
        for (UserResponse user : mUserResponses) {
            if (!TextUtils.isEmpty(user.getRemark()) && user.getRemark().contains(key)) {
                users.add(user);
                continue;
            }
            if (!TextUtils.isEmpty(user.getNick()) && user.getNick().contains(key)) {
                users.add(user);
                continue;
            }
            if (!TextUtils.isEmpty(user.getMobile()) && user.getMobile().contains(key)) {
                users.add(user);
                continue;
            }
            if (!TextUtils.isEmpty(user.getEhao()) && user.getEhao().contains(key)) {
                users.add(user);
                continue;
            }
            if (!TextUtils.isEmpty(user.getEmail()) && user.getEmail().contains(key)) {
                users.add(user);
            }
        }
        // No match hides the list and shows the empty layout, but the adapter keeps its previous
        // data.
        if (CollectionUtils.isEmpty(users)) {
            layoutEmpty.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
        } else {
            mAdapter.setNewData(users);
            layoutEmpty.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_confirm, R.id.layout_count, com.taobao.weex.R.id.tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            // INVISIBLE rather than GONE keeps the names line's space, so the layout does not
            // shift when it is collapsed.
            case R.id.layout_count: // 展开/收起已选人员
                if (tvPeople.getVisibility() == View.VISIBLE) {
                    tvPeople.setVisibility(View.INVISIBLE);
                    ivCount.setImageResource(R.mipmap.ic_down_blue);
                } else {
                    tvPeople.setVisibility(View.VISIBLE);
                    ivCount.setImageResource(R.mipmap.ic_up_blue);
                }
                break;
            case R.id.tv_confirm:
                // Returns when nothing is selected, because the click handler deselects tvConfirm
                // whenever the selection becomes empty.
                if (!tvConfirm.isSelected()) {
                    return;
                }
                List<String> unids = mAdapter.getContactIds();
                if (CollectionUtils.isEmpty(unids)) {
                    ToastHelper.show(InviteGroupPeopleActivity.this, "请选择人员");
                    return;
                }
                if (type.equals("addgrouppeople")) {//是邀请人员入群
                    // Owner or admin invites go straight to the server through the two-argument
                    // loadData; any other role gets a confirmation and then one invite message per
                    // person.
                    if (currentRole == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER || currentRole == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {//群主或管理邀请人员入群，不用改成待审核
                        showRunningDialog();
                        loadData(mGroupInfo.getId(), mAdapter.getContactIds());
                    } else {
                        MyAlertDialog dialog = new MyAlertDialog.Builder(InviteGroupPeopleActivity.this)
                                .setContentView(R.layout.dialog_simple)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .showInCenter(false)
                                .show();
                        dialog.setText(R.id.tv_msg, "当前群聊人数较多。为减少打扰，对方同意邀请后才会进入群聊，现在邀请？");
                        dialog.findViewById(com.taobao.weex.R.id.tv_cancel).setOnClickListener(v1 -> dialog.dismiss());
                        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v1 -> {
                            if (userResponse == null) {
                                userResponse = UserManager.getInstance().getUserResponse(this);
                            }
                            showRunningDialog();
                            count = 0;
                            // Each selected unid gets its own custom C2C message of type
                            // "C2CBatchInvite", whose payload carries the group id, face URL,
                            // group name and tip text. The message is serialised with Gson and
                            // sent as bytes.
                            for (int i = 0; i < unids.size(); i++) {
                                CustomSystemNoticeMessage msgBean = new CustomSystemNoticeMessage();
                                msgBean.setMsgType("C2CBatchInvite");

                                CustomSystemNoticeMessage.data messageData = new CustomSystemNoticeMessage.data();
                                messageData.setGroupId(mGroupInfo.getId());//群id
                                messageData.setIcon(groupFaceUrl);//群头像
                                messageData.setContent(mGroupInfo.getGroupName());//群名称
                                messageData.setTips("[链接] 邀请你加入群聊");
                                msgBean.setPayload(messageData);

                                Gson gson = new Gson();
                                String toJson = gson.toJson(msgBean);
                                V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(toJson.getBytes());
                                // Not excluded, so the invite becomes the last message shown for
                                // that conversation.
                                message.setExcludedFromLastMessage(false);
                                // 以C2C方式向被邀请人单独发送邀请消息
                                V2TIMManager.getMessageManager().sendMessage(message, unids.get(i), null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                                    @Override
                                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                                        // Successes accumulate across callbacks, and the
                                        // completion dialog appears only when count reaches the
                                        // number of selected ids; with three picks it opens after
                                        // the third success. An error dismisses the progress
                                        // dialog and shows a toast instead, so the count never
                                        // reaches the total.
                                        count++;
                                        if (count >= unids.size()) {
                                            dismissRunningDialog();
                                            MyAlertDialog dialog = new MyAlertDialog.Builder(InviteGroupPeopleActivity.this)
                                                    .setContentView(R.layout.dialog_know)
                                                    .setCancelable(false)
                                                    .setCanceledOnTouchOutside(false)
                                                    .showInCenter(false)
                                                    .show();
                                            dialog.setText(R.id.tv_msg, "邀请已发送，对方同意后将会进入群聊。");
                                            dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent();
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                        //消息发送失败
                                        Log.e("msg", "发送失败" + desc);
                                        dismissRunningDialog();
                                        ToastHelper.show(InviteGroupPeopleActivity.this, "邀请发送失败" + desc);
                                    }

                                    @Override
                                    public void onProgress(int progress) {
                                    }
                                });
                            }
                            // The confirmation closes as soon as the sends are started, not when
                            // they finish; the running dialog stays up meanwhile.
                            dialog.dismiss();
                        });
                    }
                } else if (type.equals("delgrouppeople")) {
                    MyAlertDialog dialog = new MyAlertDialog.Builder(InviteGroupPeopleActivity.this)
                            .setContentView(R.layout.dialog_simple)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .showInCenter(false)
                            .show();
                    dialog.setText(R.id.tv_msg, "确定从群聊中移出这些成员吗？");
                    dialog.findViewById(com.taobao.weex.R.id.tv_cancel).setOnClickListener(v1 -> dialog.dismiss());
                    dialog.findViewById(R.id.tv_confirm).setOnClickListener(v1 -> {
                        dialog.dismiss();
                        showRunningDialog();
                        // loadGroupInfo binds the new provider to this group before
                        // removeGroupMembers runs. Each member is built with only its account set
                        // from the selected unids.
                        GroupInfoProvider mProvider = new GroupInfoProvider();
                        mProvider.loadGroupInfo(mGroupInfo);
                        List<GroupMemberInfo> listMember = new ArrayList<>();
                        for (int i = 0; i < mAdapter.getContactIds().size(); i++) {
                            GroupMemberInfo info = new GroupMemberInfo();
                            info.setAccount(mAdapter.getContactIds().get(i));
                            listMember.add(info);
                        }
                        mProvider.removeGroupMembers(listMember, new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                dismissRunningDialog();
                                ToastHelper.show(InviteGroupPeopleActivity.this, getString(R.string.remove_tip_suc));
                                // Subscribers listen for this exact string to learn that members
                                // were removed.
                                EventBus.getDefault().post("delgropumun");
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onError(String module, int code, String desc) {
                                dismissRunningDialog();
                                ToastHelper.show(InviteGroupPeopleActivity.this, getString(R.string.remove_tip_fail));
                            }
                        });
                    });
                }
                break;
            case com.taobao.weex.R.id.tv_cancel:
                // Cancelling also returns RESULT_OK, as back does, so the caller cannot tell a
                // cancel from a completed action by result code.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Opens the group's chat screen in a new task with the group id and name, and closes this
     * screen.
     */
    private void startGroupDetail(String groupID, GroupInfo groupInfo) {
        dismissRunningDialog();
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
        chatInfo.setId(groupID);
        chatInfo.setChatName(groupInfo.getGroupName());
        Intent chatIntent = new Intent(InviteGroupPeopleActivity.this, com.tencent.qcloud.tim.demo.chat.ChatActivity.class);
        chatIntent.putExtra("chatInfo", chatInfo);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chatIntent);
        finish();
    }

    /**
     * Joins the nicks of at most the first three ids with "、"; a result longer than 15 characters
     * is cut to 12 plus "...", giving at most 15. Every id must resolve in mUserResponses.
     */
    private String getGroupName(List<String> unids) {
        String groupName = "";
        for (int i = 0; i < unids.size() && i < 3; i++) {
            UserResponse res = getUserResponseById(unids.get(i));
            String name = res.getNick();
            groupName = i == 0 ? name : groupName + "、" + name;
        }
        if (groupName.length() > 15) {
            groupName = groupName.substring(0, 12) + "...";
        }
        return groupName;
    }

    /**
     * Uses the remark, falling back to the nick, for at most the first three ids, joined by "，",
     * and appends "..." when more than three are selected. For example, four picks A, B, C and D
     * give "A，B，C...".
     */
    private String getPeopleName(List<String> unids) {
        String groupName = "";
        for (int i = 0; i < unids.size() && i < 3; i++) {
            UserResponse res = getUserResponseById(unids.get(i));
            String name = res.getRemark();
            if (TextUtils.isEmpty(name)) {
                name = res.getNick();
            }
            groupName = i == 0 ? name : groupName + "，" + name;
        }
        if (unids.size() > 3) {
            groupName += "...";
        }
        return groupName;
    }

    /**
     * A linear scan that returns the first unid match, or null when the id is not in
     * mUserResponses.
     */
    private UserResponse getUserResponseById(String unid) {
        for (UserResponse userResponse : mUserResponses) {
            if (TextUtils.equals(unid, userResponse.getUnid())) {
                return userResponse;
            }
        }
        return null;
    }

    /**
     * Invites through the server with the group id and selected accounts. On accept it does not
     * inspect the response; it shows a toast, posts "addgropumun", sends the tips message and then
     * finishes with RESULT_OK.
     */
    private void loadData(String groupId, List<String> accountList) {
        startTask(CommonBiz.getInstance().inviteGroup(groupId, accountList), new Consumer<DataResponse<String>>() {
            @Override
            public void accept(DataResponse<String> listDataResponse) throws Exception {
                ToastUtil.toastLongMessage(getString(R.string.invite_suc));
                dismissRunningDialog();
                EventBus.getDefault().post("addgropumun");
                memberInsertLocal(groupId, accountList);//发送通知消息
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    //新增群成员后，发送自定义消息
    private void memberInsertLocal(String groupID, List<String> groupMemberList) {
        UserResponse userResponse;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MsgType", "InviteGroupMember");

            JSONObject memberDic = new JSONObject();
            for (int i = 0; i < mUserResponses.size(); i++) {
                for (int j = 0; j < groupMemberList.size(); j++) {
                    if (mUserResponses.get(i).getUnid().equals(groupMemberList.get(j))) {
                        memberDic.put(mUserResponses.get(i).getUnid(), mUserResponses.get(i).getNick());
                    }
                }
            }
            jsonObject.put("memberDic", memberDic);

            JSONObject groupOwner = new JSONObject();//登录用户信息
            userResponse = UserManager.getInstance().getUserResponse(this);
            groupOwner.put("userId", userResponse.getUnid());
            groupOwner.put("userName", userResponse.getNick());
            jsonObject.put("groupOwner", groupOwner);
            if (groupPeopleLists != null && groupPeopleLists.size() > 0) {//群所有成员信息的array
                JSONArray memberArray = new JSONArray();
                for (int i = 0; i < groupPeopleLists.size(); i++) {//memberDataList
                    JSONObject memberObject = new JSONObject();
                    memberObject.put("nickName", groupPeopleLists.get(i).getNickName());
                    memberObject.put("userID", groupPeopleLists.get(i).getUserID());
                    memberArray.put(memberObject);
                }
                jsonObject.put("memberDataList", memberArray);
            }
        } catch (Exception e) {
        }
        V2TIMMessage v2TIMMessage = MessageInfoUtil.buildGroupCustomMessage(jsonObject.toString());
        try {//发送前短暂延时
            // Blocks whichever thread runs this for 200 ms before sending.
            Thread.sleep(200);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Sent as a tips message with type value 9, and both outcomes are ignored.
        GroupChatManagerKit.getInstance().sendTipsMessage(groupID, v2TIMMessage, 9, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /**
     * The logged-in user, fetched lazily from UserManager when the invite confirmation is tapped.
     */
    UserResponse userResponse;

    /**
     * Requests info for just this group and keeps the first result's face URL; an empty result, a
     * null result or an error leaves groupFaceUrl as "".
     */
    private void getGroupInfo() {
        if (mGroupInfo == null || TextUtils.isEmpty(mGroupInfo.getId())) {
            return;
        }
        List<String> tempList = CommonUtils.singletonToList(mGroupInfo.getId());
        V2TIMManager.getGroupManager().getGroupsInfo(tempList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResultList) {
                if (CollectionUtils.isEmpty(v2TIMGroupInfoResultList)) return;
                V2TIMGroupInfoResult groupInfoResult = v2TIMGroupInfoResultList.get(0);
                if (groupInfoResult == null) return;
                V2TIMGroupInfo groupInfo = groupInfoResult.getGroupInfo();
                groupFaceUrl = groupInfo.getFaceUrl();

            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Fetches the member page starting at seq 0 and sets currentRole when the login user appears
     * in it; no further pages are requested, so a user outside that page leaves it at 0.
     */
    private void getGroupRole() {
        if (mGroupInfo == null || TextUtils.isEmpty(mGroupInfo.getId())) {
            return;
        }
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupInfo.getId(), V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult res) {
                if (res != null) {
                    List<V2TIMGroupMemberFullInfo> list = res.getMemberInfoList();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getUserID().equals(V2TIMManager.getInstance().getLoginUser())) {
                                currentRole = list.get(i).getRole();
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Null until getGrouprole returns a non-empty list; memberInsertLocal omits memberDataList
     * while it is null.
     */
    private List<V2TIMGroupMemberFullInfo> groupPeopleLists;

    private void getGrouprole(String id) {// 获取群全部成员
        // Requests the same first page as getGroupRole and keeps the whole list for the tips
        // message.
        V2TIMManager.getGroupManager().getGroupMemberList(id, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult res) {
                List<V2TIMGroupMemberFullInfo> list = res.getMemberInfoList();
                if (list != null && list.size() > 0) {
                    groupPeopleLists = list;
                }
            }
        });
    }

    //获取群管理员，之后再获取普通成员
    private void getManages() {
        // Appends the admin-filtered members as candidates, then always continues with getMembers
        // unless the activity is destroyed. An error ends the chain without loadData, so the list
        // stays hidden behind whatever was shown before.
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupInfo.getId(), V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult res) {
                if (res != null) {
                    // Stops when the screen is already destroyed, which also ends the paging
                    // chain.
                    if (CommonUtils.isDestroy(InviteGroupPeopleActivity.this)) return;
                    List<V2TIMGroupMemberFullInfo> list = res.getMemberInfoList();
                    if (CommonUtils.isEmpty(list)) {
                        getMembers();
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        V2TIMGroupMemberFullInfo bean = list.get(i);
                        UserResponse userResponse = new UserResponse();
                        userResponse.setUnid(bean.getUserID());
                        userResponse.setAvatar(bean.getFaceUrl());
                        Log.e("msg", "头像" + bean.getFaceUrl());
                        userResponse.setNick(bean.getNickName());
                        userResponse.setRemark("");
                        userResponse.setFriend(true);
                        mUserResponses.add(userResponse);
                    }

                }
                getMembers();
            }
        });
    }

    //分页获取群普通成员
    private void getMembers() {
        // Requests common members from nextSeq and appends each page to mUserResponses. It calls
        // itself while the server returns a non-zero next seq and calls loadData after the last
        // page; for example, seq 0 returns s1, s1 returns s2, and s2 returns 0, so three requests
        // run before display.
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupInfo.getId(), V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult res) {
                if (CommonUtils.isDestroy(InviteGroupPeopleActivity.this)) return;
                List<V2TIMGroupMemberFullInfo> list = res.getMemberInfoList();
                for (int i = 0; i < list.size(); i++) {
                    V2TIMGroupMemberFullInfo bean = list.get(i);
                    UserResponse userResponse = new UserResponse();
                    userResponse.setUnid(bean.getUserID());
                    userResponse.setAvatar(bean.getFaceUrl());
                    Log.e("msg", "头像" + bean.getFaceUrl());
                    userResponse.setNick(bean.getNickName());
                    userResponse.setRemark("");
                    userResponse.setFriend(true);
                    mUserResponses.add(userResponse);
                }

                long member = res.getNextSeq();
                // A next seq of 0 marks the last page, so nextSeq keeps the previous page's value.
                if (member != 0) {
                    nextSeq = res.getNextSeq();
                    getMembers();
                } else {
                    loadData();
                }
            }
        });
    }

    /**
     * Paging cursor for getMembers, where 0 requests the first page.
     */
    long nextSeq = 0;
}
