/*
 * Lists a chat group's owner, admins and ordinary members, fetched from the IM SDK, and lets the
 * user act on one member according to the "type" extra. With no type, the user picks members to
 * promote to admin (at most ten admins in total) or demotes an admin. "changeOwner" hands over
 * ownership, "forbiddchat" switches a one-year mute on or off, and "forbiddredpack" switches a
 * red-packet ban through the app backend and then posts a group tip message. Loading runs as a
 * chain: initData reads the member total, then getGroupOwner, getManages and getMembers fill
 * mDatasMember in that order, and loadData draws it through the search filter. Each completed
 * action clears the data, resets nextSeq and runs the chain again from getGroupOwner.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.adapter.GroupManageSetManageAdapter;
import com.dormeren.adapter.GroupManageSetMemberAdapter;
import com.dormeren.biz.CommonBiz;
import com.dormeren.data.group.GroupMembersDto;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.GroupInfoResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.widget.HorizontalProgressBar;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.MyTextWatcher;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.shehuan.niv.NiceImageView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.component.indexlib.suspension.SuspensionDecoration;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for group member management. It overrides the base activity's layout and init hooks, and
 * every IM result comes back through anonymous callbacks that read and write the fields below.
 */
public class GroupManageSetActivity extends BaseActivity {
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(com.ralnoria.common.R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;

    /**
     * Search box. Both the IME search action and every text change call loadData, which filters
     * the rows already in memory.
     */
    @BindView(R.id.et_search)
    EditText etKey;
    /**
     * Owner row. loadData hides it when the owner's name is not known yet or does not contain the
     * search key.
     */
    @BindView(R.id.layowner)
    LinearLayout layOwner;
    @BindView(R.id.layout_manage)
    LinearLayout layManage;
    @BindView(R.id.layout_member)
    LinearLayout layMember;
    @BindView(R.id.iv_avatar_owner)
    NiceImageView avOwner;
    @BindView(R.id.tvName)
    TextView tvOwner;
    /**
     * List bound to manageAdapter. Admins also appear in rvListMember, because getManages adds
     * them to mDatasMember with an admin tag.
     */
    @BindView(R.id.rv_manage)
    RecyclerView rvListMange;
    @BindView(R.id.rv_groupmember)
    RecyclerView rvListMember;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Fetch progress. Its max is the group's member count from initData, and its value is
     * nowCount.
     */
    @BindView(R.id.process_bar)
    HorizontalProgressBar progressBar;
    @BindView(R.id.tvLoadNum)
    TextView tvLoadNum;
    /**
     * Overlay shown while a reload runs. getMembers hides it at the last page, and any fetch error
     * hides it too.
     */
    @BindView(R.id.rlprocess)
    RelativeLayout rlProcess;

    /**
     * One layout manager for each list. A RecyclerView cannot share its layout manager with
     * another list.
     */
    private CustomLinearLayoutManager mManager, mManager2;
    private GroupManageSetManageAdapter manageAdapter;
    private GroupManageSetMemberAdapter memberAdapter;
    private SuspensionDecoration mDecoration;
    /**
     * Handed to the section decoration when it is built. loadData later replaces the decoration's
     * data with the rows that are actually shown.
     */
    private ArrayList<GroupMembersDto> mDatasManage = new ArrayList<>();
    /**
     * Rows for rvListMember: the admins first, then the ordinary members in page order. loadData
     * filters this list but never changes it.
     */
    private ArrayList<GroupMembersDto> mDatasMember = new ArrayList<>();
    private String mGroupId;
    /**
     * An empty or null value means admin-management mode. Any other value picks one of the three
     * actions; an unknown non-empty value gets no title and acts as ownership transfer in the
     * click handlers.
     */
    private String operType = "";
    /**
     * Paging cursor for getMembers. At 0 the fetch starts from the first page, so every reload
     * path sets it back to 0 before calling getGroupOwner.
     */
    private long nextSeq = 0;
    /**
     * Group size from the server, used as the progress max and as the denominator of the progress
     * text. It stays -1 until group info arrives.
     */
    private int memberCount = -1;
    /**
     * The owner as a DTO. It is compared with the logged-in user to decide whether taps on admins
     * open a dialog or a profile page, and it stays null if no owner row came back.
     */
    private GroupMembersDto ownMembers;
    private String ownerName;
    /**
     * Profile of the current user. Its unid and nick are written into the red-packet tip message
     * as the acting user.
     */
    private UserResponse userResponse;
    /**
     * Admin total used to enforce the cap of ten. getManages sets it from the server, and member
     * taps then move it up or down; with 7 existing admins, only 3 more members can be selected.
     */
    private int nowMnangeCount = 0;

    /**
     * Opens the screen for a specific action. The type should be "changeOwner", "forbiddchat" or
     * "forbiddredpack" to match the branches in initView and the listeners.
     */
    public static Intent newIntent(Context context, String groupId, String type) {
        Intent intent = new Intent(context, GroupManageSetActivity.class);
        intent.putExtra("id", groupId);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Without a type the screen opens in admin-management mode.
     */
    public static Intent newIntent(Context context, String groupId) {
        Intent intent = new Intent(context, GroupManageSetActivity.class);
        intent.putExtra("id", groupId);
        return intent;
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_groupmanage_set;
    }

    /**
     * Running total of member records fetched so far across the owner, admin and member pages. It
     * feeds the progress bar, and loadData sets it back to zero.
     */
    int nowCount = 0;
    /**
     * Bound to the main looper so SDK callbacks can update the views. Messages with what == 111
     * re-render the list; the fetch steps build messages with the default what of 0, so they only
     * repaint the progress.
     */
    private Handler processHander = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 111) {
                loadData();
            } else {
                setProcess();
            }
        }
    };

    /**
     * Draws progress from the shared fields, not from msg.obj. With 45 of 120 members fetched, the
     * bar sits at 45 and the text ends with "45/120"; before group info arrives the denominator
     * reads -1.
     */
    private void setProcess() {
        progressBar.setProgress(nowCount);
        tvLoadNum.setText("加载中..." + nowCount + "/" + memberCount);
    }


    /**
     * Reads the group id and the mode from the intent, sets the title for that mode, then builds
     * the lists, which also starts the first load.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mGroupId = getIntent().getStringExtra("id");
        // A missing "type" extra just leaves operType null. Later checks use TextUtils.isEmpty, so
        // null behaves like the empty admin mode.
        try {
            operType = getIntent().getStringExtra("type");
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(operType)) {
            if (operType.equals("changeOwner")) {
                Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "转让群主身份", ivBack);
            } else if (operType.equals("forbiddchat")) {
                Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "群禁言", ivBack);
            } else if (operType.equals("forbiddredpack")) {
                Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "禁止领取红包", ivBack);
            }
        } else {
            Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "群管理员", ivBack);
        }
        // Loaded once from the user manager. The red-packet branches read it when they build their
        // tip message.
        if (userResponse == null) {
            userResponse = UserManager.getInstance().getUserResponse(this);
        }
        // Confirm button in the title bar. It stays hidden until at least one member is selected
        // for promotion.
        tvRight.setTextColor(Color.parseColor("#0088FE"));
        intRv();
    }

    /**
     * The adapters and the decoration must exist before initListener and initData run, because the
     * listeners, the fetch chain and loadData all use memberAdapter and mDecoration.
     */
    private void intRv() {
        //管理员
        mManager = new CustomLinearLayoutManager(this);
        rvListMange.setLayoutManager(mManager);
        rvListMange.setAdapter(manageAdapter = new GroupManageSetManageAdapter(null));
        manageAdapter.setOperType(operType);
        //成员

        mManager2 = new CustomLinearLayoutManager(this);
        rvListMember.setLayoutManager(mManager2);
        rvListMember.setAdapter(memberAdapter = new GroupManageSetMemberAdapter(null));
        memberAdapter.setOperType(operType);
        // Draws sticky section headers over rvListMember. loadData swaps its data for the same
        // list the adapter shows, so the headers line up with the rows.
        rvListMember.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatasManage));
        mDecoration.setColorTitleBg(Color.parseColor("#f6f6f6"));
        mDecoration.setColorTitleFont(Color.parseColor("#999999"));
        // Header height of 37 dp and font size of 12 dp, both converted to pixels for the current
        // screen density.
        mDecoration.setTitleHeight(CommonUtils.dp2px(this, 37));
        mDecoration.setTitleFontSize(CommonUtils.dp2px(this, 12));
        initListener();
        initData();
    }

    /**
     * A tap on the owner row opens the owner's profile only after the owner has been fetched. The
     * back area closes the screen.
     */
    @OnClick({R.id.layowner, com.ralnoria.common.R.id.llback})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.layowner:
                if (ownMembers != null) {
                    ActivityUtils.startActivity(HeUserInfoActivity.newIntent(this, ownMembers.getUserId(), mGroupId));
                }
                break;
            case com.ralnoria.common.R.id.llback:
                finish();
                break;
        }
    }

    /**
     * Starts the load chain. The group info gives the member count for the progress bar, then
     * getGroupOwner starts the paged fetch; if the response carries no data, the chain never
     * starts and the lists stay empty.
     */
    private void initData() {
        startTask(CommonBiz.getInstance().getGroupInfo(mGroupId),
                response -> {
                    GroupInfoResponse groupInfoResponse = response.data;
                    if (groupInfoResponse != null) {
                        memberCount = groupInfoResponse.getMemberNum();
                        progressBar.setMax(memberCount);
                        getGroupOwner();
                    }
                });
        // 群成员
        memberAdapter.setOnItemClickListener(
                new BaseQuickAdapter.OnItemClickListener() {
                    // A tap on a member row. In admin mode it toggles the row's selection; in the
                    // other modes it opens a confirm dialog for the chosen action, except for the
                    // admin rows a non-owner taps.
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        GroupMembersDto groupMembersDto = (GroupMembersDto) adapter.getItem(position);

                        if (TextUtils.isEmpty(operType)) {
                            // Rows tagged as admin are already admins, so in this mode they cannot
                            // be selected.
                            if (groupMembersDto.getBaseIndexTag().equals("管理员")) {
                                return;
                            }
                            //设置管理员操作
                            if (memberAdapter.getContactIds().contains(groupMembersDto.getUserId())) {
                                memberAdapter.getContactIds().remove(groupMembersDto.getUserId());
                                nowMnangeCount--;//减少数量
                            } else {
                                // Existing admins plus the current selection may not pass ten.
                                // With 8 admins and 2 picks, nowMnangeCount is 10, so a third pick
                                // shows the limit toast and changes nothing.
                                if (nowMnangeCount >= 10) {
                                    ToastHelper.show(GroupManageSetActivity.this, "最多只能设置10个管理");
                                    return;
                                } else {
                                    memberAdapter.getContactIds().add(groupMembersDto.getUserId());
                                    nowMnangeCount++;//增加数量
                                }
                            }
                            // The label shows how many are picked; with 3 selected it reads "(3)".
                            // Removing the last pick hides the button.
                            if (memberAdapter.getContactIds().size() > 0) {
                                tvRight.setVisibility(View.VISIBLE);
                                tvRight.setText("确认设置(" + memberAdapter.getContactIds().size() + ")");
                            } else {
                                tvRight.setVisibility(View.GONE);
                            }
                            // Redraws only the tapped row so its selected state updates without
                            // rebinding the whole list.
                            adapter.notifyItemChanged(position);
                        } else {
                            // The profile shortcut needs the owner to be known. If ownMembers is
                            // still null, an admin row falls through to the action dialog.
                            if ((operType.equals("forbiddchat") || operType.equals("forbiddredpack"))) {
                                //禁言或禁领红包时,非群主点击管理员只能查看其用户信息
                                if (ownMembers != null && !ownMembers.getUserId().equals(V2TIMManager.getInstance().getLoginUser())
                                        && groupMembersDto.getBaseIndexTag().contains("管理员")) {
                                    ActivityUtils.startActivity(HeUserInfoActivity.newIntent(GroupManageSetActivity.this, groupMembersDto.getUserId(), mGroupId));
                                    return;
                                }
                            }
                            // The title and text default to the ownership-transfer wording and are
                            // replaced below for the mute and red-packet modes.
                            boolean isForbiddchat = operType.equals("forbiddchat");
                            String title = "";
                            String msg = "1、转让后你会失去群主身份\n" +
                                    "2、转让后你会降级为普通群成员\n" +
                                    "3、确定转让群主身份请点击同意";
                            if (isForbiddchat) {
                                // muteUntil is in seconds and is scaled to milliseconds to compare
                                // with the clock. A value of 0, or any past time, means the member
                                // can speak, so the dialog offers to mute; a future time offers to
                                // unmute.
                                if (groupMembersDto.getIsFroBiddChat() * 1000L <= new Date().getTime()) {
                                    msg = "1、设置后该成员将无法在群内发言\n2、设置有效期为永久，直到你主动取消对方发言\n";
                                    title = "设置禁止发言";
                                } else {
                                    title = "允许发言";
                                    msg = "设置后该成员将恢复群聊发言权限";
                                }
                            } else if (operType.equals("forbiddredpack")) {
                                // isLqRedPack comes from the "packetForbidden" flag in the
                                // member's custom info. True means the member is already banned,
                                // so the dialog offers to lift the ban.
                                if (groupMembersDto.isLqRedPack()) {
                                    title = "允许领取红包";
                                    msg = "设置后该成员将恢复群聊发言权限";
                                } else {
                                    title = "禁止领取红包";
                                    msg = "1、设置后该成员将无法在群内领取他人红包\n2、设置有效期为永久，直到你主动取消限制\n";
                                }
                            } else {
                                title = "转让群主身份";
                            }
                            // Skips building a dialog if the activity is finishing or already
                            // destroyed, since showing a window then would fail.
                            if (CommonUtils.isDestroy(GroupManageSetActivity.this))
                                return;
                            // The dialog cannot be dismissed by the back key or by an outside
                            // touch, so only its cancel or confirm button closes it.
                            MyAlertDialog myDialog = new MyAlertDialog.Builder(GroupManageSetActivity.this)
                                    .setContentView(com.ralnoria.common.R.layout.dialog_setmanage)
                                    .setCancelable(false).setCanceledOnTouchOutside(
                                            false).showInCenter(false).show();
                            myDialog.setText(R.id.tv_msg, msg);
                            myDialog.setText(R.id.tv_title, title);
                            // The mute and red-packet modes relabel the confirm button; transfer
                            // mode keeps the layout's own label.
                            if (operType.equals("forbiddchat") || operType.equals("forbiddredpack")) {
                                myDialog.setText(R.id.tv_confirm, "设置");
                            }
                            myDialog.
                                    findViewById(R.id.tv_cancel).
                                    setOnClickListener(v -> myDialog.dismiss());

                            myDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Runs the action the dialog described. Each branch reloads
                                    // the whole list on success, and on failure it leaves the
                                    // dialog open so the user can retry or cancel.
                                    if (operType.equals("forbiddchat")) {
                                        showRunningDialog();
                                        // A duration of 0 lifts a mute. 60*60*24*365 is 31,536,000
                                        // seconds, a 365-day mute; the choice repeats the same
                                        // muteUntil test that chose the dialog text.
                                        int forbiddTime = 0;
                                        if (groupMembersDto.getIsFroBiddChat() * 1000L <= new Date().getTime()) {
                                            forbiddTime = 60 * 60 * 24 * 365;
                                        }
                                        V2TIMManager.getGroupManager().muteGroupMember(mGroupId, groupMembersDto.getUserId(), forbiddTime, new V2TIMCallback() {
                                            @Override
                                            public void onSuccess() {
                                                myDialog.dismiss();
                                                dismissRunningDialog();
                                                // Clears the cached rows and rewinds the cursor
                                                // before the reload, so getMembers starts again from
                                                // the first page and no row is added twice.
                                                mDatasManage.clear();
                                                mDatasMember.clear();
                                                nextSeq = 0;
                                                rlProcess.setVisibility(View.VISIBLE);
                                                getGroupOwner();
                                            }

                                            @Override
                                            public void onError(int code, String desc) {
                                                dismissRunningDialog();
                                                ToastHelper.show(GroupManageSetActivity.this, "设置禁言失败" + desc);
                                            }
                                        });
                                    } else if (operType.equals("forbiddredpack")) {
                                        showRunningDialog();
                                        // Sends the opposite of the current state: a banned member
                                        // is sent false, an unbanned one true.
                                        startTask(CommonBiz.getInstance().setForbiddRedPack(mGroupId, groupMembersDto.getUserId(), !groupMembersDto.isLqRedPack()),
                                                response -> {
                                                    dismissRunningDialog();
                                                    // Builds a custom "PacketForbidden" payload naming
                                                    // the acting user, the target and the new status,
                                                    // and sends it as a group tip so members see the
                                                    // change.
                                                    JSONObject jsonOBJ = new JSONObject();
                                                    try {
                                                        jsonOBJ.put("MsgType", "PacketForbidden");
                                                        jsonOBJ.put("userId", userResponse.getUnid());
                                                        jsonOBJ.put("userName", userResponse.getNick());
                                                        jsonOBJ.put("forbiddUserName", groupMembersDto.getNickName());
                                                        jsonOBJ.put("forbiddUserId", groupMembersDto.getUserId());
                                                        jsonOBJ.put("status", !groupMembersDto.isLqRedPack());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    GroupChatManagerKit.sendTipsMessage(mGroupId, MessageInfoUtil.buildGroupCustomMessage(jsonOBJ.toString()), 9, null);
                                                    myDialog.dismiss();
                                                    dismissRunningDialog();
                                                    mDatasManage.clear();
                                                    mDatasMember.clear();
                                                    nextSeq = 0;
                                                    rlProcess.setVisibility(View.VISIBLE);
                                                    getGroupOwner();
                                                });
                                    } else {
                                        showRunningDialog();
                                        // Ownership transfer goes straight to the IM SDK. The
                                        // reload afterwards fetches the new owner into the owner
                                        // row.
                                        V2TIMManager.getGroupManager().transferGroupOwner(mGroupId, groupMembersDto.getUserId(), new V2TIMCallback() {
                                            @Override
                                            public void onSuccess() {
                                                myDialog.dismiss();
                                                dismissRunningDialog();
                                                mDatasManage.clear();
                                                mDatasMember.clear();
                                                nextSeq = 0;
                                                rlProcess.setVisibility(View.VISIBLE);
                                                getGroupOwner();
                                            }

                                            @Override
                                            public void onError(int code, String desc) {
                                                dismissRunningDialog();
                                                ToastHelper.show(GroupManageSetActivity.this, "转让群主失败" + desc);
                                            }
                                        });
                                    }
                                }
                            });
                        }

                    }
                }
        );
        //管理员列表
        manageAdapter.setOnItemClickListener(
                new BaseQuickAdapter.OnItemClickListener() {
                    // A tap on a row of the admin list. In admin mode it does nothing. In the mute
                    // and red-packet modes the owner gets the action dialog and anyone else gets
                    // the profile page; any other mode offers ownership transfer.
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (!TextUtils.isEmpty(operType)) {
                            GroupMembersDto groupMembersDto = (GroupMembersDto) adapter.getItem(position);
                            if (operType.equals("forbiddchat") || operType.equals("forbiddredpack")) {
                                // If the owner is not known yet, ownership cannot be checked, so
                                // the tap only opens the profile.
                                if (ownMembers == null) {
                                    ActivityUtils.startActivity(HeUserInfoActivity.newIntent(GroupManageSetActivity.this, groupMembersDto.getUserId(), mGroupId));
                                } else {
                                    //是不是群主,是群主就显示设置按钮,不是群主显示点击用户跳转其主页
                                    if (ownMembers.getUserId().equals(V2TIMManager.getInstance().getLoginUser())) {
                                        // The dialog text is chosen by the same rules as in the
                                        // member-list handler, but an empty title and text are
                                        // kept for any mode other than mute and red packet.
                                        boolean isForbiddchat = operType.equals("forbiddchat");
                                        String title = "";
                                        String msg = "";
                                        if (isForbiddchat) {
                                            //这里用动态获取的判断,不用服务端的字段
                                            if (groupMembersDto.getIsFroBiddChat() * 1000L <= new Date().getTime()) {
                                                msg = "1、设置后该成员将无法在群内发言\n2、设置有效期为永久，直到你主动取消对方发言\n";
                                                title = "设置禁止发言";
                                            } else {
                                                title = "允许发言";
                                                msg = "设置后该成员将恢复群聊发言权限";
                                            }
                                        } else if (operType.equals("forbiddredpack")) {
                                            if (groupMembersDto.isLqRedPack()) {
                                                title = "允许领取红包";
                                                msg = "设置后该成员将恢复群聊发言权限";
                                            } else {
                                                title = "禁止领取红包";
                                                msg = "1、设置后该成员将无法在群内领取他人红包\n2、设置有效期为永久，直到你主动取消限制\n";
                                            }
                                        }
                                        if (CommonUtils.isDestroy(GroupManageSetActivity.this))
                                            return;
                                        MyAlertDialog myDialog = new MyAlertDialog.Builder(GroupManageSetActivity.this)
                                                .setContentView(com.ralnoria.common.R.layout.dialog_setmanage)
                                                .setCancelable(false).setCanceledOnTouchOutside(
                                                        false).showInCenter(false).show();
                                        myDialog.setText(R.id.tv_msg, msg);
                                        myDialog.setText(R.id.tv_title, title);
                                        if (operType.equals("forbiddchat") || operType.equals("forbiddredpack")) {
                                            myDialog.setText(R.id.tv_confirm, "设置");
                                        }
                                        myDialog.
                                                findViewById(R.id.tv_cancel).
                                                setOnClickListener(v -> myDialog.dismiss());
                                        myDialog.
                                                findViewById(R.id.tv_confirm).
                                                setOnClickListener(v1 -> {
                                                    // The mute and red-packet actions match the
                                                    // member-list handler, including the reload on
                                                    // success. There is no transfer branch here, because
                                                    // this dialog only opens in those two modes.
                                                    if (operType.equals("forbiddchat")) {
                                                        showRunningDialog();
                                                        int forbiddTime = 0;
                                                        if (groupMembersDto.getIsFroBiddChat() * 1000L <= new Date().getTime()) {
                                                            // 31,536,000 seconds, or 365 days, when the member
                                                            // is not muted now. 0 lifts an active mute.
                                                            forbiddTime = 60 * 60 * 24 * 365;
                                                        }
                                                        V2TIMManager.getGroupManager().muteGroupMember(mGroupId, groupMembersDto.getUserId(), forbiddTime, new V2TIMCallback() {
                                                            @Override
                                                            public void onSuccess() {
                                                                myDialog.dismiss();
                                                                dismissRunningDialog();
                                                                mDatasManage.clear();
                                                                mDatasMember.clear();
                                                                nextSeq = 0;
                                                                rlProcess.setVisibility(View.VISIBLE);
                                                                getGroupOwner();
                                                            }

                                                            @Override
                                                            public void onError(int code, String desc) {
                                                                dismissRunningDialog();
                                                                ToastHelper.show(GroupManageSetActivity.this, "设置禁言失败" + desc);
                                                            }
                                                        });
                                                    } else if (operType.equals("forbiddredpack")) {
                                                        showRunningDialog();
                                                        startTask(
                                                                CommonBiz.getInstance().setForbiddRedPack(mGroupId, groupMembersDto.getUserId(), !groupMembersDto.isLqRedPack()),
                                                                arg -> {
                                                                    dismissRunningDialog();
                                                                    JSONObject jsonOBJ = new JSONObject();
                                                                    try {
                                                                        jsonOBJ.put("MsgType", "PacketForbidden");
                                                                        jsonOBJ.put("userId", userResponse.getUnid());
                                                                        jsonOBJ.put("userName", userResponse.getNick());
                                                                        jsonOBJ.put("forbiddUserName", groupMembersDto.getNickName());
                                                                        jsonOBJ.put("forbiddUserId", groupMembersDto.getUserId());
                                                                        jsonOBJ.put("status", !groupMembersDto.isLqRedPack());
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    GroupChatManagerKit.sendTipsMessage(mGroupId, MessageInfoUtil.buildGroupCustomMessage(jsonOBJ.toString()), 9, null);
                                                                    myDialog.dismiss();
                                                                    dismissRunningDialog();
                                                                    mDatasManage.clear();
                                                                    mDatasMember.clear();
                                                                    nextSeq = 0;
                                                                    rlProcess.setVisibility(View.VISIBLE);
                                                                    getGroupOwner();
                                                                });
                                                    }
                                                });
                                    } else {
                                        ActivityUtils.startActivity(HeUserInfoActivity.newIntent(GroupManageSetActivity.this, groupMembersDto.getUserId(), mGroupId));
                                    }
                                }
                            } else {
                                // Ownership transfer for any non-empty mode other than mute or red
                                // packet. The confirm button keeps its default label.
                                if (CommonUtils.isDestroy(GroupManageSetActivity.this))
                                    return;
                                MyAlertDialog myDialog = new MyAlertDialog.Builder(GroupManageSetActivity.this)
                                        .setContentView(com.ralnoria.common.R.layout.dialog_setmanage)
                                        .setCancelable(false).setCanceledOnTouchOutside(
                                                false).showInCenter(false).show();
                                myDialog.setText(R.id.tv_msg, "1、转让后你会失去群主身份\n" +
                                        "2、转让后你会降级为普通群成员\n" +
                                        "3、确定转让群主身份请点击同意");
                                myDialog.setText(R.id.tv_title, "转让群主身份");
                                myDialog.
                                        findViewById(R.id.tv_cancel).
                                        setOnClickListener(v -> myDialog.dismiss());
                                myDialog.
                                        findViewById(R.id.tv_confirm).
                                        setOnClickListener(v -> {
                                            showRunningDialog();
                                            // On success the list reloads so the owner row shows
                                            // the new owner; on failure the dialog stays open.
                                            V2TIMManager.getGroupManager().transferGroupOwner(mGroupId, groupMembersDto.getUserId(), new V2TIMCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    myDialog.dismiss();
                                                    dismissRunningDialog();
                                                    mDatasManage.clear();
                                                    mDatasMember.clear();
                                                    nextSeq = 0;
                                                    rlProcess.setVisibility(View.VISIBLE);
                                                    getGroupOwner();
                                                }

                                                @Override
                                                public void onError(int code, String desc) {
                                                    dismissRunningDialog();
                                                    ToastHelper.show(GroupManageSetActivity.this, "转让群主失败" + desc);
                                                }
                                            });
                                        });
                            }
                        }

                    }
                }
        );
        // Handles the per-row button that removes an admin's role. It acts only in admin mode; the
        // other modes return at once.
        memberAdapter.setOnItemChildClickListener(
                new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.tvforbidd:
                                if (!TextUtils.isEmpty(operType)) return;
                                if (CommonUtils.isDestroy(GroupManageSetActivity.this))
                                    return;
                                // The row is read before the dialog opens, and the confirm
                                // callback keeps that reference even if the list changes later.
                                GroupMembersDto groupMembersDtor = (GroupMembersDto) adapter.getItem(position);

                                MyAlertDialog myDialog = new MyAlertDialog.Builder(GroupManageSetActivity.this)
                                        .setContentView(com.ralnoria.common.R.layout.dialog_setmanage)
                                        .setCancelable(false).setCanceledOnTouchOutside(
                                                false).showInCenter(false).show();
                                myDialog.setText(R.id.tv_msg, "1、移除该管理员的管理身份\n" +
                                        "2、收回该管理员的管理权力\n" +
                                        "3、确定此操作请点击同意");
                                myDialog.
                                        findViewById(R.id.tv_cancel).
                                        setOnClickListener(v -> myDialog.dismiss());
                                myDialog.
                                        findViewById(R.id.tv_confirm).
                                        setOnClickListener(v -> {
                                            // Demotes the chosen admin, then reloads so the row
                                            // moves from the admin section to the ordinary
                                            // members.
                                            showRunningDialog();
                                            // 200: 普通群成员角色
                                            V2TIMManager.getGroupManager().setGroupMemberRole(mGroupId, groupMembersDtor.getUserId(),
                                                    V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER, new V2TIMCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            myDialog.dismiss();
                                                            dismissRunningDialog();
                                                            mDatasManage.clear();
                                                            mDatasMember.clear();
                                                            nextSeq = 0;
                                                            rlProcess.setVisibility(View.VISIBLE);
                                                            getGroupOwner();
                                                        }

                                                        @Override
                                                        public void onError(int code, String desc) {
                                                            dismissRunningDialog();
                                                            ToastHelper.show(GroupManageSetActivity.this, "移除管理失败" + desc);
                                                        }
                                                    });
                                        });
                        }
                    }
                }
        );

        // Promotes every selected member with one SDK call per user id. The count field tallies
        // the successes, and the reload runs once every call has succeeded.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (memberAdapter.getContactIds().size() > 0) {
                    // The counter restarts for each batch. If it carried over, an earlier batch
                    // would make this one reload early.
                    count = 0;
                    showRunningDialog();
                    for (int i = 0; i < memberAdapter.getContactIds().size(); i++) {
                        // 300: 管理员角色
                        V2TIMManager.getGroupManager().setGroupMemberRole(mGroupId, memberAdapter.getContactIds().get(i),
                                V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN, new V2TIMCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // The first callback to return closes the running dialog,
                                        // while the other calls may still be in flight.
                                        dismissRunningDialog();
                                        count++;
                                        // With 3 members selected, count reaches 3 on the third
                                        // success, which clears the selection and reloads. After
                                        // any failure the count stays short, so the selection is
                                        // kept and there is no reload.
                                        if (count >= memberAdapter.getContactIds().size()) {
                                            mDatasManage.clear();
                                            mDatasMember.clear();
                                            nextSeq = 0;
                                            tvRight.setVisibility(View.GONE);
                                            rlProcess.setVisibility(View.VISIBLE);
                                            memberAdapter.getContactIds().clear();
                                            getGroupOwner();
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                        dismissRunningDialog();
                                        ToastHelper.show(GroupManageSetActivity.this, "设置管理失败" + desc);
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Successful role changes in the current promotion batch, compared with the selection size.
     */
    int count = 0;

    /**
     * First step of the load chain. It wipes both data lists and adapters and resets the admin
     * count, then asks for the owner and hands on to getManages even when no owner is returned.
     */
    private void getGroupOwner() {
        //群主,第一页第一个
        mDatasMember.clear();
        mDatasManage.clear();
        manageAdapter.setNewData(null);
        memberAdapter.setNewData(null);
        nowMnangeCount = 0;
        // 1: 只拉取群主
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, 1, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                if (v2TIMGroupMemberInfoResult != null) {
                    if (CommonUtils.isDestroy(GroupManageSetActivity.this))
                        return;
                    // The SDK result holds at most the owner here; an empty list goes straight to
                    // the admin step without touching ownMembers.
                    List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    if (CommonUtils.isEmpty(v2TIMGroupMemberFullInfos)) {
                        getManages();
                        return;
                    }
                    // Adds the fetched records to the running total and queues a progress repaint
                    // on the main thread.
                    nowCount = nowCount + v2TIMGroupMemberFullInfos.size();
                    Message message = new Message();
                    message.obj = nowCount;
                    processHander.sendMessage(message);
                    V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = v2TIMGroupMemberFullInfos.get(0);
                    GroupMembersDto m = new GroupMembersDto();
                    m.setFaceUrl(v2TIMGroupMemberFullInfo.getFaceUrl());
                    m.setRoleId(v2TIMGroupMemberFullInfo.getRole());
                    m.setUserId(v2TIMGroupMemberFullInfo.getUserID());
                    m.setNickName(v2TIMGroupMemberFullInfo.getNickName());
                    m.setNameCard(v2TIMGroupMemberFullInfo.getNameCard());
                    m.setFriendRemark(v2TIMGroupMemberFullInfo.getFriendRemark());
                    // The mute deadline in seconds, stored in the DTO and compared with the clock
                    // when a row is tapped.
                    m.setIsFroBiddChat(v2TIMGroupMemberFullInfo.getMuteUntil());
                    // getTarget gives the display name, which the owner row shows and the search
                    // box matches against.
                    ownerName = m.getTarget();
                    ownMembers = m;
                    ImageHelper.loadGroupAvatar(avOwner, m.getFaceUrl());
                    tvOwner.setText(ownerName);
                }
                getManages();
            }

            @Override
            public void onError(int i, String s) {
                if (CommonUtils.isDestroy(GroupManageSetActivity.this))
                    return;
                rlProcess.setVisibility(View.GONE);
                loadData();
                ToastHelper.show(GroupManageSetActivity.this, "获取群成员失败" + s);
            }
        });
    }

    /**
     * Second step. It adds every admin to mDatasMember tagged as admin, ahead of the ordinary
     * members, and sets nowMnangeCount to the number of admins returned.
     */
    private void getManages() {
        // 2: 只拉取管理员
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, 2, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                if (v2TIMGroupMemberInfoResult != null) {
                    if (CommonUtils.isDestroy(GroupManageSetActivity.this))
                        return;
                    List<V2TIMGroupMemberFullInfo> memberFullInfos = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    // This is the base for the ten-admin cap. It is set before the empty check, so
                    // a group with no admins starts the count at 0.
                    nowMnangeCount = memberFullInfos.size();
                    if (CommonUtils.isEmpty(memberFullInfos)) {
                        getMembers();
                        return;
                    }
                    nowCount = nowCount + memberFullInfos.size();
                    Message message = new Message();
                    message.obj = nowCount;
                    processHander.sendMessage(message);
                    for (int i = 0; i < memberFullInfos.size(); i++) {
                        V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = memberFullInfos.get(i);
                        GroupMembersDto m = new GroupMembersDto();
                        m.setFaceUrl(v2TIMGroupMemberFullInfo.getFaceUrl());
                        m.setRoleId(v2TIMGroupMemberFullInfo.getRole());
                        m.setUserId(v2TIMGroupMemberFullInfo.getUserID());
                        m.setNickName(v2TIMGroupMemberFullInfo.getNickName());
                        m.setNameCard(v2TIMGroupMemberFullInfo.getNameCard());
                        m.setFriendRemark(v2TIMGroupMemberFullInfo.getFriendRemark());
                        m.setIsFroBiddChat(v2TIMGroupMemberFullInfo.getMuteUntil());
                        // The tag marks these rows as admins: the tap handlers check it to block
                        // selection and to route non-owners to the profile page.
                        m.setBaseIndexTag("管理员");
                        // Per-member custom data under the "Config" key holds JSON bytes. Only
                        // "packetForbidden" is read from it; a missing key, an empty value or bad
                        // JSON leaves the DTO's default.
                        Map<String, byte[]> map = v2TIMGroupMemberFullInfo.getCustomInfo();
                        if (map != null && map.get("Config") != null) {
                            String keyValue = new String((byte[]) map.get("Config"));
                            if (!TextUtils.isEmpty(keyValue)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(keyValue);
                                    if (jsonObject.has("packetForbidden")) {
                                        m.setLqRedPack(jsonObject.getBoolean("packetForbidden"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        mDatasMember.add(m);

                    }
                }
                // Runs for both an empty and a filled admin page, so the member fetch always
                // follows.
                getMembers();
            }

            @Override
            public void onError(int i, String s) {
                if (CommonUtils.isDestroy(GroupManageSetActivity.this))
                    return;
                rlProcess.setVisibility(View.GONE);
                loadData();
                ToastHelper.show(GroupManageSetActivity.this, "获取群成员失败" + s);
            }
        });
    }

    /**
     * Last step. It pages through the ordinary members from nextSeq and calls itself until the SDK
     * returns a next cursor of 0, then draws the list.
     */
    private void getMembers() {
        // 4: 只拉取普通群成员
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, 4, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                if (CommonUtils.isDestroy(GroupManageSetActivity.this))
                    return;
                List<V2TIMGroupMemberFullInfo> memberFullInfos = v2TIMGroupMemberInfoResult.getMemberInfoList();
                // Each page adds to the running total. For example, pages of 100 and 20 after 4
                // admins and the owner take nowCount to 125.
                nowCount = nowCount + memberFullInfos.size();
                Message message = new Message();
                message.obj = nowCount;
                processHander.sendMessage(message);
                for (int i = 0; i < memberFullInfos.size(); i++) {
                    V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = memberFullInfos.get(i);
                    GroupMembersDto m = new GroupMembersDto();
                    m.setFaceUrl(v2TIMGroupMemberFullInfo.getFaceUrl());
                    m.setRoleId(v2TIMGroupMemberFullInfo.getRole());
                    m.setUserId(v2TIMGroupMemberFullInfo.getUserID());
                    m.setNickName(v2TIMGroupMemberFullInfo.getNickName());
                    m.setNameCard(v2TIMGroupMemberFullInfo.getNameCard());
                    m.setFriendRemark(v2TIMGroupMemberFullInfo.getFriendRemark());
                    m.setIsFroBiddChat(v2TIMGroupMemberFullInfo.getMuteUntil());
                    // Ordinary members get their own section tag, so they sit under a separate
                    // header after the admins.
                    m.setBaseIndexTag("群成员");
                    Map<String, byte[]> map = v2TIMGroupMemberFullInfo.getCustomInfo();
                    if (map != null && map.get("Config") != null) {
                        String keyValue = new String((byte[]) map.get("Config"));
                        if (!TextUtils.isEmpty(keyValue)) {
                            try {
                                JSONObject jsonObject = new JSONObject(keyValue);
                                if (jsonObject.has("packetForbidden")) {
                                    m.setLqRedPack(jsonObject.getBoolean("packetForbidden"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    mDatasMember.add(m);

                }
                // A non-zero cursor means more pages: if the first page returns 100, the next call
                // starts at 100. A return of 0 ends the paging.
                if (v2TIMGroupMemberInfoResult.getNextSeq() != 0) {
                    //还有下一页
                    nextSeq = v2TIMGroupMemberInfoResult.getNextSeq();
                    getMembers();
                } else {
                    // The overlay is hidden only after the final page, so it stays up through
                    // every recursive call.
                    rlProcess.setVisibility(View.GONE);
                    loadData();
                }
            }

            @Override
            public void onError(int i, String s) {
                if (CommonUtils.isDestroy(GroupManageSetActivity.this))
                    return;
                // A page failure keeps the rows already fetched and draws them, so the list may
                // show only part of the group.
                rlProcess.setVisibility(View.GONE);
                loadData();
                ToastHelper.show(GroupManageSetActivity.this, "获取群成员失败" + s);
            }
        });
    }

    /**
     * Search hooks. Both of them re-render from memory without a new network fetch.
     */
    private void initListener() {
        etKey.setOnEditorActionListener(
                (v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        KeyboardUtils.hideSoftInput(GroupManageSetActivity.this);
                        loadData();
                    }
                    // Returning false lets the keyboard's default handling of the action run as
                    // well.
                    return false;
                });
        //输入内容变化时重新筛选
        etKey.addTextChangedListener(
                new MyTextWatcher(() -> {
                    loadData();
                }));
    }

    /**
     * Draws the cached data through the search key, with no network call. An empty key shows every
     * row; otherwise only rows whose display name contains the key, with a case-sensitive match.
     */
    private void loadData() {
        // Zeroes the progress state so the next reload counts from nothing.
        progressBar.setProgress(0);
        nowCount = 0;
        String key = "";
        if (etKey != null && etKey.getText() != null) {
            key = etKey.getText().toString().trim();
        }
        // Gives the adapter the current key so its rows are bound knowing the active search.
        memberAdapter.setKey(key);
        if (TextUtils.isEmpty(key)) {
            // The owner row is shown only once an owner name has been fetched.
            if (TextUtils.isEmpty(ownerName)) {
                layOwner.setVisibility(View.GONE);
            } else {
                layOwner.setVisibility(View.VISIBLE);
            }
            if (ownMembers != null) {
                ImageHelper.loadGroupAvatar(avOwner, ownMembers.getFaceUrl());
                tvOwner.setText(ownerName);
            }
            // 成员列表
            if (CollectionUtils.isEmpty(mDatasMember)) {
                layMember.setVisibility(View.GONE);
            } else {
                memberAdapter.setNewData(mDatasMember);
                layMember.setVisibility(View.VISIBLE);
                // The decoration gets the same list as the adapter so each section header sits
                // over its own rows.
                mDecoration.setDatas(mDatasMember);
            }
        } else {
            if (!TextUtils.isEmpty(ownerName)) {
                // With key "an" the owner "Dan" stays visible with the match coloured, while "DAN"
                // is hidden because the match is case-sensitive.
                if (ownerName.contains(key)) {
                    CommonUtils.modifyColor(tvOwner, ownerName, key, getResources().getColor(R.color.color_0186F6));
                    layOwner.setVisibility(View.VISIBLE);
                } else {
                    layOwner.setVisibility(View.GONE);
                }

            } else {
                // With no owner name there is nothing to match, so the row text is reset and the
                // row is hidden.
                CommonUtils.modifyColor(tvOwner, ownerName, "", getResources().getColor(R.color.color_0186F6));
                layOwner.setVisibility(View.GONE);
            }
            // Filters into a new list so mDatasMember stays whole; clearing the search then shows
            // every row again.
            List<GroupMembersDto> members = new ArrayList<>();
            for (GroupMembersDto dto : mDatasMember) {
                // Rows with no display name are left out of search results, and contains() would
                // fail on a null name.
                if (!TextUtils.isEmpty(dto.getTarget()) && dto.getTarget().contains(key)) {
                    members.add(dto);
                }
            }
            if (CollectionUtils.isEmpty(members)) {
                layMember.setVisibility(View.GONE);
            } else {
                memberAdapter.setNewData(members);
                layMember.setVisibility(View.VISIBLE);
                // The filtered list also goes to the decoration so the headers follow the reduced
                // rows.
                mDecoration.setDatas(members);
            }
        }
    }


}
