/*
 * Shows another user's profile and the actions available on it. initView starts three independent
 * asynchronous flows through the IM SDK. The first is a user lookup that closes the screen if it
 * fails. The second is a friend check that leads into loadData. The third runs only when a group
 * id was passed: an owner and admin lookup that may fetch and show how the user joined that group.
 * The callbacks leave their results in the shared fields mIsFriend, userResponse and wayDto, which
 * onClick reads to open chat, red packet, transfer, avatar preview, note and other screens. Two
 * bottom sheets are built up front, and mIsFriend decides which one the more button shows.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.dormeren.biz.CommonBiz;
import com.dormeren.data.local.ProfileEntity;
import com.dormeren.ui.WebActivity;
import com.dormeren.ui.msg.SendRedActivity;
import com.dormeren.ui.msg.TranAccountActivity;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.data.response.wallet.GroupInvateWayDto;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Profile screen for one user, optionally opened in the context of a group so group managers can
 * see how that user joined.
 */
public class HeUserInfoActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.ralnoria.common.R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(io.dcloud.base.R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_xiaoerhao)
    TextView tvXiaoerhao;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.layout_add_friend)
    LinearLayout layoutAddFriend;
    @BindView(R.id.layout_xiaoerhao)
    View layoutXiaoErHao;
    @BindView(R.id.layout_note)
    View layoutNote;
    @BindView(R.id.layout_send_msg)
    LinearLayout layoutSendMsg;
    @BindView(R.id.layout_send_red)
    LinearLayout layoutSendRed;
    @BindView(R.id.layout_zhuanzhang)
    LinearLayout layoutZhuanzhang;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContaion;
    @BindView(R.id.view_line_xiaoerhao)
    View viewLineXiaoerhao;
    @BindView(R.id.view_line_note)
    View viewLineNote;
    @BindView(R.id.layout_joingroupway)
    LinearLayout layJoinWay;
    @BindView(R.id.view_line_joingroup)
    View viewJoinWay;
    @BindView(R.id.tvjoinName)
    TextView tvJoinName;
    /**
     * User id taken from the "id" extra; it drives the friend check, the profile load, the friend
     * request, the note screen and the friend deletion.
     */
    private String mUnid;
    /**
     * Group id from the "id2" extra; it stays null when launched through the one-argument
     * newIntent, which hides the join-way row.
     */
    private String groupId;
    /**
     * Sheet for friends, built once in initView and shown from the more button.
     */
    private BottomSheetDialog bottomSheetDialogFriend;
    private BottomSheetDialog bottomSheetDialogNoFriend;
    /**
     * Built only in loadData's success callback, so it is null until then; the click handlers that
     * read it check for null first.
     */
    private UserResponse userResponse;
    /**
     * Written by the friend-check callback before loadData runs; it stays false until then, so an
     * early tap on the more button shows the non-friend sheet.
     */
    private boolean mIsFriend;
    /**
     * Set by getJoinGroupWay; while it is null, tapping the operator name does nothing.
     */
    GroupInvateWayDto wayDto;//入群方式

    /**
     * Opens the profile without group context, so no join-way lookup happens.
     */
    public static Intent newIntent(Context context, String unid) {
        Intent intent = new Intent(context, HeUserInfoActivity.class);
        intent.putExtra("id", unid);
        return intent;
    }

    /**
     * Opens the profile inside a group; onClick also uses this to open the profile of the member
     * who let this user in.
     */
    public static Intent newIntent(Context context, String unid, String groupId) {
        Intent intent = new Intent(context, HeUserInfoActivity.class);
        intent.putExtra("id", unid);
        intent.putExtra("id2", groupId);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_he_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both extras are read before any lookup starts, because every asynchronous call below
        // depends on them.
        mUnid = getIntent().getStringExtra("id");
        try {
            groupId = getIntent().getStringExtra("id2");
        } catch (Exception e) {

        }
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.ic_three_dian);
        ivRight.setVisibility(View.VISIBLE);

        // The selected state serves as the enabled flag that onClick checks; all three actions
        // start enabled and loadData sets them again once the relation is known.
        layoutSendMsg.setSelected(true);
        layoutSendRed.setSelected(true);
        layoutZhuanzhang.setSelected(true);
        llContaion.setBackgroundColor(getResources().getColor(com.rich.oauth.R.color.white));
        viewLine.setVisibility(View.GONE);
        // Both sheets are created before any data arrives, so the more button can show either one
        // without a null check.
        initBottomViewFriend();
        initBottomViewNoFriend();
        getUserInfo(mUnid);
        // Only a non-empty group id starts the owner and admin lookups; an empty string is treated
        // like null.
        if (!TextUtils.isEmpty(groupId)) {
            getGroupOwner(groupId);
        } else {
            layJoinWay.setVisibility(View.GONE);//不是从群聊过来的,无法获取群主信息
        }
        List<String> list = CommonUtils.singletonToList(mUnid);
        /* 单向好友 */
        int checkType = 1;
        // Exactly one id is queried, so only the first result is read. loadData is started from
        // this callback so that userResponse.setFriend and the row visibility use the final
        // mIsFriend. On error nothing is loaded and the page keeps its initial layout.
        V2TIMManager.getFriendshipManager().checkFriend(list, checkType, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendCheckResult> v2TIMFriendCheckResults) {
                if (CommonUtils.isDestroy(HeUserInfoActivity.this)) {
                    return;
                }
                V2TIMFriendCheckResult result = v2TIMFriendCheckResults.get(0);
                int relation = result.getResultType();
                // Result type 1 is treated as a friend; any other value counts as not a friend.
                if (1 == relation) {
                    mIsFriend = true;
                    //是好友
                } else {
                    mIsFriend = false;
                }
                loadData();
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * 获取入群方式
     */
    private void getJoinGroupWay(String groupId, String unid) {
        // Both getGroupOwner and getManages can reach this method. For example, when the owner
        // callback sets isFindMyself and the last admin page arrives afterwards, both would call
        // it; this flag lets only the first call send the request.
        if (joinWayRequested) {
            return;
        }
        joinWayRequested = true;
        // The server response carries the join-way record in data; a null record leaves the row
        // and its divider hidden.
        startTask(CommonBiz.getInstance().getGroupWay(groupId, unid), response -> {
            wayDto = response.data;
            if (wayDto != null) {
                layJoinWay.setVisibility(View.VISIBLE);
                viewJoinWay.setVisibility(View.VISIBLE);
                // With no operator id the row is still shown, but the operator name text is never
                // filled in.
                if (TextUtils.isEmpty(wayDto.getOperatorUnid())) {
                    return;
                }
                // The operator id is resolved to a nickname through a second user lookup, and the
                // row shows only that nickname.
                V2TIMManager.getInstance().getUsersInfo(CommonUtils.singletonToList(wayDto.getOperatorUnid()), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                        if (CommonUtils.isDestroy(HeUserInfoActivity.this)) {
                            return;
                        }
                        if (CollectionUtils.isEmpty(v2TIMUserFullInfos)) {
                            return;
                        }
                        V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                        if (v2TIMUserFullInfo == null) {
                            return;
                        }
                        tvJoinName.setText(v2TIMUserFullInfo.getNickName());
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            }
        });
    }


    /**
     * Fetches friend info for the single user, even for non-friends, because the profile fields
     * and custom data come from this call.
     */
    private void loadData() {
        List<String> list = CommonUtils.singletonToList(mUnid);
        showRunningDialog();
        V2TIMManager.getFriendshipManager().getFriendsInfo(list, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                // The progress dialog is dismissed before the guards, so it closes on every
                // success, including an empty or late result.
                dismissRunningDialog();
                if (v2TIMFriendInfoResults == null || v2TIMFriendInfoResults.size() <= 0) {
                    return;
                }
                if (CommonUtils.isDestroy(HeUserInfoActivity.this)) {
                    return;
                }
                if (CollectionUtils.isEmpty(v2TIMFriendInfoResults)) {
                    return;
                }
                // Only the first result is used, matching the single id requested.
                V2TIMFriendInfo info = v2TIMFriendInfoResults.get(0).getFriendInfo();
                userResponse = new UserResponse();
                userResponse.setUnid(info.getUserID());
                userResponse.setAvatar(info.getUserProfile().getFaceUrl());
                userResponse.setNick(info.getUserProfile().getNickName());
                userResponse.setRemark(info.getFriendRemark());
                userResponse.setFriend(mIsFriend);

                // Custom profile entries are scanned with trimmed keys, so a key with stray spaces
                // still matches. The "Profile" value is JSON parsed into ProfileEntity for
                // description, email and region. "Ehao" and "Mobile" are stored as plain strings,
                // and all other keys are ignored.
                Map<String, byte[]> map = info.getUserProfile().getCustomInfo();
                if (map != null && map.size() > 0) {
                    for (Map.Entry<String, byte[]> entry : map.entrySet()) {
                        String key = entry.getKey();
                        String key2 = key.trim();
                        if ("Profile".equals(key2)) {
                            // The bytes are decoded with the platform default charset.
                            String s = new String(entry.getValue());
                            ProfileEntity profileEntity = new Gson().fromJson(s, ProfileEntity.class);
                            userResponse.setDescription(profileEntity.getDescription());
                            userResponse.setEmail(profileEntity.getEmail());
                            userResponse.setRegion(profileEntity.getRegion());
                        } else if ("Ehao".equals(key2)) {
                            String s = new String(entry.getValue());
                            userResponse.setEhao(s);
                        } else if ("Mobile".equals(key2)) {
                            String s = new String(entry.getValue());
                            userResponse.setMobile(s);
                        }
                    }
                }

                //如果有设置备注,则显示备注.默认显示nickName
                if (!TextUtils.isEmpty(userResponse.getRemark())) {
                    tvName.setText(userResponse.getRemark());
                } else {
                    // If both remark and nickname are empty, tvName keeps whatever text the layout
                    // gives it.
                    if (userResponse != null && tvName != null && !TextUtils.isEmpty(userResponse.getNick())) {
                        tvName.setText(StringUtils.null2Length0(userResponse.getNick()));
                    }
                }
                //头像
                ImageHelper.loadAvatar(ivAvatar, StringUtils.null2Length0(userResponse.getAvatar()));
                //小二号
                if (TextUtils.isEmpty(userResponse.getEhao())) {
                    if (tvXiaoerhao != null) {
                        tvXiaoerhao.setText("未设置");
                    }
                } else {
                    if (tvXiaoerhao != null) {
                        tvXiaoerhao.setText(StringUtils.null2Length0(userResponse.getEhao()));
                    }
                }
                if (TextUtils.isEmpty(userResponse.getRegion())) {
                    tvArea.setText("未设置");
                } else {
                    tvArea.setText(StringUtils.null2Length0(userResponse.getRegion()));
                }

                // For a friend, messaging is enabled, and red packet and transfer are enabled
                // unless the profile belongs to the logged-in user. The friend-only rows are
                // shown, and the company text is hidden with INVISIBLE, so it keeps its space.
                if (mIsFriend) {
                    if (userResponse.getUnid().equals(V2TIMManager.getInstance().getLoginUser())) {//自己
                        layoutSendRed.setSelected(false);
                        layoutZhuanzhang.setSelected(false);
                    } else {
                        layoutSendRed.setSelected(true);
                        layoutZhuanzhang.setSelected(true);
                    }
                    layoutSendMsg.setSelected(true);
                    layoutAddFriend.setVisibility(View.GONE);
                    layoutXiaoErHao.setVisibility(View.VISIBLE);
                    layoutNote.setVisibility(View.VISIBLE);
                    viewLineNote.setVisibility(View.VISIBLE);
                    viewLineXiaoerhao.setVisibility(View.VISIBLE);
                    tvCompany.setVisibility(View.INVISIBLE);
                } else {
                    layoutSendMsg.setSelected(false);
                    layoutSendRed.setSelected(false);
                    layoutZhuanzhang.setSelected(false);
                    layoutAddFriend.setVisibility(View.VISIBLE);
                    layoutXiaoErHao.setVisibility(View.GONE);
                    layoutNote.setVisibility(View.GONE);
                    viewLineNote.setVisibility(View.GONE);
                    viewLineXiaoerhao.setVisibility(View.GONE);
                    tvCompany.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int i, String s) {
                dismissRunningDialog();
            }
        });
    }

    @OnClick({R.id.iv_back, com.ralnoria.common.R.id.iv_right, R.id.layout_send_msg, R.id.layout_send_red, R.id.layout_zhuanzhang,
            R.id.layout_add_friend, R.id.layout_more_info, R.id.layout_avatar,
            R.id.layout_note, R.id.tvjoinName})
    public void onClick(View view) {
        // Each action row that depends on loaded data checks its selected state and userResponse
        // first, so taps before loadData finishes or on disabled rows are ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The sheet is chosen at tap time from the current mIsFriend value.
            case com.ralnoria.common.R.id.iv_right://更多选项
                if (mIsFriend) {
                    bottomSheetDialogFriend.show();
                } else {
                    bottomSheetDialogNoFriend.show();
                }
                break;
            case R.id.layout_send_msg:
                //发送消息
                if (!layoutSendMsg.isSelected() || userResponse == null) {
                    return;
                }
                //发送消息
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(1);
                chatInfo.setId(userResponse.getUnid());
                //昵称为空时显示unid
                String unid = userResponse.getUnid();
                String name = !TextUtils.isEmpty(userResponse.getNick())
                        ? (userResponse.getNick())
                        : unid;
                chatInfo.setChatName(name);
                // The intent is built on the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is added before starting it.
                Intent intent = new Intent(DemoApplication.instance(), ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.layout_send_red:
                //发红包
                if (!layoutSendRed.isSelected() || userResponse == null) {
                    return;
                }
                ActivityUtils.startActivity(SendRedActivity.newIntent(this, userResponse.getUnid(), 1, "2"));
                break;
            case R.id.layout_zhuanzhang:
                //转账
                if (!layoutZhuanzhang.isSelected() || userResponse == null) {
                    return;
                }
                ActivityUtils.startActivity(TranAccountActivity.newIntent(this, userResponse.getUnid()));
                break;
            case R.id.layout_add_friend:
                ActivityUtils.startActivity(FriendVerActivity.newIntent(this, mUnid));
                //添加好友
                break;
            case R.id.layout_more_info:
                ActivityUtils.startActivity(MoreInfoActivity.newIntent(this, userResponse));
                break;
            // The avatar preview works by writing a bitmap to the MediaStore, resolving that entry
            // to a file path, and wrapping the path in an IM image message that is passed to
            // PhotoViewActivity.
            case R.id.layout_avatar:
                if (userResponse == null) {
                    return;
                }

                final MessageInfo info = new MessageInfo();

                // With no avatar URL, the bundled default avatar is decoded and saved on the main
                // thread.
                if (TextUtils.isEmpty(StringUtils.null2Length0(userResponse.getAvatar()))) {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_default_avatar);
                    String inserted = MediaStore.Images.Media.insertImage(
                            getContentResolver(), bmp, "", "");
                    // insertImage returns null when the save fails; in that case no preview opens.
                    if (inserted == null) {
                        return;
                    }
                    Uri uri = Uri.parse(inserted);
                    String path = FileUtil.getPathFromUri(uri);

                    V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(path);
                    info.setTimMessage(v2TIMMessage);
                    // The original-size image of the new message is placed in the static
                    // PhotoViewActivity.mCurrentOriginalImage before the viewer starts.
                    List<V2TIMImageElem.V2TIMImage> list = v2TIMMessage.getImageElem().getImageList();
                    for (int i = 0; i < list.size(); i++) {
                        V2TIMImageElem.V2TIMImage image = list.get(i);
                        if (image.getType() == V2TIMImageElem.V2TIMImage.V2TIM_IMAGE_TYPE_ORIGIN) {
                            PhotoViewActivity.mCurrentOriginalImage = image;
                            break;
                        }
                    }

                    Intent intent2 = new Intent(this, PhotoViewActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("msginfo", info);
                    intent2.putExtra("image_data", path);
                    intent2.putExtra("self_message", false);
                    startActivity(intent2);
                } else {
                    // Glide's submit().get() blocks until the bitmap is ready, so the download and
                    // save run on a new thread. The bitmap is requested at 360 by 480.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // userResponse is checked again on the worker thread before the
                                // URL is read.
                                if (userResponse == null || TextUtils.isEmpty(userResponse.getAvatar())) {
                                    return;
                                }
                                Bitmap bmp = Glide.with(HeUserInfoActivity.this).asBitmap()
                                        .load(StringUtils.null2Length0(userResponse.getAvatar()))
                                        .submit(360, 480)
                                        .get();
                                String inserted = MediaStore.Images.Media.insertImage(
                                        getContentResolver(), bmp, "", "");
                                Uri uri = inserted == null ? null : Uri.parse(inserted);
                                if (uri == null) {
                                    return;
                                }
                                String path = FileUtil.getPathFromUri(uri);
                                Log.e("msg", "path=" + path);
                                V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(path);
                                info.setTimMessage(v2TIMMessage);
                                if (info != null) {
                                    List<V2TIMImageElem.V2TIMImage> list = v2TIMMessage.getImageElem().getImageList();
                                    for (int i = 0; i < list.size(); i++) {
                                        V2TIMImageElem.V2TIMImage image = list.get(i);
                                        if (image.getType() == V2TIMImageElem.V2TIMImage.V2TIM_IMAGE_TYPE_ORIGIN) {
                                            PhotoViewActivity.mCurrentOriginalImage = image;
                                            break;
                                        }
                                    }

                                    Intent intent2 = new Intent(HeUserInfoActivity.this, PhotoViewActivity.class);
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent2.putExtra("msginfo", info);
                                    intent2.putExtra("image_data", path);
                                    intent2.putExtra("self_message", false);
                                    startActivity(intent2);
                                }
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
                break;
            case R.id.layout_note:
                // The note screen receives the user id from the intent, which needs no loaded
                // profile.
                ActivityUtils.startActivity(NoteActivity.newIntent(this, mUnid));
                break;
            case R.id.tvjoinName:
                //入群操作人信息
                if (wayDto == null) {
                    return;
                }
                // Reopens this activity for the operator in the same group, so that profile can
                // show its own join-way row to a group manager.
                ActivityUtils.startActivity(HeUserInfoActivity.newIntent(this, wayDto.getOperatorUnid(), wayDto.getGroupId()));
                break;

        }
    }

    /**
     * Builds the friend sheet. tv_black only closes the sheet, and tv_tousu opens the complaint
     * web page for this user. The view bound as tv_cancel opens a confirmation dialog that deletes
     * the friend.
     */
    private void initBottomViewFriend() {
        bottomSheetDialogFriend = new BottomSheetDialog(this);
        View dialogView = View.inflate(this, R.layout.view_he_user_info_friend, null);
        TextView tv_black = dialogView.findViewById(R.id.tv_black);
        TextView tv_tousu = dialogView.findViewById(R.id.tv_tousu);
        TextView tv_cancel = dialogView.findViewById(com.taobao.weex.R.id.tv_cancel);

        tv_black.setOnClickListener(v -> {
            //拉黑//取消拉黑
            bottomSheetDialogFriend.dismiss();
        });

        tv_tousu.setOnClickListener(v -> {
            //投诉
            bottomSheetDialogFriend.dismiss();
            //跳转投诉页面(关联this.userResponse.getUnid()到新的界面)
            if (userResponse == null) {
                return;
            }
            // The target user's id is appended as the query value, so the web page knows which
            // account is being reported.
            String url = "http://wap.complaints.example/#/pages/user/complaint?targetUnid=" + userResponse.getUnid();
            Log.e("msg", "投诉" + url);
            ActivityUtils.startActivity(WebActivity.newIntent(this, "投诉", url));
        });

        // The confirmation dialog has its own cancel and confirm views, found inside the dialog
        // rather than the sheet.
        tv_cancel.setOnClickListener(v -> {
            MyAlertDialog myAlertDialog = new MyAlertDialog.Builder(this)
                    .setContentView(R.layout.dialog_simple)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .showInCenter(false).show();
            myAlertDialog.setText(R.id.tv_msg, "确定删除好友？");
            myAlertDialog.findViewById(com.taobao.weex.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myAlertDialog.dismiss();
                }
            });
            myAlertDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> list = new ArrayList<>();
                    list.add(mUnid);
                    // The id is removed with the SDK's BOTH friend type. Success shows a toast and
                    // closes this screen; an error shows the SDK message. The sheet and dialog are
                    // dismissed at once, without waiting for the result.
                    V2TIMManager.getFriendshipManager().deleteFromFriendList(list, V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                        @Override
                        public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                            ToastHelper.show(HeUserInfoActivity.this, "删除好友成功");
                            finish();
                        }

                        @Override
                        public void onError(int i, String s) {
                            ToastHelper.show(HeUserInfoActivity.this, s);
                        }
                    });
                    bottomSheetDialogFriend.dismiss();
                    myAlertDialog.dismiss();
                }
            });
        });
        bottomSheetDialogFriend.setContentView(dialogView);
        // The sheet's design_bottom_sheet container gets a transparent background, so only the
        // inflated layout's own background is drawn. This lookup requires setContentView to have
        // run first.
        View view = bottomSheetDialogFriend.getWindow().findViewById(com.ralnoria.common.R.id.design_bottom_sheet);
        view.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Builds the non-friend sheet, whose add-friend entry opens the same friend request screen as
     * the add-friend row.
     */
    private void initBottomViewNoFriend() {
        bottomSheetDialogNoFriend = new BottomSheetDialog(this);
        View dialogView = View.inflate(this, R.layout.view_he_user_info_no_friend, null);
        TextView tv_add_friend = dialogView.findViewById(R.id.tv_add_friend);
        TextView tv_cancel = dialogView.findViewById(com.taobao.weex.R.id.tv_cancel);
        tv_add_friend.setOnClickListener(v -> {
            //添加好友
            ActivityUtils.startActivity(FriendVerActivity.newIntent(this, mUnid));
            bottomSheetDialogNoFriend.dismiss();
        });
        tv_cancel.setOnClickListener(v -> {
            bottomSheetDialogNoFriend.dismiss();
        });
        bottomSheetDialogNoFriend.setContentView(dialogView);
        View view = bottomSheetDialogNoFriend.getWindow().findViewById(com.ralnoria.common.R.id.design_bottom_sheet);
        view.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Checks only that the user exists; the result is not displayed. An empty list, a null entry
     * or an error shows "用户信息有误" and closes the screen.
     */
    private void getUserInfo(String unid) {
        List<String> list = CommonUtils.singletonToList(unid);
        V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> list) {
                if (CollectionUtils.isEmpty(list)) {
                    ToastHelper.show(HeUserInfoActivity.this, "用户信息有误");
                    finish();
                    return;
                }
                V2TIMUserFullInfo v2TIMUserFullInfo = list.get(0);
                if (v2TIMUserFullInfo == null) {
                    ToastHelper.show(HeUserInfoActivity.this, "用户信息有误");
                    finish();
                }
            }

            @Override
            public void onError(int i, String s) {
                ToastHelper.show(HeUserInfoActivity.this, "用户信息有误");
                finish();
            }
        });
    }


    /**
     * Set by either the owner lookup or the admin lookup; it is never reset, so one match is
     * enough for the rest of the paging.
     */
    boolean isFindMyself = false;//自己是否为群主或管理员,只有此时才显示入群方式
    /**
     * Paging cursor for the admin list. It starts at 0 and takes each page's next sequence until
     * the SDK returns 0.
     */
    long nextSq = 0;
    /**
     * Ensures the join-way request is sent at most once per screen.
     */
    private boolean joinWayRequested = false;

    //查找群主对比群主是否是自己
    private void getGroupOwner(String groupId) {
        //查找群主,为自己则显示入群方式框
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER, 0,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                        if (v2TIMGroupMemberInfoResult != null) {
                            List<V2TIMGroupMemberFullInfo> list = v2TIMGroupMemberInfoResult.getMemberInfoList();
                            if (list != null && list.size() > 0) {
                                V2TIMGroupMemberFullInfo fullInfo = list.get(0);
                                if (fullInfo != null && fullInfo.getUserID()
                                        .equals(V2TIMManager.getInstance()
                                                .getLoginUser())) {//群主是自己
                                    isFindMyself = true;
                                    getJoinGroupWay(groupId, mUnid);//获取入群方式
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
        getManages(groupId);//管理员群查找
    }


    /**
     * Walks the admin list page by page through nextSq and flags isFindMyself when the logged-in
     * user appears. The join-way request is made only after the last page.
     */
    private void getManages(String groupId) {
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN, nextSq,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                        if (v2TIMGroupMemberInfoResult != null) {
                            List<V2TIMGroupMemberFullInfo> list = v2TIMGroupMemberInfoResult.getMemberInfoList();
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getUserID()
                                            .equals(V2TIMManager.getInstance()
                                                    .getLoginUser())) {//管理员是自己
                                        isFindMyself = true;
                                    }
                                }
                                // For example, if a page returns next sequence 57, nextSq becomes
                                // 57 and the next page is requested; when a page returns 0, the
                                // join way is fetched if isFindMyself was set.
                                if (v2TIMGroupMemberInfoResult.getNextSeq() != 0) {
                                    nextSq = v2TIMGroupMemberInfoResult.getNextSeq();
                                    getManages(groupId);
                                } else {
                                    if (isFindMyself) {
                                        getJoinGroupWay(groupId, mUnid);//获取入群方式
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
    }

}
