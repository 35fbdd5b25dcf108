/*
 * Lets the user pick one or more of their conversations and forward the message held in the static
 * repatMessageDto to them. The conversation list is loaded once from ConversationManagerKit and
 * stripped of system entries. loadData then narrows it by the search box. A row tap in single
 * mode, or the send button in multi mode, opens a confirm dialog whose confirm handler calls
 * sendMessage once per target. An image message with no local path is rebuilt from a downloaded
 * original copy, kept in tempMessage. The caller must set repatMessageDto before starting the
 * screen, and onDestroy clears it.
 */
package com.tencent.qcloud.tim.demo.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.dormeren.adapter.RepeatDialogAdapter;
import com.dormeren.adapter.RepeatMessageAdapter;
import com.dormeren.ui.im.MyGroupActivity;
import com.dormeren.ui.im.StartGroupChatActivityV2;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.Util;
import com.ralnoria.common.widget.MyTextWatcher;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;
import com.tencent.qcloud.tim.uikit.modules.message.CustomSystemNoticeMessage;
import com.tencent.qcloud.tim.uikit.modules.message.RepatMessageDto;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.melsavik.goodluck.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RepeatMessageActivity extends BaseActivity {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.et_key)
    EditText etKey;
    @BindView(R.id.layout_empty)
    View layoutEmpty;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tvsend)
    TextView tvSend;

    private RepeatMessageAdapter mAdapter;
    /**
     * Full filtered conversation list; the source loadData filters from, and the lookup used to
     * turn selected ids back into conversations and their group flag.
     */
    private List<ConversationInfo> mUserResponses = new ArrayList<>();

    /**
     * Set by the launching screen before start and handed on to the group screens; while null,
     * single-mode taps and the send button do nothing.
     */
    public static RepatMessageDto repatMessageDto;

    /**
     * Toggled by tv_more; decides whether a row tap toggles selection or opens the confirm dialog
     * at once.
     */
    boolean isRepatMore = false;
    /**
     * Set in showDlialog when the preview JSON has IsRobot true; nothing shown resets it, so every
     * later send from this screen rewraps custom messages.
     */
    boolean isTrantRobort = false;
    private int count = 0;
    /**
     * UUIDs of original images whose download is in flight; an entry is removed on download
     * success or error.
     */
    private final List<String> downloadEles = new ArrayList<>();

    public static Intent newIntent(Context context) {

        Intent intent = new Intent(context, RepeatMessageActivity.class);
        return intent;
    }
    /**
     * Conversation the forwarded message came from: its group id if set, else its user id. Sends
     * to this same conversation post a refresh event.
     */
    private String oldTrantId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitleName.setText("选择联系人");
        // initRv must run before initData, since the load callback calls loadData, which uses
        // mAdapter.
        initRv();
        initListener();
        initData();
    }

    /**
     * 初始化rv
     */
    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        // Starts with no data; loadData fills it through setNewData.
        mAdapter = new RepeatMessageAdapter(null);
        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ConversationInfo userResponseBean = (ConversationInfo) adapter.getItem(position);
            // Multi mode: a tap adds the id if absent and removes it if present.
            if (isRepatMore) {
                if(mAdapter.getContactIds().contains(userResponseBean.getId())){
                    mAdapter.getContactIds().remove(userResponseBean.getId());
                }else{
                    mAdapter.getContactIds().add(userResponseBean.getId());
                }

                // With selections the send button shows the count, e.g. three ids give "发送(3)".
                // With none it falls back to tv_more, labelled "单选" because multi mode is still
                // on.
                if (mAdapter.getContactIds().size() > 0) {
                    tvSend.setVisibility(View.VISIBLE);
                    tvMore.setVisibility(View.GONE);
                    tvSend.setText("发送(" + mAdapter.getContactIds().size() + ")");
                } else {
                    tvSend.setVisibility(View.GONE);
                    tvMore.setVisibility(View.VISIBLE);
                    tvMore.setText("单选");
                }
                // Redraws only the tapped row so its checked state updates.
                adapter.notifyItemChanged(position);
            } else {
                if (repatMessageDto != null) {
                    showDlialog(userResponseBean);
                }
            }
        });

        // Prepares the forward as soon as the list is set up, so the work is done before the user
        // confirms.
        if (repatMessageDto != null && repatMessageDto.getMessageInfo() != null) {
            V2TIMMessage message = repatMessageDto.getMessageInfo().getTimMessage();
            if(message != null){
                if (!TextUtils.isEmpty(message.getGroupID())) {
                    oldTrantId =  message.getGroupID();
                } else {
                    oldTrantId = message.getUserID();
                }
            }

            // A received image has no local path, so it can't be resent as is. The original-size
            // image is fetched and turned into a fresh image message instead; thumbnail and large
            // types are ignored.
            if (message != null && message.getImageElem() != null && TextUtils.isEmpty(message.getImageElem().getPath())) {
                tempMessage = null;
                List<V2TIMImageElem.V2TIMImage> imageList = message.getImageElem().getImageList();
                downloadEles.clear();
                for (int i = 0; i < imageList.size(); ++i) {
                    final V2TIMImageElem.V2TIMImage img = imageList.get(i);

                    if (img.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                        synchronized (downloadEles) {
                            // A UUID already downloading makes the whole of initRv return here.
                            if (downloadEles.contains(img.getUUID())) {
                                // 不要重复下载
                                return;
                            }
                            downloadEles.add(img.getUUID());
                        }
                        // The file name is the UUID, so a copy already on disk is reused and the
                        // message is built at once, without downloading.
                        String path = TUIKitConstants.IMAGE_DOWNLOAD_DIR + img.getUUID();
                        File file = new File(path);
                        if (!file.exists()) {
                            img.downloadImage(path, new V2TIMDownloadCallback() {
                                @Override
                                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                                }

                                @Override
                                public void onSuccess() {
                                    downloadEles.remove(img.getUUID());
                                    // Runs asynchronously; sendMessage only uses this message if
                                    // it is set by the time sendMessage reads tempMessage.
                                    tempMessage = V2TIMManager.getMessageManager().createImageMessage(file.getPath());
                                }

                                @Override
                                public void onError(int code, String desc) {
                                    downloadEles.remove(img.getUUID());

                                }
                            });
                        } else {
                            tempMessage = V2TIMManager.getMessageManager().createImageMessage(file.getPath());
                        }
                    }
                }
            }
        }
    }


    V2TIMMessage tempMessage;


    /**
     * 监听
     */
    private void initListener() {

        // The keyboard search key hides the keyboard and refilters. Returning false lets the
        // default editor action handling go on.
        etKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(this);
                loadData();
            }
            return false;
        });

        // Every text change refilters too, so results follow typing.
        etKey.addTextChangedListener(new MyTextWatcher(() -> {
            loadData();
        }));

    }

    private void initData() {

        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack(){

            @Override
            public void onSuccess(Object data) {
                // Drops the result if the screen was destroyed while the load was in flight.
                if (CommonUtils.isDestroy(RepeatMessageActivity.this)) {
                    return;
                }
                ConversationProvider conProvider = (ConversationProvider) data;
                // An empty data source leaves the old list in place, and loadData isn't called.
                if(data != null && !CollectionUtils.isEmpty(conProvider.getDataSource())){
                    mUserResponses.clear();

                    for (int i = 0; i < conProvider.getDataSource().size(); i++) {
                        String title = conProvider.getDataSource().get(i).getTitle();
                        String u_id = conProvider.getDataSource().get(i).getId();
                        // Skips entries with these fixed system titles and any id Util.isOffice
                        // flags.
                        if (title.equals("新的好友") || title.equals("入群申请")|| title.equals("系统通知") || title.equals("我的客服") || Util.isOffice(u_id)) {

                        } else {
                            mUserResponses.add(conProvider.getDataSource().get(i));
                        }
                    }
                    loadData();
                }

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage(getString(R.string.load_msg_error));
            }
        });

    }

    private void loadData() {
        // The key is trimmed, so spaces alone count as no search.
        String key = "";
        if (etKey != null && etKey.getText() != null) {
            key = etKey.getText().toString().trim();
        }
        // The adapter gets the key before the data it will show.
        mAdapter.setKey(key);
        // No key shows the whole list, or the empty layout if there are no conversations.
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
        List<ConversationInfo> result = new ArrayList<>();
        // Case-sensitive substring match on the title, e.g. key "张" matches "张三" and "小张".
        // Untitled conversations never match.
        for (ConversationInfo userResponse : mUserResponses) {
            if (!TextUtils.isEmpty(userResponse.getTitle()) && userResponse.getTitle().contains(key)) {
                result.add(userResponse);
            }
        }
        if (CollectionUtils.isEmpty(result)) {
            layoutEmpty.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
        } else {
            mAdapter.setNewData(result);
            layoutEmpty.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.choosegroup, R.id.rl_creatnewchat, R.id.tv_cancel, R.id.tv_more, R.id.tvsend})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.choosegroup://选择群聊
                // Hands the message to the next screen through its static field; this screen stays
                // open underneath.
                MyGroupActivity.myGroupRepeat = repatMessageDto;
                ActivityUtils.startActivity(MyGroupActivity.newIntent(this));
                break;
            case R.id.rl_creatnewchat://创建群聊
                StartGroupChatActivityV2.startRepartMessage = repatMessageDto;
                ActivityUtils.startActivity(StartGroupChatActivityV2.newIntent(this));
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_more:
                // The label shows the mode a tap switches to. The adapter is told the new mode;
                // selected ids are kept across the switch.
                if (isRepatMore) {
                    tvMore.setText("多选");
                    isRepatMore = false;
                } else {
                    isRepatMore = true;
                    tvMore.setText("单选");
                }
                mAdapter.setIsRepeMore(isRepatMore);
                break;
            case R.id.tvsend:
                if (repatMessageDto != null) {
                    // An empty selection only shows a toast. showDlialog(null) is still called
                    // with no recipients.
                    if (mAdapter.getContactIds().size() <= 0) {
                        ToastHelper.show(this, "转发人数不能少于1人");
                    }
                    showDlialog(null);
                }
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repeat;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared message so a later launch sees it only if the caller sets it again.
        repatMessageDto = null;
    }

    /**
     * Forwards message to id as a group or a user. ly is the dialog's leave message, sent as text
     * once the last pending send succeeds.
     */
    public  void sendMessage(V2TIMMessage message, String id, boolean isgroup,String ly) {

        String userid = null;
        String groupid = null;
        // Exactly one of userid and groupid is set, as the SDK's sendMessage takes either a
        // receiver or a group.
        if (isgroup) {
            groupid = id;
        } else {
            userid = id;
        }
        // A running dialog is shown per call and dismissed in either callback.
        showRunningDialog();
        // Repeats the image fetch from initRv, only when that prefetch has not yet produced
        // tempMessage. Here a UUID already downloading breaks out of the loop.
        if (message != null && message.getImageElem() != null && tempMessage == null && TextUtils.isEmpty(message.getImageElem().getPath())) {
            List<V2TIMImageElem.V2TIMImage> imageList = message.getImageElem().getImageList();
            downloadEles.clear();
            for (int i = 0; i < imageList.size(); ++i) {
                final V2TIMImageElem.V2TIMImage img = imageList.get(i);

                if (img.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                    synchronized (downloadEles) {
                        if (downloadEles.contains(img.getUUID())) {
                            // 不要重复下载
                            break;
                        }
                        downloadEles.add(img.getUUID());
                    }
                    String path = TUIKitConstants.IMAGE_DOWNLOAD_DIR + img.getUUID();
                    File file = new File(path);
                    if (!file.exists()) {
                        img.downloadImage(path, new V2TIMDownloadCallback() {
                            @Override
                            public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                            }

                            @Override
                            public void onSuccess() {
                                downloadEles.remove(img.getUUID());
                                tempMessage = V2TIMManager.getMessageManager().createImageMessage(file.getPath());
                            }

                            @Override
                            public void onError(int code, String desc) {
                                downloadEles.remove(img.getUUID());

                            }
                        });
                    } else {
                        tempMessage = V2TIMManager.getMessageManager().createImageMessage(file.getPath());
                    }
                }
            }
        }


        // The download is asynchronous, so if it has not finished yet tempMessage is still null
        // and the original message goes out.
        V2TIMMessage sendMessage = tempMessage == null ? message : tempMessage;

        // Robot card forward: the custom payload is decoded as JSON into
        // CustomSystemNoticeMessage, marked with setTrant(true) and re-encoded as a new custom
        // message. Any parse error is swallowed and the unmodified message is sent.
        if (isTrantRobort) {
            if (sendMessage.getCustomElem() != null) {
                String s = new String(sendMessage.getCustomElem().getData());
                CustomSystemNoticeMessage customSystemNoticeMessage;
                try {
                    Gson gson = new Gson();
                    customSystemNoticeMessage = gson.fromJson(s, CustomSystemNoticeMessage.class);
                    if (customSystemNoticeMessage != null) {
                        customSystemNoticeMessage.setTrant(true);
                        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(new Gson().toJson(customSystemNoticeMessage).getBytes());
                        sendMessage = v2TIMMessage;
                    }
                } catch (Exception e) {

                }

            }
        }
        // Effectively final copies so the anonymous callback can compare them with oldTrantId.
        String finalUserid = userid;
        String finalGroupid = groupid;
        // Sent with priority 0, not limited to online users, and with no offline push info.
        V2TIMManager.getMessageManager().sendMessage(sendMessage, userid, groupid,
                0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(int code, String desc) {
                        Log.e("msg", "发送失败" + desc);
                        dismissRunningDialog();
                        ToastHelper.show(RepeatMessageActivity.this, "转发失败" + desc);

                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        dismissRunningDialog();
                        tempMessage = null;
                        // count is reset to 0 and raised once per send by the dialog's confirm
                        // loop, and each success lowers it, so it reaches 0 on the last success.
                        // In single mode count starts at 0, so the first success sends the leave
                        // message, sets RESULT_OK and closes the screen.
                        count--;
                        if (count <= 0) {
                            // The leave message goes as plain text to the target of the send that
                            // brought count to 0. The recursive call passes null for ly, so it
                            // doesn't send it again.
                            if(!TextUtils.isEmpty(ly)){
                                V2TIMMessage v2TIMMessage1 = V2TIMManager.getMessageManager().createTextMessage(ly);
                                sendMessage(v2TIMMessage1,id,isgroup,null);
                            }
                            // Reports RESULT_OK to the caller before closing.
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            tempMessage = null;
                            finish();
                        }


                        // Posts the string event "reshchat" on the default EventBus when the
                        // target is the conversation the message came from, as user or as group.
                        if(!TextUtils.isEmpty(oldTrantId)){
                            if(!TextUtils.isEmpty(finalUserid) && finalUserid.equals(oldTrantId)){
                                EventBus.getDefault().post("reshchat");
                            }

                            if(!TextUtils.isEmpty(finalGroupid) && finalGroupid.equals(oldTrantId)){
                                EventBus.getDefault().post("reshchat");
                            }
                        }

                    }
                });
    }


    /**
     * 消息转发弹出框
     */
    public void showDlialog(ConversationInfo bean) {
        // Inflates a fresh dialog view each call, so the leave-message field always starts empty.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_repeat, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycleview);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        EditText edLy = view.findViewById(R.id.edLy);
        if (repatMessageDto != null && repatMessageDto.getMessageInfo() != null) {
            // No extra data is previewed as an image.
            if(repatMessageDto.getMessageInfo().getExtra() == null){
                tv_msg.setText("[图片]");
            }else if (!TextUtils.isEmpty(repatMessageDto.getMessageInfo().getExtra().toString())) {

                // A blank result from emojiJudge is shown as is, i.e. empty.
                String ss = ConversationCommonHolder.emojiJudge(repatMessageDto.getMessageInfo().getExtra().toString());
                if(TextUtils.isEmpty(ss)) {
                    tv_msg.setText(ss);
                }else{
                    // JSON-looking text is checked for card flags, e.g. {"IsRobot":true} shows
                    // "[卡片消息]" and turns on robot rewrapping. {"IsRobot":false,"MsgType":1} shows
                    // the same label without it. JSON without IsRobot shows the raw text.
                    if(ss.contains("{")){

                        try{
                            JSONObject jsonObject = new JSONObject(ss);
                            if(jsonObject.has("IsRobot")){
                                if(jsonObject.getBoolean("IsRobot")){
                                    tv_msg.setText("[卡片消息]");
                                    isTrantRobort = true;
                                }else{
                                    if(jsonObject.has("MsgType")){
                                        tv_msg.setText("[卡片消息]");
                                    }else{
                                        tv_msg.setText(ss);
                                    }

                                }
                            }else{
                                tv_msg.setText(ss);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            tv_msg.setText(ss);
                        }


                    }else{
                        tv_msg.setText(ss);
                    }
                }
            } else {
                // An empty extra string is also previewed as an image.
                tv_msg.setText("[图片]");
            }


            // Recipients: the tapped conversation alone in single mode, otherwise every selected
            // conversation.
            List<ConversationInfo> users = new ArrayList<>();
            if (bean != null) {
                users.add(bean);
            } else {
                if (mAdapter.getContactIds().size() > 0) {
                    // Ids are resolved in selection order against the full list, not the filtered
                    // one, so selections hidden by the current search are still included.
                    for (int i = 0; i < mAdapter.getContactIds().size(); i++) {
                        for (int k = 0; k < mUserResponses.size(); k++) {
                            if (mAdapter.getContactIds().get(i).equals(mUserResponses.get(k).getId())) {
                                users.add(mUserResponses.get(k));
                            }
                        }
                    }

                }
            }

            RepeatDialogAdapter repeatDialogAdapter = new RepeatDialogAdapter(users);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // The selected-count display is only set in multi mode.
            if (bean == null) {
                repeatDialogAdapter.setNums(mAdapter.getContactIds().size());
            }
            recyclerView.setAdapter(repeatDialogAdapter);

            // Avoids showing a dialog on a finishing or destroyed activity.
            if (CommonUtils.isDestroy(this)) {
                return;
            }
            MyAlertDialog show = new MyAlertDialog.Builder(this).setContentView(view).setCancelable(false).setCanceledOnTouchOutside(true).showInCenter(false).show();

            // Cancel closes the dialog without sending anything.
            show.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> show.dismiss());
            // The leave message is read from the dialog's field at confirm time. count is reset
            // before the loop and raised before each send, and onSuccess lowers it again.
            show.findViewById(R.id.tv_confirm).setOnClickListener(view12 -> {
                if (bean != null) {
                    count = 0;
                    sendMessage(repatMessageDto.getMessageInfo().getTimMessage(), bean.getId(), bean.isGroup(),edLy.getText().toString());
                } else {
                    V2TIMMessage timMessage = repatMessageDto.getMessageInfo().getTimMessage();
                    count = 0;
                    // A selected id with no matching conversation is neither counted nor sent.
                    for (int z = 0; z < mAdapter.getContactIds().size(); z++) {
                        for (int b = 0; b < mUserResponses.size(); b++) {
                            if (mAdapter.getContactIds().get(z).equals(mUserResponses.get(b).getId())) {
                                count++;
                                sendMessage(timMessage, mAdapter.getContactIds().get(z), mUserResponses.get(b).isGroup(),edLy.getText().toString());
                            }
                        }
                    }
                }
                // The dialog closes right after the sends are dispatched; the running dialog
                // covers the pending results.
                show.dismiss();
            });
        }


    }
}
