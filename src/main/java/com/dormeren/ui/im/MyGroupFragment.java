/*
 * Shows the logged-in user's IM groups and either opens a group chat or forwards pending messages
 * to the tapped group. loadData fetches joined groups from the IM SDK, keeps those the user owns
 * (type "1") or does not own (type "2"), sorts them newest first and refills the adapter; each
 * subscribed group event calls it again. The static fields myGroupRepeat and myGroupTIMMessages on
 * MyGroupActivity choose the mode: when either is set, a tap goes through showDlialog to
 * sendMessage instead of opening a chat. sendMessage may download an original image first and
 * re-enter itself, and on success sets RESULT_OK and finishes the host activity.
 */
package com.dormeren.ui.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.dormeren.adapter.MyGroupAdapter;
import com.dormeren.adapter.RepeatDialogAdapter;
import com.noober.menu.FloatMenu;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.tencent.event.GroupCreatedEvent;
import com.tencent.event.GroupDismissedEvent;
import com.tencent.event.GroupMemberEnterEvent;
import com.tencent.event.GroupMemberInvitedEvent;
import com.tencent.event.GroupMemberKickedEvent;
import com.tencent.event.GroupMemberLeaveEvent;
import com.tencent.event.QuitFromGroupEvent;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.melsavik.goodluck.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGroupFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_empty)
    View layoutEmpty;
    @BindView(R.id.tv_group_top_title)
    TextView tvGroupTopTitle;


    /**
     * "1" lists groups the user owns and "2" lists groups joined but not owned; any other value
     * leaves the filtered list empty, so only the empty layout shows.
     */
    private String mType;

    private MyGroupAdapter myGroupAdapter;
    /**
     * UUIDs of original images currently downloading; an entry is removed when its download
     * succeeds or fails.
     */
    private final List<String> downloadEles = new ArrayList<>();
    /**
     * Image message built from an already downloaded file; when non-null it is sent in place of
     * the passed message, and it is cleared at the start of the image path and after a successful
     * send.
     */
    V2TIMMessage tempMessage;
    /**
     * Number of batch sends not yet confirmed.
     */
    int count = 0;


    /**
     * The type is stored under "type", the key initView reads back.
     */
    public static MyGroupFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        MyGroupFragment myGroupFragment = new MyGroupFragment();
        myGroupFragment.setArguments(bundle);
        return myGroupFragment;
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_my_group;
    }

    @Override
    protected void initView(View view) {
        // getArguments() must be non-null here, so the fragment needs an arguments Bundle such as
        // the one newInstance sets.
        mType = getArguments().getString("type");
        super.initView(view);
        setNeedOnBus(true);
        initView();
        initRv();
        // initRv runs before loadData because the load callback writes into myGroupAdapter.
        loadData();
    }

    private void initView() {
        // The title shows a zero count until loadData succeeds and rewrites it.
        if (TextUtils.equals("1", mType)) {
            tvGroupTopTitle.setText("已创建0个群组");
        } else if (TextUtils.equals("2", mType)) {
            tvGroupTopTitle.setText("已加入0个群组");

        }
    }


    private void initRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(linearLayoutManager);
        // The adapter starts without data; loadData fills it with setNewData.
        myGroupAdapter = new MyGroupAdapter(null);
        rvList.setAdapter(myGroupAdapter);
        myGroupAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Both static forward fields null means normal browsing, so the tap opens the group
            // chat.
            if (MyGroupActivity.myGroupRepeat == null&& MyGroupActivity.myGroupTIMMessages == null) {
                V2TIMGroupInfo v2TIMGroupInfo = (V2TIMGroupInfo) adapter.getData().get(position);
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                chatInfo.setChatName(v2TIMGroupInfo.getGroupName());
                chatInfo.setId(v2TIMGroupInfo.getGroupID());
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else{
                if (MyGroupActivity.myGroupRepeat != null ||MyGroupActivity.myGroupTIMMessages != null) {
                    V2TIMGroupInfo v2TIMGroupInfo = (V2TIMGroupInfo) adapter.getData().get(position);
                    // Only the group ID and title are set, which is all showDlialog shows and
                    // sendMessage uses as the target ID.
                    ConversationInfo conversationInfo = new ConversationInfo();
                    conversationInfo.setId(v2TIMGroupInfo.getGroupID());
                    conversationInfo.setTitle(v2TIMGroupInfo.getGroupName());

                    showDlialog(conversationInfo);
                }
            }
        });
        // A long press offers one menu item that opens the group info screen; returning true
        // consumes the event.
        myGroupAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            V2TIMGroupInfo v2TIMGroupInfo = (V2TIMGroupInfo) adapter.getData().get(position);
            // The cast requires the host to be MyGroupActivity; its point field anchors the menu.
            MyGroupActivity myGroupActivityRepeat = (MyGroupActivity) getActivity();
            FloatMenu floatMenu = new FloatMenu(getActivity());
            floatMenu.items(new String[]{"群设置"});
            floatMenu.setOnItemClickListener((view1, index) -> {
                if (index == 0) {
                    ActivityUtils.startActivity(MyGroupInfoActivity.newIntent(getActivity(), v2TIMGroupInfo.getGroupID()));
                }
            });
            floatMenu.show(myGroupActivityRepeat.point);
            return true;
        });
    }


    private void loadData() {
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onError(int code, String desc) {
                // On error only the empty layout is shown; the current list and title stay as they
                // were.
                layoutEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                List<V2TIMGroupInfo> filterList = new ArrayList<>();
                // The user's unid is matched against each group's owner to split created from
                // joined groups.
                String unid = BaseLoginManager.getInstance().getLoginResponse(getActivity()).getUnid();
                if (TextUtils.equals("1", mType)) {
                    for (V2TIMGroupInfo groupInfo : v2TIMGroupInfos) {
                        if (TextUtils.equals(unid, groupInfo.getOwner())) {
                            filterList.add(groupInfo);
                        }
                    }
                    tvGroupTopTitle.setText("已创建" + filterList.size() + "个群组");

                    // Sorts by creation time, newest first: for times 100 and 200, compare returns
                    // 1, so the group created at 200 comes first.
                    Collections.sort(filterList, (o1, o2) -> {
                        if (o1.getCreateTime() < o2.getCreateTime()) {
                            return 1;
                        } else if (o1.getCreateTime() == o2.getCreateTime()) {
                            return 0;
                        }
                        return -1;
                    });


                } else if (TextUtils.equals("2", mType)) {
                    //mType = "2" 已加入群组
                    for (V2TIMGroupInfo groupInfo : v2TIMGroupInfos) {
                        // The negated owner test makes the two types disjoint, so a group appears
                        // under only one of them.
                        if (!TextUtils.equals(unid, groupInfo.getOwner())) {
                            filterList.add(groupInfo);
                        }
                    }
                    tvGroupTopTitle.setText("已加入" + filterList.size() + "个群组");
                    // Same descending order, by join time instead of creation time.
                    Collections.sort(filterList, (o1, o2) -> {
                        if (o1.getJoinTime() < o2.getJoinTime()) {
                            return 1;
                        } else if (o1.getJoinTime() == o2.getJoinTime()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    });
                }
                // Both branches replace the adapter data, so an empty result also clears old rows;
                // only the empty view's visibility differs.
                if (CollectionUtils.isEmpty(filterList)) {
                    myGroupAdapter.setNewData(filterList);
                    layoutEmpty.setVisibility(View.VISIBLE);
                } else {
                    myGroupAdapter.setNewData(filterList);
                    layoutEmpty.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Each group event below reloads the whole list rather than patching a single row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupCreatedEvent(GroupCreatedEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMemberEnterEvent(GroupMemberEnterEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMemberLeaveEvent(GroupMemberLeaveEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMemberInvitedEvent(GroupMemberInvitedEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMemberKickedEvent(GroupMemberKickedEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupDismissedEvent(GroupDismissedEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitFromGroupEvent(QuitFromGroupEvent event) {
        loadData();
    }
    /**
     * Conversation IDs that have already received the extra note; it prevents sending the note
     * again to the same group, and it is never cleared while the fragment lives.
     */
    List<String> lyList = new ArrayList<>();

    /**
     * Sends message to group cid, then sends the note ly once per group; image handling runs only
     * in single-forward mode, where a message without a local image path is rebuilt from a
     * downloaded or cached original.
     */
    public void sendMessage(V2TIMMessage message, String cid,String ly) {
        //创建转发消息
        if(MyGroupActivity.myGroupRepeat != null) {
            if (message != null && message.getImageElem() != null) {
                tempMessage = null;
                if (TextUtils.isEmpty(message.getImageElem().getPath())) {//表示没有本地路径 先下载，再转发
                    List<V2TIMImageElem.V2TIMImage> imageList = message.getImageElem().getImageList();
                    // Cleared on every call, so only UUIDs added during this call are checked for
                    // duplicates.
                    downloadEles.clear();
                    for (int i = 0; i < imageList.size(); i++) {
                        V2TIMImageElem.V2TIMImage img = imageList.get(i);
                        if (img.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {//这里只处理原图类型 type = 0
                            synchronized (downloadEles) {
                                // A UUID already present ends the scan of the remaining images.
                                if (downloadEles.contains(img.getUUID())) {
                                    break;
                                }
                                downloadEles.add(img.getUUID());
                            }
                            // The cache path is the download directory plus the UUID, so a file
                            // downloaded earlier is reused.
                            String imagePath = TUIKitConstants.IMAGE_DOWNLOAD_DIR + img.getUUID();
                            File file = new File(imagePath);
                            if (!file.exists()) {
                                // The download is asynchronous; its onSuccess calls sendMessage
                                // again with a message built from the local file.
                                img.downloadImage(imagePath, new V2TIMDownloadCallback() {
                                    @Override
                                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                        // A failed download frees the UUID, closes the progress
                                        // dialog and shows the error text; nothing is sent.
                                        downloadEles.remove(img.getUUID());
                                        dismissRunningDialog();
                                        ToastHelper.show(getActivity(), "转发失败" + desc);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        downloadEles.remove(img.getUUID());
                                        // The image built from the downloaded file is forwarded now.
                                        sendMessage(V2TIMManager.getMessageManager().createImageMessage(file.getPath()), cid, ly);
                                    }
                                });
                                // Returns so the original message is not sent while the download
                                // is still running.
                                return;
                            } else {
                                // The file is already on disk, so a new image message is built
                                // from it and sent below.
                                tempMessage = V2TIMManager.getMessageManager().createImageMessage(file.getPath());
                            }
                        }
                    }
                }
            }
        }

        V2TIMMessage v2TIMMessage;
        if (tempMessage != null) {
            v2TIMMessage = tempMessage;
        } else {
            v2TIMMessage = message;
        }
        // The message goes to the group with ID cid, with no single receiver, priority 0, not
        // online-only, and no offline push info.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, null, cid, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int code, String desc) {
                // A failed send does not decrement count, so in a batch the screen is not finished
                // by this path.
                dismissRunningDialog();
                ToastHelper.show(getActivity(), "转发失败" + desc);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                dismissRunningDialog();
                // Clearing the single-forward source returns later taps to normal chat opening.
                MyGroupActivity.myGroupRepeat = null;
                tempMessage = null;

                if (MyGroupActivity.myGroupTIMMessages != null) {
                    // For a batch, count holds the sends still pending. Only the callback that
                    // brings it to zero sends the extra text and closes the screen. count is set
                    // by the loop in showDlialog.
                    if (--count <= 0) {
                        if (getActivity() != null) {
                            try {
                                // Sends the note once per group: with ly "hi" and cid "G1", the
                                // first success sends "hi" with a null note and records G1, so the
                                // note's own success skips this step and only finishes the screen.
                                if (!TextUtils.isEmpty(ly)&&!lyList.contains(cid)) {
                                    V2TIMMessage textMessage = V2TIMManager.getMessageManager().createTextMessage(ly);
                                    sendMessage(textMessage, cid, null);
                                    lyList.add(cid);
                                }
                                // The host activity returns RESULT_OK and closes.
                                Intent data = new Intent();
                                getActivity().setResult(Activity.RESULT_OK, data);
                                getActivity().finish();
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    // Single-message mode: every success sends the note if needed and finishes the
                    // host.
                    try {
                        if (!TextUtils.isEmpty(ly)&&!lyList.contains(cid)) {
                            V2TIMMessage textMessage = V2TIMManager.getMessageManager().createTextMessage(ly);
                            sendMessage(textMessage, cid, null);
                            lyList.add(cid);
                        }
                        if (getActivity() != null) {
                            Intent data = new Intent();
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();
                        }
                    } catch (Exception e) {
                    }
                }

            }

        });
    }

    /**
     * Builds a confirmation dialog that previews what will be forwarded and lists the tapped group
     * as the only target.
     */
    public void showDlialog(ConversationInfo conversationInfo) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_repeat, null);
        RecyclerView recycleview = view.findViewById(R.id.recycleview);
        TextView tvMsg = view.findViewById(R.id.tv_msg);

        EditText edLy = view.findViewById(R.id.edLy);
        // Nothing to forward, or a single forward without message info, returns before any dialog
        // is shown.
        if (MyGroupActivity.myGroupRepeat == null && MyGroupActivity.myGroupTIMMessages == null) {
            return;
        }
        if (MyGroupActivity.myGroupRepeat != null && MyGroupActivity.myGroupRepeat.getMessageInfo() == null) {
            return;
        }

        if (MyGroupActivity.myGroupRepeat != null) {
            if (MyGroupActivity.myGroupRepeat.getMessageInfo() != null) {
                // Single forward: with no extra text, the preview shows the image placeholder.
                if (MyGroupActivity.myGroupRepeat.getMessageInfo().getExtra() == null) {
                    tvMsg.setText("[图片]");
                } else {
                    tvMsg.setText(ConversationCommonHolder.emojiJudge(MyGroupActivity.myGroupRepeat.getMessageInfo().getExtra().toString()));
                }
            }
        } else {
            if (MyGroupActivity.myGroupTIMMessages != null && MyGroupActivity.myGroupTIMMessages.size() > 0) {
                // One batch message shows its text or the image placeholder; more than one shows a
                // count label.
                if (MyGroupActivity.myGroupTIMMessages.size() == 1) {
                    V2TIMMessage timMessage = MyGroupActivity.myGroupTIMMessages.get(0);
                    if (timMessage.getTextElem() != null) {
                        tvMsg.setText(timMessage.getTextElem().getText());
                    } else {
                        tvMsg.setText("[图片]");
                    }
                } else {
                    tvMsg.setText("[逐条转发] " + "共" + MyGroupActivity.myGroupTIMMessages.size() + "条消息");
                }
            }
        }

        List<ConversationInfo> conversationInfoList = new ArrayList<>();
        // The target list holds just the tapped group, or nothing when conversationInfo is null.
        if (conversationInfo != null) {
            conversationInfoList.add(conversationInfo);
        }

        RepeatDialogAdapter repeatDialogAdapter = new RepeatDialogAdapter(conversationInfoList);
        recycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recycleview.setAdapter(repeatDialogAdapter);
        MyAlertDialog alertDialog = new MyAlertDialog.Builder(getActivity())
                .setContentView(view)
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .showInCenter(false)
                .show();
        alertDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (conversationInfo != null) {
                if (MyGroupActivity.myGroupRepeat != null) {
                    sendMessage(MyGroupActivity.myGroupRepeat.getMessageInfo().getTimMessage(), conversationInfo.getId(), edLy.getText().toString());
                } else if (MyGroupActivity.myGroupTIMMessages != null) {
                    // count is raised before each send, so after the loop it equals the batch
                    // size; for three messages it is 3, and the success that brings it to 0 sends
                    // the note and finishes.
                    count = 0;
                    for (int i = 0; i < MyGroupActivity.myGroupTIMMessages.size(); i++) {
                        count++;
                        sendMessage(MyGroupActivity.myGroupTIMMessages.get(i), conversationInfo.getId(), edLy.getText().toString());
                    }
                }
            }
            // The dialog closes as soon as the sends start; the send callbacks close the running
            // dialog.
            alertDialog.dismiss();
        });
    }

}
