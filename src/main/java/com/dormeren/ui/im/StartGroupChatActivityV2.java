/*
 * Lets the user pick people from their IM friend list, filter them by a search key, and create a
 * group with them. initData loads friends on a worker thread into mUserResponses, and loadData
 * filters that list into the adapter. Tapping an item toggles its unid in the adapter's contact-ID
 * list and refreshes the header texts. On confirm, the members' avatars are merged into one
 * bitmap, saved and uploaded through the COS service set up in initView. The server then creates
 * the group, local system messages are inserted and the group face is set. startGroupDetail
 * finally forwards any pending messages held in the static fields and opens the group chat.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.dormeren.adapter.StartGroupChatAdapter;
import com.dormeren.biz.CommonBiz;
import com.dormeren.biz.CosManager;
import com.dormeren.biz.CosServiceManager;
import com.dormeren.data.local.ProfileEntity;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.MyTextWatcher;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.RepatMessageDto;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.melsavik.goodluck.R;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartGroupChatActivityV2 extends BaseActivity {

    @BindView(R.id.et_key)
    EditText etKey;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_people)
    TextView tvPeople;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.iv_count)
    ImageView ivCount;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.layout_empty)
    View layoutEmpty;
    /**
     * Selection state lives in the adapter's contact-ID list. The item click listener toggles it,
     * and the confirm handler reads it.
     */
    private StartGroupChatAdapter mAdapter;
    /**
     * Unfiltered friend list built by initData. It is cleared and refilled on each successful
     * load. It is the source for search filtering and for the id lookups in getGroupName,
     * getPeopleName and ownerInsertLocal.
     */
    List<UserResponse> mUserResponses = new ArrayList<>();
    /**
     * UUIDs of original images whose download is running. An entry is added before downloadImage
     * and removed in both of its callbacks.
     */
    private final List<String> downloadEles = new ArrayList<>();
    /**
     * Logged-in user, read once in initView and written into the creation message as group owner.
     */
    UserResponse userResponse;
    /**
     * Single message to forward into the new group. When it is non-null, startGroupDetail sends
     * only it and ignores v2TIMMessages. sendMessage also does image-download handling only while
     * it is set. It is cleared after a successful send and in onDestroy.
     */
    public static RepatMessageDto startRepartMessage;
    /**
     * Messages forwarded one by one, but only when startRepartMessage is null.
     */
    public static ArrayList<V2TIMMessage> v2TIMMessages;
    /**
     * Replacement image message built from an original image file that already exists locally. It
     * is reset at the start of image handling and after each successful send.
     */
    V2TIMMessage tempMessage;

    /**
     * Carries no extras, so any content to forward reaches this screen only through the static
     * fields.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, StartGroupChatActivityV2.class);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_start_group_chat_v2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitleName.setText("发起群聊");
        userResponse = UserManager.getInstance().getUserResponse(this);
        // initRv must run before initData, because loadData (called from the friend-list callbacks
        // and the search listeners) writes to mAdapter.
        initRv();
        initListener();
        initData();
        // The avatar upload goes through the COS service, set up with the server's temporary key.
        startTask(CommonBiz.getInstance().getCosTempToken(), response -> {
            // The token is stored before CosServiceManager.init, and the upload in the confirm
            // flow goes through this same CosServiceManager instance.
            CosManager.getInstance().setCosTempTokenResponse(response.data);
            CosServiceManager.getInstance().init(this);
        });
    }

    private void initRv() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvList.setLayoutManager(manager);
        mAdapter = new StartGroupChatAdapter(null);
        rvList.setAdapter(mAdapter);
        // Toggles the tapped user's unid in the selection. For example, tapping A, then B, then A
        // leaves only B selected, and the texts read a count of 1 and "(1/500)".
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserResponse item = (UserResponse) adapter.getItem(position);
            if (mAdapter.getContactIds().contains(item.getUnid())) {
                // getUnid yields a String, so this calls List.remove(Object) and removes by value,
                // not by index. The contains check keeps each unid at most once.
                mAdapter.getContactIds().remove(item.getUnid());
            } else {
                mAdapter.getContactIds().add(item.getUnid());
            }
            adapter.notifyItemChanged(position);
            // With nothing selected, the prompt text is restored and confirm is deselected. That
            // selected flag is the first gate checked in onClick.
            if (mAdapter.getContactIds().size() == 0) {
                tvPeople.setText("最多选择500人");
                tvConfirm.setSelected(false);
            } else {
                // Shows at most three names, with "..." appended when more are selected (see
                // getPeopleName).
                tvPeople.setText(getPeopleName(mAdapter.getContactIds()));
                tvConfirm.setSelected(true);
            }
            tvCount.setText("已选择：" + mAdapter.getContactIds().size() + "人");
            tvConfirm.setText("确定(" + mAdapter.getContactIds().size() + "/500)");
        });
    }

    /**
     * 初始化搜索监听器
     */
    private void initListener() {
        // The search key on the keyboard hides the soft input and refilters. Returning false lets
        // the default editor action still run.
        etKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(StartGroupChatActivityV2.this);
                loadData();
            }
            return false;
        });
        // Each text change also refilters through loadData, so filtering does not wait for the
        // search key.
        etKey.addTextChangedListener(new MyTextWatcher(this::loadData));
    }

    private void initData() {
        //走接口请求
        ThreadHelper.INST.execute(() -> {
            // The request is issued from ThreadHelper's executor, and both outcomes end in
            // loadData.
            V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
                @Override
                public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                    // Cleared before refilling so a repeated load does not duplicate entries. On
                    // error the previous list is kept.
                    mUserResponses.clear();
                    if (!CollectionUtils.isEmpty(v2TIMFriendInfos)) {
                        for (V2TIMFriendInfo friendInfo : v2TIMFriendInfos) {
                            UserResponse response = new UserResponse();
                            // Any custom-info key equal to "Office" excludes this friend entirely,
                            // even though the other keys are still parsed.
                            boolean Office = false;
                            V2TIMUserFullInfo v2TIMUserFullInfo = friendInfo.getUserProfile();
                            if (v2TIMUserFullInfo != null) {
                                HashMap<String, byte[]> infoArr = v2TIMUserFullInfo.getCustomInfo();
                                if (infoArr != null && infoArr.size() > 0) {
                                    for (Map.Entry<String, byte[]> entry : infoArr.entrySet()) {
                                        // Keys are trimmed before comparison, so a key with
                                        // surrounding spaces still matches.
                                        String key = entry.getKey().trim();
                                        if ("Office".equals(key)) {
                                            Office = true;
                                        } else if ("Profile".equals(key)) {
                                            byte[] value = entry.getValue();
                                            // The bytes are decoded with the platform default
                                            // charset and parsed as ProfileEntity JSON. Only
                                            // description, email and region are copied over, and
                                            // email later takes part in search.
                                            String str = new String(value);
                                            ProfileEntity profileEntity = new Gson().fromJson(str, ProfileEntity.class);
                                            response.setDescription(profileEntity.getDescription());
                                            response.setEmail(profileEntity.getEmail());
                                            response.setRegion(profileEntity.getRegion());
                                        } else if ("Ehao".equals(key)) {
                                            byte[] value = entry.getValue();
                                            response.setEhao(new String(value));
                                        } else if ("Mobile".equals(key)) {
                                            byte[] value = entry.getValue();
                                            response.setMobile(new String(value));
                                        }
                                    }
                                }
                            }
                            //暂不添加公众号用户
                            if (Office) {
                                continue;
                            }
                            response.setUnid(friendInfo.getUserID());
                            // Without a profile, avatar and nick stay null, and such an entry can
                            // then match only on remark, mobile, Ehao or email.
                            response.setAvatar(v2TIMUserFullInfo != null ? v2TIMUserFullInfo.getFaceUrl() : null);
                            response.setNick(v2TIMUserFullInfo != null ? v2TIMUserFullInfo.getNickName() : null);
                            response.setRemark(friendInfo.getFriendRemark());
                            response.setFriend(true);

                            mUserResponses.add(response);
                        }
                    }
                    loadData();
                }

                @Override
                public void onError(int code, String desc) {
                    loadData();
                }
            });

        });

    }

    /**
     * 加载数据
     */
    final void loadData() {
        // The trimmed key is also handed to the adapter. An empty key shows the whole list, and a
        // non-empty one shows the matches.
        String key = etKey.getText().toString().trim();
        mAdapter.setKey(key);
        if (TextUtils.isEmpty(key)) {
            if (CollectionUtils.isEmpty(mUserResponses)) {
                layoutEmpty.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);
            } else {
                // Passes the shared mUserResponses list itself rather than a copy.
                mAdapter.setNewData(mUserResponses);
                layoutEmpty.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
            }
        } else {
            // Fields are tested in order: remark, nick, mobile, Ehao, email. The else-if chain
            // adds a user at most once even if several fields match. Matching is a case-sensitive
            // substring test, so key "13" matches a friend whose mobile contains "13" even when
            // the nick does not.
            List<UserResponse> dataList = new ArrayList<>();
            for (UserResponse data : mUserResponses) {
                if (!TextUtils.isEmpty(data.getRemark()) && data.getRemark().contains(key)) {
                    dataList.add(data);
                } else if (!TextUtils.isEmpty(data.getNick()) && data.getNick().contains(key)) {
                    dataList.add(data);
                } else if (!TextUtils.isEmpty(data.getMobile()) && data.getMobile().contains(key)) {
                    dataList.add(data);
                } else if (!TextUtils.isEmpty(data.getEhao()) && data.getEhao().contains(key)) {
                    dataList.add(data);
                } else if (!TextUtils.isEmpty(data.getEmail()) && data.getEmail().contains(key)) {
                    dataList.add(data);
                }
            }
            if (CollectionUtils.isEmpty(dataList)) {
                layoutEmpty.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);
            } else {
                mAdapter.setNewData(dataList);
                layoutEmpty.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
            }
        }

    }

    @OnClick({R.id.layout_count, R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_count:
                // Toggles the selected-names line and flips the arrow icon. INVISIBLE keeps the
                // line's space in the layout.
                if (tvPeople.getVisibility() == View.VISIBLE) {
                    tvPeople.setVisibility(View.INVISIBLE);
                    ivCount.setImageResource(R.mipmap.ic_down_blue);
                } else {
                    tvPeople.setVisibility(View.VISIBLE);
                    ivCount.setImageResource(R.mipmap.ic_up_blue);
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                // Confirm does nothing until at least one person is selected. The size check below
                // then requires at least two.
                if (!tvConfirm.isSelected()) {
                    return;
                }
                List<String> contactIds = mAdapter.getContactIds();
                if (CollectionUtils.isEmpty(contactIds) || contactIds.size() < 2) {
                    ToastHelper.show(this, "最少选择2人");
                    return;
                }
                // Builds member entries holding only account ids. groupInfo carries the group name
                // on to startGroupDetail.
                List<GroupMemberInfo> members = new ArrayList<>();
                for (int i = 0; i < contactIds.size(); i++) {
                    String id = contactIds.get(i);
                    GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
                    groupMemberInfo.setAccount(id);
                    members.add(groupMemberInfo);
                }
                // The name is made from the nicks of the first three selected ids.
                String groupName = getGroupName(contactIds);
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setChatName(groupName);
                groupInfo.setGroupName(groupName);
                groupInfo.setMemberDetails(members);
                groupInfo.setGroupType("Public");
                groupInfo.setJoinType(1);
                showRunningDialog();
                // Filled with at most the first nine face URLs, in the order getUsersInfo returns
                // them.
                List<String> avatars = new ArrayList<>();
                V2TIMManager.getInstance().getUsersInfo(contactIds, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> timUserFullInfos) {
                        // Only a non-empty profile result starts building the combined avatar.
                        if (!CollectionUtils.isEmpty(timUserFullInfos)) {
                            avatars.clear();
                            for (int i = 0; i < timUserFullInfos.size(); i++) {
                                if (i < 9) {
                                    avatars.add(timUserFullInfos.get(i).getFaceUrl());
                                } else {
                                    break;
                                }
                            }
                            // Composes the avatars into one square bitmap of size 200 with a gap
                            // of 10, using the default avatar placeholder and the given gap color.
                            CombineBitmap.init(StartGroupChatActivityV2.this)
                                    .setLayoutManager(new WechatLayoutManager())
                                    .setSize(200)
                                    .setGap(10)
                                    .setPlaceholder(R.mipmap.ic_default_avatar)
                                    .setGapColor(getResources().getColor(R.color.color_eaeaec))
                                    .setUrls(avatars.toArray(new String[avatars.size()]))
                                    .setOnProgressListener(new OnProgressListener() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onComplete(Bitmap bitmap) {
                                            // The file name is "-" plus a 14-digit timestamp. When
                                            // nine or more people are selected, "-myrelease" is
                                            // appended, giving for example
                                            // "-<timestamp>-myrelease.png".
                                            String timeBean = "-" + TimeUtils.getSafeDateFormat("yyyyMMddHHmmss").format(new Date());
                                            if (contactIds.size() >= 9) {
                                                timeBean = timeBean + "-myrelease";
                                            }
                                            String toPath = CommonUtils.getDir(StartGroupChatActivityV2.this) + timeBean + ".png";
                                            // Saved as PNG under CommonUtils.getDir, then uploaded
                                            // from that path.
                                            ImageUtils.save(bitmap, toPath, Bitmap.CompressFormat.PNG);
                                            //上传新封面
                                            CosServiceManager.getInstance()
                                                    .upload(StartGroupChatActivityV2.this, toPath, new CosServiceManager.CallBack() {
                                                        @Override
                                                        public void doSuc(String data) {
                                                            //修改群头像
                                                            V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
                                                            v2TIMGroupInfo.setGroupID(groupInfo.getId());
                                                            // The uploaded-file result is passed through
                                                            // picToShort, and that one value is both sent to the
                                                            // server and set as the IM group face.
                                                            String faceUrl = CommonUtils.picToShort(data);
                                                            v2TIMGroupInfo.setFaceUrl(faceUrl);
                                                            // The server creates the group from the face URL,
                                                            // the member ids and the name, and returns the new
                                                            // group ID in data.
                                                            startTask(CommonBiz.getInstance().creatGroup(faceUrl, contactIds, groupName), new Consumer<DataResponse<String>>() {
                                                                @Override
                                                                public void accept(DataResponse<String> objectDataResponse) throws Exception {
                                                                    // In order, the dialog is closed, the welcome
                                                                    // message and then the creation record are inserted
                                                                    // locally, and the group face is set.
                                                                    dismissRunningDialog();
                                                                    memberInsertLocal(objectDataResponse.data.toString());
                                                                    ownerInsertLocal(userResponse, contactIds, objectDataResponse.data.toString());
                                                                    // The server-returned ID replaces whatever was set
                                                                    // from groupInfo above, before setGroupInfo runs.
                                                                    v2TIMGroupInfo.setGroupID(objectDataResponse.data.toString());
                                                                    V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, new V2TIMCallback() {

                                                                        @Override
                                                                        public void onSuccess() {
                                                                            startGroupDetail(objectDataResponse.data.toString(), groupInfo);
                                                                        }

                                                                        @Override
                                                                        public void onError(int code, String desc) {
                                                                            Log.e("msg", "修改群资料失败");
                                                                            startGroupDetail(objectDataResponse.data.toString(), groupInfo);
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void doFail(String msg) {
                                                            // Upload failure closes the dialog and shows the
                                                            // upload's message. The group is not created in this
                                                            // case.
                                                            dismissRunningDialog();
                                                            ToastHelper.show(StartGroupChatActivityV2.this, "创建群聊失败" + msg);
                                                        }
                                                    });

                                        }
                                    })
                                    .build();
                        }

                    }

                    @Override
                    public void onError(int code, String desc) {
                        // On a profile-fetch error only the dialog is closed, and no message is
                        // shown.
                        dismissRunningDialog();
                    }
                });

                break;
        }
    }

    /**
     * The single forward takes precedence over the list. The sends are asynchronous, so the chat
     * screen opens without waiting for them. The new screen gets a group-type ChatInfo under the
     * "chatInfo" extra, and this screen then finishes.
     */
    private void startGroupDetail(String groupId, GroupInfo info) {
        if (startRepartMessage != null) {
            //转发消息
            sendMessage(startRepartMessage.getMessageInfo().getTimMessage(), groupId);
        } else {
            if (v2TIMMessages != null && v2TIMMessages.size() > 0) {
                for (int i = 0; i < v2TIMMessages.size(); i++) {
                    sendMessage(v2TIMMessages.get(i), groupId);
                }
            }
        }
        dismissRunningDialog();
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
        chatInfo.setId(groupId);
        chatInfo.setChatName(info.getGroupName());
        Intent intent = new Intent(StartGroupChatActivityV2.this, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Joins the nicks of the first three selected ids with "、", in selection order. For example,
     * ids a, b, c, d with nicks A, B, C, D give "A、B、C". Each id is looked up in mUserResponses.
     */
    private String getGroupName(List<String> datas) {
        String name = "";
        for (int i = 0; i < datas.size(); i++) {
            if (i < 3) {
                UserResponse response = getUserResponseById(datas.get(i));
                String nick = response.getNick();
                if (i == 0) {
                    name = nick;
                } else {
                    name = name + "、" + nick;
                }
            } else {
                break;
            }
        }
        return name;
    }

    /**
     * Like getGroupName, but it prefers the remark over the nick, uses "，" as the separator and
     * appends "..." past three. Four people give "A，B，C...".
     */
    private String getPeopleName(List<String> datas) {
        String name = "";
        for (int i = 0; i < datas.size(); i++) {
            if (i < 3) {
                UserResponse response = getUserResponseById(datas.get(i));
                String nick = response.getRemark();
                if (TextUtils.isEmpty(nick)) {
                    nick = response.getNick();
                }
                if (i == 0) {
                    name = nick;
                } else {
                    name = name + "，" + nick;
                }
            } else {
                break;
            }
        }
        if (datas.size() > 3) {
            name = name + "...";
        }
        return name;
    }

    /**
     * Linear search by unid. It returns null when the id is not in the loaded friend list.
     */
    private UserResponse getUserResponseById(String unid) {
        for (UserResponse data : mUserResponses) {
            if (TextUtils.equals(unid, data.getUnid())) {
                return data;
            }
        }
        return null;
    }

    /**
     * Inserts a "group_create" custom message with the welcome text into the group's local storage
     * as the login user, without a callback. Nothing is sent to other members.
     */
    private void memberInsertLocal(String groupID) {
        Log.e("msg", "群ID" + groupID);
        MessageCustom custom = new MessageCustom();
        custom.version = TUIKitConstants.version;
        custom.businessID = "group_create";
        custom.opUser = "";
        custom.content = "欢迎回到群聊\n";
        V2TIMMessage v2TIMMessage = MessageInfoUtil.buildGroupCustomMessage(GsonUtils.toJson(custom));
        V2TIMManager.getMessageManager()
                .insertGroupMessageToLocalStorage(v2TIMMessage, groupID, V2TIMManager.getInstance().getLoginUser(),
                        null);
    }

    /**
     * Builds a JSON record with MsgType, the owner's id and nick, a map from unid to nick, and the
     * id list. The map is filled by scanning every friend against every selected id.
     */
    private void ownerInsertLocal(UserResponse userResponse, List<String> unids, String groupID) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("MsgType", "CreateGroup");
            JSONObject groupOwner = new JSONObject();
            groupOwner.put("userId", userResponse.getUnid());
            groupOwner.put("userName", userResponse.getNick());
            msg.put("groupOwner", groupOwner);

            JSONObject memberDic = new JSONObject();
            for (int i = 0; i < mUserResponses.size(); i++) {
                for (int k = 0; k < unids.size(); k++) {
                    if (mUserResponses.get(i).getUnid().equals(unids.get(k))) {
                        // Only selected ids that appear in mUserResponses get an entry in the map.
                        memberDic.put(mUserResponses.get(i).getUnid(), mUserResponses.get(i).getNick());
                    }
                }
            }
            msg.put("memberDic", memberDic);
            msg.put("memberIdList", unids);
        } catch (
                JSONException e) {
            // On a JSON error the trace is printed, and the message is still inserted with
            // whatever fields were already added.
            e.printStackTrace();
        }

        //插入群主建群消息
        V2TIMMessage v2TIMMessage = MessageInfoUtil.buildGroupCustomMessage(msg.toString());
        V2TIMManager.getMessageManager()
                .insertGroupMessageToLocalStorage(v2TIMMessage, groupID, V2TIMManager.getInstance().getLoginUser(),
                        null);
    }

    @Override
    protected void onDestroy() {
        // The statics are cleared so pending forward content does not carry over to a later
        // instance of this screen.
        super.onDestroy();
        startRepartMessage = null;
        v2TIMMessages = null;
    }

    /**
     * Only while startRepartMessage is set is an image message without a local path rerouted. Its
     * original-type image is located and, if missing on disk, downloaded. The download callback
     * then calls this method again with a new image message built from the file. That message has
     * a local path, so the second pass goes straight to sending.
     */
    public void sendMessage(V2TIMMessage v2TIMMessage, String conversationId) {
        if (startRepartMessage != null) {
            if (v2TIMMessage != null) {
                if (v2TIMMessage.getImageElem() != null) {
                    // Cleared so an image from an earlier call is not sent in place of this
                    // message.
                    this.tempMessage = null;
                    //加载图片原图
                    if (TextUtils.isEmpty(v2TIMMessage.getImageElem().getPath())) {
                        List<V2TIMImageElem.V2TIMImage> imageList = v2TIMMessage.getImageElem().getImageList();
                        downloadEles.clear();
                        for (int i = 0; i < imageList.size(); i++) {
                            final V2TIMImageElem.V2TIMImage img = imageList.get(i);
                            if (img.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                                synchronized (downloadEles) {
                                    // If this UUID is already being downloaded, the loop stops,
                                    // and the message below is sent as received.
                                    if (downloadEles.contains(img.getUUID())) {
                                        break;
                                    }
                                    downloadEles.add(img.getUUID());
                                }
                                // The file name is the image UUID, so an earlier download of the
                                // same image is found on disk and reused.
                                final String path = TUIKitConstants.IMAGE_DOWNLOAD_DIR + img.getUUID();
                                File file = new File(path);
                                if (!file.exists()) {
                                    img.downloadImage(path, new V2TIMDownloadCallback() {
                                        @Override
                                        public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {

                                        }

                                        @Override
                                        public void onError(int code, String desc) {
                                            downloadEles.remove(img.getUUID());
                                            dismissRunningDialog();
                                            ToastHelper.show(StartGroupChatActivityV2.this, "转发失败" + desc);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            downloadEles.remove(img.getUUID());
                                            // The image built from the downloaded file is forwarded now.
                                            sendMessage(V2TIMManager.getMessageManager().createImageMessage(file.getPath()), conversationId);
                                        }
                                    });
                                    // Returns so the message is not also sent now. The download
                                    // callback sends the replacement.
                                    return;
                                } else {
                                    // The file exists, so an image message from it is sent right
                                    // away below.
                                    tempMessage = V2TIMManager.getMessageManager().createImageMessage(file.getPath());
                                }

                            }
                        }
                    }
                }
            }

        }


        // tempMessage is set only when the original image file already exists (a downloaded one is
        // sent from the download's callback). In every other case the incoming message is sent
        // unchanged.
        V2TIMMessage message = tempMessage != null ? tempMessage : v2TIMMessage;


        // The receiver is null, so conversationId is used as a group ID. The message is sent at
        // default priority, not limited to online users, and without offline push info.
        V2TIMManager.getMessageManager().sendMessage(message, null, conversationId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                dismissRunningDialog();
                ToastHelper.show(StartGroupChatActivityV2.this, "转发失败" + desc);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                dismissRunningDialog();
                tempMessage = null;
                // Clearing startRepartMessage here keeps the single forward from being sent again
                // by a later call.
                startRepartMessage = null;
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }
}
