/*
 * Hosts the chat screen for a one-to-one or group conversation. On the first resume it reads
 * ChatInfo from the fragment arguments and builds the ChatLayout through initView and
 * ChatLayoutHelper. It builds the layout again when a "reshchat" broadcast or EventBus string
 * arrives, and one second after a screenshot notice is sent. Avatar taps are counted in one-second
 * runs and resolved by a Timer that posts to a main-thread Handler, which opens the profile,
 * transfer or red-packet screen; for non-managers in a group, the group's memberProtect setting is
 * checked first. Media-store observers watch for new images, and a fresh image whose path looks
 * like a screenshot sends a tip message to the group, at most once per five seconds. Group
 * settings are read from JSON stored under the "Config" custom-info key of the group or member.
 */
package com.tencent.qcloud.tim.demo.chat;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dormeren.biz.CommonBiz;
import com.dormeren.ui.im.AiteMemberActivity;
import com.dormeren.ui.im.HeUserInfoActivity;
import com.dormeren.ui.im.MyGroupInfoActivity;
import com.dormeren.ui.msg.MyFriendProfileActivity;
import com.dormeren.ui.msg.SendRedActivity;
import com.dormeren.ui.msg.TranAccountActivity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.PermitSetUtils;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.VibrateHelp;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.helper.ChatLayoutHelper;
import com.tencent.qcloud.tim.demo.utils.ScreenShortUtil;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.melsavik.goodluck.R;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends BaseFragment {

    private static final String TAG = ChatFragment.class.getSimpleName();
    /**
     * Assigned only in initView, so it stays null until a resume finds a ChatInfo in the
     * arguments; onDestroy and the adapter-refresh receiver check it for null before use.
     */
    public ChatLayout mChatLayout;
    /**
     * Root view from onCreateView; initView looks the chat layout up inside it, so onCreateView
     * must have run before any rebuild.
     */
    private View mBaseView;
    private TitleBarLayout mTitleBar;
    /**
     * Conversation read from the "chatInfo" argument; onResume loads it only while it is null, and
     * every rebuild path reads it again from the arguments before calling initView.
     */
    private ChatInfo mChatInfo;

    /**
     * Receiver for the "reshchat" action; onChatChanged also calls its onReceive directly, so both
     * the broadcast and the EventBus event rebuild the chat the same way.
     */
    public BroadcastReceiver mReceiver;

    /**
     * Main-looper handler given to both media observers, so their onChange runs on the UI thread;
     * it is recreated on each initMediaContentObserver call.
     */
    private Handler mUiHandler;
    /**
     * Observers for the internal and external image tables; onPause unregisters them and
     * initMediaContentObserver replaces them with new instances.
     */
    private MediaContentObserver mInternalObserver;
    private MediaContentObserver mExternalObserver;

    /**
     * Path of the most recent media row found by handleMediaContentChange; handleMediaRowData and
     * checkScreenShot take a parameter of the same name, which they use in place of this field.
     */
    private String data;

    /**
     * Created on first use by loadGroupInfo and kept for later loads.
     */
    private GroupInfoProvider mProvider;
    /**
     * GroupInfo cached by loadGroupInfo's callback; initBottomViewFriend needs it for the
     * membership check, and tickGroup hands it to the provider that removes a member.
     */
    private GroupInfo groupInfo;

    /**
     * Set only for group chats; in a one-to-one chat it stays null and is passed that way to
     * HeUserInfoActivity.
     */
    private String mGroupId;

    /**
     * Time in milliseconds of the previous avatar tap; a tap within 1000 ms of it adds to count,
     * otherwise count restarts at 1.
     */
    private long firstTime = 0;
    private int count = 0;
    /**
     * Created in initView on the main looper, because the Timer task that triggers it runs on the
     * Timer's own thread.
     */
    private Handler handler;

    /**
     * Recreated by delay() on every tap and cancelled by the handler after it dispatches, so at
     * most one tap timer is pending.
     */
    private Timer delayTimer;

    /**
     * Message whose avatar was tapped last; dealClick acts on it when the timer fires, so a tap on
     * another avatar inside the window changes the target.
     */
    private MessageInfo msgInfoCopy;
    private TimerTask task;
    /**
     * Filled in initView from UserManager; loadGroupsInfo needs it for the notice's userId and
     * userName and sends nothing while it is null.
     */
    private UserResponse userResponse;//我自己的信息

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        initBroadCastReceiver();
        this.initBroadCastReceiver1();
        // EventBus throws if the same subscriber registers twice, so the check lets onCreateView
        // run again for a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mBaseView;
    }

    /**
     * Builds the chat UI for mChatInfo and wires its listeners. It runs again on every rebuild, so
     * initDefault is repeated, each listener and the tap handler are replaced rather than added,
     * and the media observers are re-registered.
     */
    private void initView() {
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo);
        mTitleBar = mChatLayout.getTitleBar();
        // In a one-to-one chat the group-management row is hidden; in a group the id is stored and
        // given to the message layout, and the tip flags and GroupInfo start loading
        // asynchronously.
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
            mChatLayout.getInputLayout().laygroupManage.setVisibility(View.GONE);
        } else {
            mChatLayout.getInputLayout().laygroupManage.setVisibility(View.VISIBLE);
            mGroupId = mChatInfo.getId();
            mChatLayout.getMessageLayout().setGroupId(mGroupId);

            //初始化红包、转账提示配置
            getIsShowTips(mChatInfo.getId());

            // Fills groupInfo in the background; until it returns, a manager's avatar long-press
            // does nothing because initBottomViewFriend needs it.
            loadGroupInfo(mGroupId);

        }
        //群收款：向群主转账
        mChatLayout.getInputLayout().layGroupCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" makes groupClick open a transfer to the group owner; any other type,
                // here "2", opens the owner's profile.
                groupClick(mChatInfo.getId(), "1");
            }
        });

        //群客服：查看群主资料
        mChatLayout.getInputLayout().layGroupCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupClick(mChatInfo.getId(), "2");
            }
        });

        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mChatLayout.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A group profile opens only after the layout's mGroupInfo has loaded; before that
                // the user gets a wait message and nothing opens.
                if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                    ActivityUtils.startActivity(MyFriendProfileActivity.newIntent(getActivity(), mChatInfo));
                } else {
                    if (mChatLayout.mGroupInfo != null) {
                        ActivityUtils.startActivity(MyGroupInfoActivity.newIntent(getActivity(), mChatLayout.mGroupInfo.getId()));
                    } else {
                        ToastHelper.show(getActivity(), R.string.wait_tip);
                    }
                }
            }
        });
        //设置点击头像回调
        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);//往上面挪动一位
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                if (messageInfo == null) {
                    return;
                }
                // Tapping your own avatar opens the profile at once and skips the tap counting.
                if (messageInfo.getFromUser().equals(V2TIMManager.getInstance().getLoginUser())) {
                    Intent intent = HeUserInfoActivity.newIntent(DemoApplication.instance(), messageInfo.getFromUser(), mGroupId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityUtils.startActivity(intent);
                } else {
                    // Worked example: taps at 0, 400 and 900 ms. With firstTime 0 the first gap is
                    // over 1000 ms, so count becomes 1; the next gaps are 400 and 500 ms, giving 2
                    // and then 3. Each tap restarts the one-second timer, so 1000 ms after the
                    // last tap the handler sees count 3 and opens the red-packet screen.
                    msgInfoCopy = messageInfo;
                    long currentTime=System.currentTimeMillis();
                    if(currentTime-firstTime<=1000){
                        count++;
                    }else{
                        count=1;
                    }
                    delay();
                    // Updated after the comparison, so each gap is measured from the previous tap
                    // rather than from the first tap of the run.
                    firstTime = currentTime;
                }
            }

            @Override
            public void onUserIconCLonglick(View view, int position, MessageInfo messageInfo) {
                //群聊长按头像：普通成员直接@，群主或管理弹出管理菜单
                if (messageInfo != null && messageInfo.isGroup()) {
                    // While the input shows the muted banner, a long-press on an avatar has no
                    // effect.
                    if (mChatLayout.getInputLayout().tvForbidChat.getVisibility() == View.VISIBLE) return;
                    // Plain members only get the @mention; owners and managers, as flagged on the
                    // layout, get the management sheet.
                    if (!mChatLayout.groupIsManage) {
                        //昵称
                        aiteMember(messageInfo);
                    } else {
                        //群主或者管理
                        initBottomViewFriend(messageInfo);
                    }
                }
            }


        });

        mChatLayout.getInputLayout().setStartActivityListener(new InputLayout.onStartActivityListener() {
            @Override
            public void onStartGroupMemberSelectActivity() {

                // atCount lets only one member picker open until onResume resets it to 0; the
                // picker is started with request code 1, which onActivityResult matches together
                // with result code 3.
                if (atCount == 0) {
                    if (CommonUtils.isDestroy(getActivity())) {
                        return;
                    }
                    Intent intent = new Intent(DemoApplication.instance(), AiteMemberActivity.class);

                    // Only the group id and chat name are copied into a fresh GroupInfo for the
                    // picker.
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.setId(mChatInfo.getId());
                    groupInfo.setChatName(mChatInfo.getChatName());
                    intent.putExtra("groupInfo", groupInfo);

                    startActivityForResult(intent, 1);
                    atCount++;
                }
            }
        });

        // Re-registering here covers the first resume and every rebuild; later resumes re-register
        // through onResume's else branch.
        initMediaContentObserver();

        //要获得自己的id号，名称，头像url
        if (this.userResponse == null) {
            if (getActivity() != null) {
                this.userResponse = UserManager.getInstance().getUserResponse(getActivity());
            }
        }

        //单击或者双击分别调用什么方法
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.e("msg","点击次数"+count);
                if(count==1){
                    dealClick(1);
                }else if(count==2){
                    VibrateHelp.vSimple(getActivity(), 500);
                    dealClick(2);
                }else if(count>=3){
                    VibrateHelp.vSimple(getActivity(), 500);
                    dealClick(3);
                }
                // The message comes from this timer's task, so delayTimer is set here; cancelling
                // it ends the Timer thread, and resetting count and firstTime makes the next tap
                // start a new run.
                delayTimer.cancel();
                count=0;
                firstTime=0;
                super.handleMessage(msg);
            }

        };

    }


    /**
     * Maps the result of getAtInfoType to the mention banner text: 1 for me, 2 for everyone, 3 for
     * both. Any other value, including 0 for an empty list, hides the banner.
     */
    private void updateAtInfoLayout() {
        int atType = getAtInfoType(mChatInfo.getAtInfoList());
        switch (atType) {
            //有人@我
            case 1:
                mChatLayout.getAtInfoLayout().setText(DemoApplication.instance().getString(R.string.ui_at_me));
                break;
            //有人@所有人
            case 2:
                mChatLayout.getAtInfoLayout().setText(DemoApplication.instance().getString(R.string.ui_at_all));
                break;
            //有人@我和所有人
            case 3:
                mChatLayout.getAtInfoLayout().setText(DemoApplication.instance().getString(R.string.ui_at_all_me));
                break;
            default:
                mChatLayout.getAtInfoLayout().setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Folds the group's mention entries into one type and broadcasts "reshUnread" with the number
     * of recognised entries. Example: [AT_ME, AT_ALL] sets both flags, so nums is 2 and the result
     * is 3. Entries of other types are not counted, and a null or empty list returns 0 with no
     * broadcast.
     */
    private int getAtInfoType(List<V2TIMGroupAtInfo> atInfoList) {
        if (atInfoList == null || atInfoList.isEmpty()) {
            return 0;
        }
        boolean atMe = false;
        boolean atAll = false;
        int nums = 0;
        for (V2TIMGroupAtInfo info : atInfoList) {
            if (info.getAtType() == V2TIMGroupAtInfo.V2TIM_AT_ME) {
                atMe = true;
                nums++;
            } else if (info.getAtType() == V2TIMGroupAtInfo.V2TIM_AT_ALL) {
                atAll = true;
                nums++;
            } else if (info.getAtType() == V2TIMGroupAtInfo.V2TIM_AT_ALL_AT_ME) {
                atAll = true;
                atMe = true;
                nums++;
            }
        }
        int atType = 0;
        if (atAll && atMe) {
            atType = 3;
        } else if (atAll) {
            atType = 2;
        } else if (atMe) {
            atType = 1;
        }
        // The broadcast is sent only when at least one entry matched, so a list of unrecognised
        // types returns 0 silently.
        if (nums > 0) {
            Intent intent = new Intent();
            intent.putExtra("type", "atmyself");
            intent.putExtra("nums", nums);
            intent.setAction("reshUnread");
            TUIKit.getAppContext().sendBroadcast(intent);
        }
        return atType;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 3) {
            //选择@返回
            String id = data.getStringExtra("user_id_select");
            String nameCard = data.getStringExtra("user_namecard_select");
            mChatLayout.getInputLayout().updateInputText(nameCard, id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        if (mChatInfo == null) {
            mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
            if (mChatInfo == null) return;
            initView();
            ChatLayoutHelper helper = new ChatLayoutHelper(getActivity());
            helper.customizeChatLayout(mChatLayout);
        } else {
            initMediaContentObserver();
        }
        // Resetting count means a tap timer still pending from before the pause finds 0 and
        // dispatches nothing; atCount 0 allows the member picker to open again.
        count=0;
        firstTime = 0;
        atCount = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The media observers are removed on every pause. They are registered again on resume.
        if (mInternalObserver != null && getActivity() != null) {
            getActivity().getContentResolver().unregisterContentObserver(mInternalObserver);
        }
        if (mExternalObserver != null && getActivity() != null) {
            getActivity().getContentResolver().unregisterContentObserver(mExternalObserver);
        }
        // Stops any voice message playing through the shared AudioPlayer, so it does not continue
        // behind another screen.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
        if (mReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        EventBus.getDefault().unregister(this);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mReceiver1 != null && getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver1);
        }
    }


    /**
     * Receiver for "reshchatredandtrant"; unlike mReceiver it only redraws the message list and
     * does not rebuild the layout.
     */
    public BroadcastReceiver mReceiver1;

    private void initBroadCastReceiver1() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("reshchatredandtrant");
        mReceiver1 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast can arrive before the first resume has built the layout, so any
                // missing layer is skipped.
                if (mChatLayout == null || mChatLayout.getMessageLayout() == null
                        || mChatLayout.getMessageLayout().getAdapter() == null) {
                    return;
                }
                mChatLayout.getMessageLayout().getAdapter().notifyDataSetChanged();

            }
        };

        // Registered only while the activity is alive; onDestroy unregisters it under the same
        // activity check.
        if (getActivity() != null && mReceiver1 != null && !CommonUtils.isDestroy(getActivity())) {
            getActivity().registerReceiver(mReceiver1, intentFilter);
        }
    }

    /** The group and transfer screens post "reshchat" on the EventBus: it rebuilds the chat as the broadcast does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatChanged(String event) {
        // Any other String posted on the bus, such as the "delgropumun" event from tickGroup, also
        // reaches this subscriber and is ignored.
        if ("reshchat".equals(event) && mReceiver != null) {
            mReceiver.onReceive(getActivity(), new Intent(event));
        }
    }

    /** A waiting red-packet card the user tapped (CustomSystemNoticeTIMUIController posts its payload): the open dialog. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenRedPack(com.tencent.qcloud.tim.uikit.modules.message.CustomSystemNoticeMessage.data payload) {
        // Shown only while the fragment is resumed and its activity is alive; otherwise the
        // payload is dropped.
        if (getActivity() != null && !CommonUtils.isDestroy(getActivity()) && isResumed()) {
            OpenRedPackDialog.show(getActivity(), payload);
        }
    }

    private void initBroadCastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("reshchat");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each rebuild re-reads the argument, then runs the same initView and helper steps
                // as the first resume.
                Bundle bundle = getArguments();
                mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
                if (mChatInfo == null) return;
                initView();
                ChatLayoutHelper helper = new ChatLayoutHelper(getActivity());
                helper.customizeChatLayout(mChatLayout);
            }
        };
        if (getActivity() != null && mReceiver != null && !CommonUtils.isDestroy(getActivity())) {
            getActivity().registerReceiver(mReceiver, intentFilter);
        }
    }


    private void initMediaContentObserver() {
        // Removes any previous pair of observers before creating new ones, so repeated calls from
        // rebuilds and resumes keep at most one pair registered.
        if (getActivity() == null) {
            return;
        }
        if (getActivity().getContentResolver() == null) {
            return;
        }
        if (mInternalObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(mInternalObserver);
        }
        if (mExternalObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(mExternalObserver);
        }
        mUiHandler = new Handler(Looper.getMainLooper());
        //uri
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mUiHandler);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mUiHandler);

        // With notifyForDescendants false, the observers receive only changes reported on these
        // two table URIs themselves, not on item URIs beneath them.
        getActivity().getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
        getActivity().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
    }

    /**
     * Keeps the table URI it watches, so a change triggers a query of that same table.
     */
    private class MediaContentObserver extends ContentObserver {
        private Uri mediaContentUri;


        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            mediaContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Storage permission is requested on every change. If granted, the newest row is
            // checked; if denied, the user gets a toast and is sent to settings, and the
            // reflection errors PermitSetUtils may throw are only printed.
            super.onChange(selfChange);
            if (CommonUtils.isDestroy(getActivity())) {
                return;
            }
            AndPermission.with(getActivity())
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onGranted(data -> handleMediaContentChange(mediaContentUri))
                    .onDenied(permissions -> {
                        ToastHelper.show(getActivity(), com.ralnoria.common.R.string.permission_apply_fail);
                        try {
                            PermitSetUtils.GoToSetting(getActivity(), permissions);
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    })
                    .start();
        }
    }

    private void handleMediaContentChange(Uri contentUri) {
        // Reads only the newest image row, ordered by DATE_ADDED descending with a limit of one in
        // the sort clause. It passes the path on only if DATE_TAKEN is within 8 seconds of now.
        // The finally block closes the cursor on every path; the isClosed checks stop an earlier
        // close from being repeated.
        Cursor cursor = null;
        try {
            if (getActivity() == null) {
                return;
            }
            if (getActivity().getContentResolver() == null) {
                return;
            }
            cursor = getActivity().getContentResolver().query(contentUri, ScreenShortUtil.MEDIA_PROJECTIONS, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc" + " limit 1");
            if (cursor == null) {
                return;
            }

            if (cursor.moveToFirst()) {
                long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));

                // Example: a row taken 10,000 ms ago gives 10000 > 8000 and is ignored; one taken
                // 3,000 ms ago goes on to the path check.
                if (System.currentTimeMillis() - dateTaken > 8 * 1000) {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    return;
                }

                data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                handleMediaRowData(data);
            }
        } catch (AndroidRuntimeException e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleMediaRowData(String data) {
        // Only a screenshot in a group chat goes on to the group-config check; one-to-one chats
        // ignore it.
        if (checkScreenShot(data)) {
            if (mChatInfo != null && mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP)
                loadGroupsInfo(mChatInfo.getId());
        }
    }

    private boolean checkScreenShot(String data) {
        // The path is lowercased before matching, so a keyword can match only if it is written in
        // lower case; the first keyword found returns true.
        data = data.toLowerCase();
        for (String keyWork : ScreenShortUtil.KEYWORDS) {
            if (data.contains(keyWork)) {
                return true;
            }
        }
        return false;
    }

    private void loadGroupsInfo(final String groupId) {
        //5秒内只处理一次截屏
        if (!isNotict) {
            mCountDownTimer.start();
            isNotict = true;
            V2TIMManager.getGroupManager().getGroupsInfo(CommonUtils.singletonToList(groupId),
                    new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                        @Override
                        public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                            if (CollectionUtils.isEmpty(v2TIMGroupInfoResults)) {
                                return;
                            }
                            V2TIMGroupInfoResult v2TIMGroupInfoResult = v2TIMGroupInfoResults.get(0);
                            if (v2TIMGroupInfoResult == null) {
                                return;
                            }
                            V2TIMGroupInfo v2TIMGroupInfo = v2TIMGroupInfoResult.getGroupInfo();
                            Map<String, byte[]> customInfo = v2TIMGroupInfo.getCustomInfo();
                            if (customInfo == null)
                                return;
                            byte[] values = customInfo.get("Config");
                            if (values == null) return;
                            // Built with the platform default charset, which is UTF-8 on Android.
                            String config = new String(values);

                            boolean screenShort = false;
                            if (!TextUtils.isEmpty(config)) {
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(config);
                                    // getBoolean throws JSONException when the key is absent or
                                    // not a boolean; the catch leaves screenShort false, so no
                                    // notice is sent.
                                    screenShort = jsonObject.getBoolean("screenshot");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                            if (screenShort) {
                                //发送一条消息提示
                                if (userResponse == null)
                                    return;
                                // The notice is a JSON custom message with MsgType
                                // "ScreenShotOper" plus the sender's own id and nickname.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("MsgType", "ScreenShotOper");
                                    jsonObject.put("userId", userResponse.getUnid());
                                    jsonObject.put("userName", userResponse.getNick());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                V2TIMMessage modelCustomData = MessageInfoUtil.buildGroupCustomMessage(jsonObject.toString());
                                GroupChatManagerKit.getInstance();
                                GroupChatManagerKit.sendTipsMessage(groupId, modelCustomData, 9, new IUIKitCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        // After a successful send, the chat is rebuilt on the main
                                        // looper one second later, going through the arguments and
                                        // initView as the broadcast path does.
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Bundle bundle = getArguments();
                                                mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
                                                if (mChatInfo == null) return;
                                                initView();
                                                ChatLayoutHelper helper = new ChatLayoutHelper(getActivity());
                                                helper.customizeChatLayout(mChatLayout);
                                            }
                                        }, 1000);
                                    }

                                    @Override
                                    public void onError(String module, int code, String desc) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {

                        }
                    });
        }
    }

    /**
     * True while the five-second screenshot window runs; mCountDownTimer's onFinish clears it.
     */
    boolean isNotict = false;

    /**
     * Runs for 5000 ms with unused 1000 ms ticks; it exists from fragment construction and is
     * cancelled in onDestroy.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(5 * 1000, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            isNotict = false;
        }
    };


    //单击打开资料，双击转账，三击发红包（开启成员保护时提示无权查看）
    private void loadGroupsInfo1(final String groupId, final String fromUserId, final String type) {
        //获取群配置
        V2TIMManager.getGroupManager().getGroupsInfo(CommonUtils.singletonToList(groupId),
                new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                        if (CollectionUtils.isEmpty(v2TIMGroupInfoResults)) {
                            return;
                        }
                        V2TIMGroupInfoResult v2TIMGroupInfoResult = v2TIMGroupInfoResults.get(0);
                        if (v2TIMGroupInfoResult == null) {
                            return;
                        }
                        V2TIMGroupInfo v2TIMGroupInfo = v2TIMGroupInfoResult.getGroupInfo();
                        Map<String, byte[]> customInfo = v2TIMGroupInfo.getCustomInfo();
                        if (customInfo == null)
                            return;
                        byte[] values = customInfo.get("Config");
                        if (values == null) return;
                        String config = new String(values);
                        boolean screenShort = false;
                        if (!TextUtils.isEmpty(config)) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(config);
                                // A Config without the key leaves protection off, so the requested
                                // screen opens.
                                if (jsonObject.has("memberProtect")) {
                                    screenShort = jsonObject.getBoolean("memberProtect");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.e("msg", "ss" + config);
                        if (screenShort) {
                            // The dialog needs a live activity, since the callback can return
                            // after the screen has closed.
                            if (CommonUtils.isDestroy(getActivity())) {
                                return;
                            }
                            MyAlertDialog myAlertDialog = new MyAlertDialog.Builder(getActivity()).setContentView(com.ralnoria.common.R.layout.dialog_nocode)//创建Dialog并设置样式主题
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .showInCenter(false).show();
                            myAlertDialog.setText(R.id.tv_msg, "群主已开启保护模式，你无权查看其他成员资料");
                            myAlertDialog.setText(R.id.tv_title, "提示");
                            myAlertDialog.findViewById(com.ralnoria.common.R.id.tvknow).setOnClickListener((view -> {
                                myAlertDialog.dismiss();
                            }));
                        } else {
                            Log.e("msg", "没有开启成员保护");
                            if (type.equals("1")) {//跳转到用户资料
                                Intent intent = HeUserInfoActivity.newIntent(DemoApplication.instance(), fromUserId, groupId);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ActivityUtils.startActivity(intent);
                            } else if (type.equals("2")) {//转账
                                if (getActivity() != null) {
                                    ActivityUtils.startActivity(TranAccountActivity.newIntent(getActivity(), fromUserId));
                                }
                            } else {//发送一个红包
                                if (getActivity() != null) {
                                    ActivityUtils.startActivity(SendRedActivity.newIntent(getActivity(), fromUserId, 1, "1"));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
    }

    /**
     * Cancels the pending task and timer, then schedules a new one 1000 ms out, so only the last
     * tap's timer fires. Example: taps at 0 and 600 ms give one dispatch at 1600 ms.
     */
    private void delay() {
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer thread, so it only posts a message; the handler does
                // the UI work on the main thread.
                Message message = new Message();
                handler.sendMessage(message);
            }
        };
        if (delayTimer != null) {
            delayTimer.cancel();
        }
        delayTimer = new Timer();
        delayTimer.schedule(task, 1000);
    }

    //根据头像点击次数处理
    private void dealClick(int count) {

        // With no tapped message recorded, a late timer does nothing.
        if (msgInfoCopy == null) return;
        if (count == 1) {//单击头像打开详细资料
            if (msgInfoCopy.isGroup()) {//群聊
                if (mChatLayout.groupIsManage) {
                    Intent intent = HeUserInfoActivity.newIntent(DemoApplication.instance(), msgInfoCopy.getFromUser(), mGroupId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityUtils.startActivity(intent);
                } else {
                    loadGroupsInfo1(msgInfoCopy.getTimMessage().getGroupID(), msgInfoCopy.getFromUser(), "1");
                }
            } else {//单聊
                Intent intent = HeUserInfoActivity.newIntent(DemoApplication.instance(), msgInfoCopy.getFromUser(), mGroupId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
            }
        } else if (count == 2) {//双击打开转账页面
            if (msgInfoCopy.isGroup()) {//群聊
                if (mChatLayout.groupIsManage) {
                    ActivityUtils.startActivity(TranAccountActivity.newIntent(getActivity(), msgInfoCopy.getFromUser()));
                } else {
                    loadGroupsInfo1(msgInfoCopy.getTimMessage().getGroupID(), msgInfoCopy.getFromUser(), "2");
                }
            } else {
                ActivityUtils.startActivity(TranAccountActivity.newIntent(getActivity(), msgInfoCopy.getFromUser()));
            }
        } else if (count >= 3) {
            //三击打开发送一个红包
            if (msgInfoCopy.isGroup()) {//群聊
                if (mChatLayout.groupIsManage) {
                    ActivityUtils.startActivity(SendRedActivity.newIntent(getActivity(), msgInfoCopy.getFromUser(), 1, "1"));
                } else {
                    loadGroupsInfo1(msgInfoCopy.getTimMessage().getGroupID(), msgInfoCopy.getFromUser(), "3");
                }
            } else {
                ActivityUtils.startActivity(SendRedActivity.newIntent(getActivity(), msgInfoCopy.getFromUser(), 1, "1"));
            }
        }
    }

    //获取群主后跳转到转账或资料页面
    private void groupClick(String groupId, String type) {
        // Fetches the group to find its owner; type "1" opens a transfer to the owner and any
        // other type opens the owner's profile. A failed fetch or a closed activity gives no
        // feedback.
        V2TIMManager.getGroupManager().getGroupsInfo(CommonUtils.singletonToList(groupId),
                new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                        if (CollectionUtils.isEmpty(v2TIMGroupInfoResults)) {
                            return;
                        }
                        V2TIMGroupInfoResult v2TIMGroupInfoResult = v2TIMGroupInfoResults.get(0);
                        if (v2TIMGroupInfoResult == null) {
                            return;
                        }
                        if (CommonUtils.isDestroy(getActivity())) {
                            return;
                        }
                        V2TIMGroupInfo v2TIMGroupInfo = v2TIMGroupInfoResult.getGroupInfo();
                        if (type.equals("1")) {
                            ActivityUtils.startActivity(TranAccountActivity.newIntent(getActivity(), v2TIMGroupInfo.getOwner()));
                        } else {
                            ActivityUtils.startActivity(HeUserInfoActivity.newIntent(getActivity(), v2TIMGroupInfo.getOwner(), mGroupId));
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
    }


    //判断群聊是否被全员禁言
    public void isForBiddChat(String groupId) {
        // Public, and only affects non-managers. If "globalForbidden" is true in the Config, the
        // muted banner is shown. Otherwise the banner is hidden and your own member record is
        // fetched, and the banner returns if your mute end time is still in the future. For
        // managers the banner is left as it is.
        V2TIMManager.getGroupManager().getGroupsInfo(CommonUtils.singletonToList(groupId),
                new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                        if (CollectionUtils.isEmpty(v2TIMGroupInfoResults)) {
                            return;
                        }
                        V2TIMGroupInfoResult v2TIMGroupInfoResult = v2TIMGroupInfoResults.get(0);
                        if (v2TIMGroupInfoResult == null) {
                            return;
                        }
                        V2TIMGroupInfo v2TIMGroupInfo = v2TIMGroupInfoResult.getGroupInfo();
                        Map<String, byte[]> customInfo = v2TIMGroupInfo.getCustomInfo();
                        if (customInfo == null)
                            return;
                        byte[] values = customInfo.get("Config");
                        if (values == null) return;
                        String config = new String(values);
                        boolean screenShort = false;
                        if (!TextUtils.isEmpty(config)) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(config);
                                if (jsonObject.has("globalForbidden")) {
                                    screenShort = jsonObject.getBoolean("globalForbidden");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!mChatLayout.groupIsManage) {
                            if (screenShort) {//说明全员禁言
                                mChatLayout.getInputLayout().tvForbidChat.setVisibility(View.VISIBLE);
                            } else {//无则要判断是不是被单独禁言了
                                mChatLayout.getInputLayout().tvForbidChat.setVisibility(View.GONE);

                                // Asks only for the logged-in user's own member record, to detect
                                // an individual mute when the whole group is not muted.
                                V2TIMManager.getGroupManager().getGroupMembersInfo(groupId, CommonUtils.singletonToList(V2TIMManager.getInstance().getLoginUser()),
                                        new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
                                            @Override
                                            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {

                                                if (v2TIMGroupMemberFullInfos != null && v2TIMGroupMemberFullInfos.size() > 0) {
                                                    V2TIMGroupMemberFullInfo info = v2TIMGroupMemberFullInfos.get(0);
                                                    if (info != null) {
                                                        // muteUntil is in seconds and is scaled to
                                                        // milliseconds for the comparison; the 1000L literal
                                                        // keeps the product in long arithmetic. A value of 0
                                                        // gives 0 ms, which is never later than now, so the
                                                        // user counts as not muted.
                                                        if (info.getMuteUntil() * 1000L > (new Date().getTime())) {
                                                            mChatLayout.getInputLayout().tvForbidChat.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(int code, String desc) {

                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
    }

    private void getIsShowTips(String groupId) {
        // Both flags are cleared to false before the fetch, so a group whose fetch fails or whose
        // Config lacks a key shows no tips. The Hawk keys are not per group, so the most recently
        // loaded group's values apply.
        Hawk.put("show_redpack_tips", false);
        Hawk.put("show_trant_tips", false);
        V2TIMManager.getGroupManager().getGroupsInfo(CommonUtils.singletonToList(groupId),
                new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                        if (CollectionUtils.isEmpty(v2TIMGroupInfoResults)) {
                            return;
                        }
                        V2TIMGroupInfoResult v2TIMGroupInfoResult = v2TIMGroupInfoResults.get(0);
                        if (v2TIMGroupInfoResult == null) {
                            return;
                        }
                        V2TIMGroupInfo v2TIMGroupInfo = v2TIMGroupInfoResult.getGroupInfo();
                        Map<String, byte[]> customInfo = v2TIMGroupInfo.getCustomInfo();
                        if (customInfo == null)
                            return;
                        byte[] values = customInfo.get("Config");
                        if (values == null) return;
                        String config = new String(values);
                        if (!TextUtils.isEmpty(config)) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(config);
                                if (jsonObject.has("showGrabTips")) {
                                    boolean showGrabTips = jsonObject.getBoolean("showGrabTips");
                                    Hawk.put("show_redpack_tips", showGrabTips);
                                }
                                if (jsonObject.has("showTransferTips")) {
                                    boolean showGrabTips = jsonObject.getBoolean("showTransferTips");
                                    Hawk.put("show_trant_tips", showGrabTips);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
    }

    private BottomSheetDialog bottomLongClick;
    /**
     * Member record of the long-pressed member, loaded asynchronously; it is null until the fetch
     * returns, and the mute action does nothing while it is null.
     */
    V2TIMGroupMemberFullInfo info;
    /**
     * Number of member pickers opened since the last resume; onStartGroupMemberSelectActivity
     * opens one only while this is 0.
     */
    int atCount = 0;
    /**
     * Whether the long-pressed member is currently barred from grabbing red packets; setFrobid
     * sends the opposite value to switch it.
     */
    boolean isForbidReceiveRedpack = false;

    /**
     * Management sheet for owners and managers. It needs groupInfo, and a sender not found in its
     * member list only gets a toast; an empty member list therefore always takes that path. The
     * sheet is shown at once, and its mute and red-packet labels update when the member fetch
     * returns.
     */
    private void initBottomViewFriend(MessageInfo messageInfo) {
        if (groupInfo == null) return;
        List<GroupMemberInfo> memberDetails = groupInfo.getMemberDetails();
        List<String> idLs = new ArrayList<>();
        if (!CommonUtils.isEmpty(memberDetails)) {
            for (GroupMemberInfo info : memberDetails) {
                idLs.add(info.getAccount());
            }
        }
        //判断这个在不在群
        if (!idLs.contains(messageInfo.getFromUser())) {//被踢出群聊之后
            ToastHelper.show(getActivity(), "该人员已经不在群聊");
            return;
        }


        bottomLongClick = new BottomSheetDialog(getActivity());
        View inflate = View.inflate(getActivity(), R.layout.view_longclick_grouphead, null);
        TextView tvAite = inflate.findViewById(R.id.tv_aite);
        tvAite.setText("@Ta");
        TextView tvTictoutgroup = inflate.findViewById(R.id.tvTictoutgroup);
        TextView tvForbidReceive = inflate.findViewById(R.id.tv_forbid_receive);
        TextView tvForbidchat = inflate.findViewById(R.id.tv_forbidchat);
        TextView tvcancel = inflate.findViewById(R.id.tvcancel);


        //获取该成员在群中的信息
        info = null;
        isForbidReceiveRedpack = false;
        List<String> mUserIdLis = new ArrayList<>();
        mUserIdLis.add(messageInfo.getFromUser());
        V2TIMManager.getGroupManager().getGroupMembersInfo(mGroupId, mUserIdLis,
                new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                        if (CommonUtils.isEmpty(v2TIMGroupMemberFullInfos)) {
                            return;
                        }
                        info = v2TIMGroupMemberFullInfos.get(0);
                        if (info == null) return;
                        //如果它被禁言了，底部加一个恢复他
                        if (info.getMuteUntil() * 1000L > (new Date().getTime())) {
                            tvForbidchat.setText("允许发言");
                        } else {
                            tvForbidchat.setText("禁止发言");
                        }
                        //自定义属性获取它是否被禁止领取红包
                        Map<String, byte[]> customInfo = info.getCustomInfo();
                        if (customInfo == null)
                            return;
                        byte[] values = customInfo.get("Config");
                        if (values == null) return;
                        String config = new String(values);
                        boolean receiveRed = false;
                        if (!TextUtils.isEmpty(config)) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(config);
                                if (jsonObject.has("packetForbidden")) {
                                    receiveRed = jsonObject.getBoolean("packetForbidden");
                                    // packetForbidden true means grabbing is currently forbidden,
                                    // so the label offers to allow it again.
                                    // Without the key, isForbidReceiveRedpack stays false from the reset above.
                                    if (receiveRed) {//允许他领取红包
                                        tvForbidReceive.setText("允许领取红包");
                                        isForbidReceiveRedpack = true;
                                    } else {
                                        tvForbidReceive.setText("禁止领取红包");
                                        isForbidReceiveRedpack = false;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });


        //关闭
        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomLongClick.dismiss();
            }
        });

        //@ta
        tvAite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomLongClick.dismiss();
                aiteMember(messageInfo);
            }
        });

        //移除成员
        tvTictoutgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomLongClick.dismiss();
                tickGroup(messageInfo);
            }
        });

        //禁止领取红包,允许恢复领取红包
        tvForbidReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation text follows the current state; setFrobid then sends the
                // opposite of isForbidReceiveRedpack.
                String strValue = "";
                String strTitle = "";
                if (isForbidReceiveRedpack) {
                    strTitle = "允许领取红包";
                    strValue = "设置后该成员将恢复群聊发言权限";
                } else {
                    strTitle = "禁止领取红包";
                    strValue = "1、设置后该成员将无法在群内领取他人红包\n2、设置有效期为永久，直到你主动取消限制\n";
                }
                setFrobid(strValue, strTitle, "redpack", messageInfo);
                bottomLongClick.dismiss();
            }
        });

        //禁止发言，
        tvForbidchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes first; if the member record has not arrived, the tap ends there
                // with no dialog.
                bottomLongClick.dismiss();
                if (info == null) return;
                String strValue = "";
                String strTitle = "";
                //已被禁言则恢复发言
                if (info.getMuteUntil() * 1000L > (new Date().getTime())) {
                    strTitle = "允许发言";
                    strValue = "设置后该成员将恢复群聊发言权限";
                } else {
                    strTitle = "设置禁止发言";
                    strValue = "1、设置后该成员将无法在群内发言\n2、设置有效期为永久，直到你主动取消对方发言\n";
                }
                setFrobid(strValue, strTitle, "forbidchat", messageInfo);
            }
        });


        bottomLongClick.setContentView(inflate);
        // Makes the sheet's container background transparent, so only the inflated layout's own
        // background shows.
        bottomLongClick.getWindow().findViewById(com.ralnoria.common.R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);
        bottomLongClick.show();


    }


    //@ta
    private void aiteMember(MessageInfo messageInfo) {

        // Fetches the sender's profile, then formats the id and name card with CommonUtils and
        // inserts the mention into the input. Messages you sent yourself, or an empty id or name,
        // leave the input unchanged.
        V2TIMManager.getInstance().getUsersInfo(com.ralnoria.common.util.CommonUtils.singletonToList(messageInfo.getFromUser()),
                new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                        if (CommonUtils.isDestroy(getActivity())) {
                            return;
                        }
                        if (CommonUtils.isEmpty(v2TIMUserFullInfos)) {
                            return;
                        }
                        V2TIMUserFullInfo info = v2TIMUserFullInfos.get(0);
                        if (info == null) return;
                        if (messageInfo.isSelf()) return;
                        String id = CommonUtils.getMembersUserId(com.ralnoria.common.util.CommonUtils.singletonToList(info.getUserID()));
                        String member = CommonUtils.getMembersNameCard(com.ralnoria.common.util.CommonUtils.singletonToList(info.getNickName()));
                        //@某个人，写入输入框
                        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(member)) {
                            mChatLayout.getInputLayout().updateInputTextaticolongclick(member, id);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
    }


    private void tickGroup(MessageInfo messageInfo) {
        //确认将成员移出群聊
        MyAlertDialog myAlertDialog = new MyAlertDialog.Builder(getActivity()).setContentView(R.layout.dialog_simple)//创建Dialog并设置样式主题
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .showInCenter(false)
                .show();
        myAlertDialog.setText(R.id.tv_msg, "确定从群聊中移出该成员吗？");
        myAlertDialog.findViewById(com.taobao.weex.R.id.tv_cancel).setOnClickListener((view -> {
            myAlertDialog.dismiss();
        }));
        myAlertDialog.findViewById(R.id.tv_confirm).setOnClickListener((view -> {
            myAlertDialog.dismiss();
            showRunningDialog();
            List<GroupMemberInfo> leavers = new ArrayList<>();
            GroupInfoProvider provider = new GroupInfoProvider();
            GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
            groupMemberInfo.setAccount(messageInfo.getFromUser());
            leavers.add(groupMemberInfo);
            // groupInfo is the copy cached by loadGroupInfo; initBottomViewFriend returned earlier
            // if it was null, so it is set whenever this runs.
            provider.loadGroupInfo(groupInfo);
            provider.removeGroupMembers(leavers, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    dismissRunningDialog();
                    ToastHelper.show(getActivity(), getString(R.string.remove_tip_suc));

                    EventBus.getDefault().post("delgropumun");
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    dismissRunningDialog();
                    ToastHelper.show(getActivity(), getString(R.string.remove_tip_fail));
                }
            });
        }));
    }



    /**
     * Public loader that caches the group into groupInfo for the long-press checks; on error the
     * SDK message is logged and shown as a long toast.
     */
    public void loadGroupInfo(String groupId) {
        if (mProvider == null) {
            mProvider = new GroupInfoProvider();
        }
        mProvider.loadGroupInfo(groupId, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                groupInfo = (GroupInfo) data;
                if (groupInfo == null) {
                    return;
                }
                if (CommonUtils.isDestroy(getActivity())) {
                    return;
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                TUIKitLog.e("loadGroupInfo", errCode + ":" + errMsg);
                ToastUtil.toastLongMessage(errMsg);
            }
        });

    }

    //禁止还是允许
    private void setFrobid(String strValue, String strTitle, String type, MessageInfo messageInfo) {
        // Confirms and applies one of two actions. "redpack" calls the red-packet bar with the
        // opposite of the current state, and the dialog closes at once. "forbidchat" mutes or
        // unmutes through the IM SDK, and the dialog stays open until the call succeeds, so after
        // an error it is still there with a toast.
        MyAlertDialog myAlertDialog = new MyAlertDialog.Builder(getActivity()).setContentView(com.ralnoria.common.R.layout.dialog_setmanage)//创建Dialog并设置样式主题
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .showInCenter(false)
                .show();
        myAlertDialog.setText(R.id.tv_msg, strValue);
        myAlertDialog.setText(R.id.tv_title, strTitle);
        myAlertDialog.findViewById(com.taobao.weex.R.id.tv_cancel).setOnClickListener((view -> {
            myAlertDialog.dismiss();
        }));
        myAlertDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("redpack")) {
                    showRunningDialog();
                    myAlertDialog.dismiss();
                    // Passing !isForbidReceiveRedpack flips the state: a member currently barred
                    // gets false, which lifts the bar.
                    startTask(CommonBiz.getInstance().setForbiddRedPack(mGroupId, messageInfo.getFromUser(), !isForbidReceiveRedpack), response -> {
                        dismissRunningDialog();
                    });
                } else if (type.equals("forbidchat")) {
                    showRunningDialog();
                    int time = 0;
                    // A member not currently muted gets 31536000 seconds, which is 365 × 86400, or
                    // one year; a muted member gets 0, which lifts the mute.
                    if (info.getMuteUntil() * 1000L <= (new Date().getTime())) {//未被禁言则禁言一年，否则解除禁言
                        time = 31536000;
                    }
                    V2TIMManager.getGroupManager().muteGroupMember(mGroupId, messageInfo.getFromUser(), time,
                            new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                    myAlertDialog.dismiss();
                                    dismissRunningDialog();
                                }

                                @Override
                                public void onError(int code, String desc) {
                                    dismissRunningDialog();
                                    ToastHelper.show(getActivity(), "设置禁言失败" + desc);
                                }
                            });
                }


            }
        });
    }


}
