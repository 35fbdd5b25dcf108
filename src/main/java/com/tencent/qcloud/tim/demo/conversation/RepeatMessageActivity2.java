/*
 * Lets the user pick one or more conversations and forward the V2TIMMessage list passed in the
 * intent to them through the IM SDK. initView reads the messages, builds the list and search
 * listeners, then loads conversations, which loadData filters by the search key into mAdapter. In
 * single mode, tapping a row opens a confirm dialog for that one conversation. In multi mode, taps
 * toggle ids in the adapter's contact-id list and the send button opens the dialog for all of
 * them. Confirming calls sendMessage once per message per target, and the activity returns
 * RESULT_OK once successCount reaches count.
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
import com.dormeren.adapter.RepeatDialogAdapter;
import com.dormeren.adapter.RepeatMessageAdapter;
import com.dormeren.ui.im.MyGroupActivity;
import com.dormeren.ui.im.StartGroupChatActivityV2;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.Util;
import com.ralnoria.common.widget.MyTextWatcher;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人转发消息
 */

public class RepeatMessageActivity2 extends BaseActivity {


    /**
     * The list goes under the "object" extra, which initView reads back with getSerializableExtra,
     * so the two keys must stay the same.
     */
    public static Intent newIntent(Context context, ArrayList<V2TIMMessage> msgInfoBean) {
        Intent intent = new Intent(context, RepeatMessageActivity2.class);
        intent.putExtra("object", msgInfoBean);
        return intent;
    }

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.et_key)
    EditText etKey;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Besides the rows on screen, the adapter owns the list of selected contact ids; the row click
     * handler, the send button and showDlialog all read and change that list directly.
     */
    private RepeatMessageAdapter mAdapter;
    @BindView(R.id.layout_empty)
    View layoutEmpty;


    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tvsend)
    TextView tvSend;

    /**
     * Stays null if the extra is absent or the cast fails; then single-mode taps and the send
     * button open no dialog. onDestroy sets it back to null.
     */
    private ArrayList<V2TIMMessage> v2TIMMessageList;

    /**
     * The full conversation list kept after initData's filtering; loadData shows it or a
     * key-filtered copy, and showDlialog and the confirm handler look up selected ids in it to get
     * each target's group flag.
     */
    private List<ConversationInfo> mUserResponses = new ArrayList<>();
    boolean isRepatMore = false;//是否多选转发

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitleName.setText("选择联系人");
        // A failed cast is swallowed here, leaving v2TIMMessageList null rather than crashing the
        // screen.
        try {
            v2TIMMessageList = (ArrayList<V2TIMMessage>) getIntent().getSerializableExtra("object");
        } catch (Exception e) {
        }
        // initRv must run first because loadData, reached from both the listeners and initData,
        // uses mAdapter.
        initRv();
        initListener();
        initData();
    }

    private void initRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        mAdapter = new RepeatMessageAdapter(null);
        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ConversationInfo info = (ConversationInfo) adapter.getItem(position);
            if (isRepatMore) {//多选
                //判断是否存在
                List<String> ids = mAdapter.getContactIds();
                // Toggle the tapped id: with ids [a], tapping a leaves [], and tapping b then
                // gives [b].
                boolean isok = false;
                if (ids.contains(info.getId())) {
                    isok = true;
                }
                if (isok) {
                    mAdapter.getContactIds().remove(info.getId());
                } else {
                    mAdapter.getContactIds().add(info.getId());
                }
                // One or more ids show the send button with the count, for example "(2)" for two,
                // and hide tv_more. At zero ids tv_more comes back, and the mode stays multi.
                if (mAdapter.getContactIds().size() > 0) {
                    tvSend.setVisibility(View.VISIBLE);
                    tvMore.setVisibility(View.GONE);
                    tvSend.setText("发送(" + mAdapter.getContactIds().size() + ")");
                } else {
                    tvSend.setVisibility(View.GONE);
                    tvMore.setVisibility(View.VISIBLE);
                    tvMore.setText("单选");
                }
                // Only the tapped row is redrawn, so its selection mark updates without rebinding
                // the whole list.
                adapter.notifyItemChanged(position);
            } else {//单选
                // In single mode a tap opens the dialog only when there is something to forward.
                if (v2TIMMessageList != null && v2TIMMessageList.size() > 0) {
                    showDlialog(info);
                }
            }

        });

    }


    private void initListener() {
        // The search key hides the keyboard and refilters. Returning false leaves the event
        // unconsumed, so the keyboard's default action still runs.
        etKey.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(this);
                loadData();
            }
            return false;
        });
        // Every text change also refilters, so the list follows the typed key live.
        etKey.addTextChangedListener(new MyTextWatcher(() -> loadData()));
    }


    private void initData() {
        // Loads conversations asynchronously; the list is filled only when onSuccess runs.
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ConversationProvider provider = (ConversationProvider) data;
                // On a null provider or empty source this returns early, leaving mUserResponses
                // and the screen as they were and skipping loadData.
                if (data == null || CollectionUtils.isEmpty(provider.getDataSource())) {
                    return;
                }
                // Cleared before refilling so that a repeated load does not add duplicates.
                mUserResponses.clear();
                for (int i = 0; i < provider.getDataSource().size(); i++) {
                    String name = provider.getDataSource().get(i).getTitle();
                    String id = provider.getDataSource().get(i).getId();
                    // Drops conversations whose title is one of four fixed names, or whose id
                    // Util.isOffice accepts.
                    if (!name.equals("新的好友") && !name.equals("入群申请") && !name.equals("系统通知") && !name.equals("我的客服") && !Util.isOffice(id)) {
                        mUserResponses.add(provider.getDataSource().get(i));
                    }
                }
                // Re-applies whatever key is already typed to the fresh list.
                loadData();

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage(getString(R.string.load_msg_error));
            }
        });

    }

    /**
     * With an empty trimmed key it shows all of mUserResponses. Otherwise it keeps titles that
     * contain the key as a case-sensitive substring, so "ab" matches "xaby" but not "AB". Whenever
     * nothing is left to show, the empty layout replaces the list.
     */
    private void loadData() {
        String key = etKey.getText().toString().trim();
        // The adapter always gets the current key, including an empty one, before its data
        // changes.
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
        } else {
            List<ConversationInfo> list = new ArrayList<>();

            for (ConversationInfo groupChatResponse : mUserResponses) {
                if (!TextUtils.isEmpty(groupChatResponse.getTitle()) && groupChatResponse.getTitle().contains(key)) {
                    list.add(groupChatResponse);
                }
            }
            if (CollectionUtils.isEmpty(list)) {
                layoutEmpty.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);
            } else {
                mAdapter.setNewData(list);
                layoutEmpty.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Single entry point for the five clickable views that the view binding wires to this method.
     */
    @OnClick({R.id.rl_creatnewchat, R.id.choosegroup, R.id.tv_more, R.id.tvsend, R.id.tv_cancel})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_creatnewchat:
                //发起群聊
                StartGroupChatActivityV2.v2TIMMessages = v2TIMMessageList;
                ActivityUtils.startActivity(StartGroupChatActivityV2.newIntent(this));
                break;
            case R.id.choosegroup:
                MyGroupActivity.myGroupTIMMessages = v2TIMMessageList;
                ActivityUtils.startActivity(MyGroupActivity.newIntent(this));
                break;
            case R.id.tv_more:
                // Switches mode, and the label then names the other mode. The adapter is told so
                // its rows can show or hide selection.
                if (isRepatMore) {
                    tvMore.setText("多选");
                    isRepatMore = false;
                } else {
                    isRepatMore = true;// 多选
                    tvMore.setText("单选");
                }
                mAdapter.setIsRepeMore(isRepatMore);
                break;
            case R.id.tvsend://批量发送
                // The batch dialog needs messages to forward and at least one selected id; with
                // zero ids it shows a toast instead.
                if (v2TIMMessageList != null && v2TIMMessageList.size() > 0) {
                    if (mAdapter.getContactIds().size() <= 0) {
                        ToastHelper.show(this, "转发人数不能少于1人");
                        return;
                    }
                    showDlialog(null);
                }
                break;
            case R.id.tv_cancel:
                finish();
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
        // A multi-mode send callback that arrives after this sees null and skips both its counting
        // and finish.
        v2TIMMessageList = null;


    }

    /**
     * Counters shared by every send of one batch: count is the number of sends started and
     * successCount the number that succeeded. Both are reset when a batch is confirmed.
     */
    int count = 0;
    int successCount = 0;

    /**
     * The id goes into either the user or the group slot depending on isgroup, with the other left
     * null. The message is sent with priority 0, not limited to online users, and without offline
     * push info.
     */
    public void sendMessage(V2TIMMessage v2TIMMessage, String id, boolean isgroup, String ly) {
        String userid = null;
        String groupid = null;
        if (isgroup) {
            groupid = id;
        } else {
            userid = id;
        }

        // The progress dialog is shown for every send, and each callback dismisses it.
        showRunningDialog();
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userid, groupid, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                //发送成功
                dismissRunningDialog();
                // Multi-mode trace: 2 messages to targets A and B with ly "hi" start with count 4.
                // The first success for A raises count to 5 and sends "hi" to A, and the first
                // success for B raises it to 6. Once the other two originals and both notes
                // succeed, successCount reaches 6 and the activity finishes.
                if (isRepatMore) {
                    if (v2TIMMessageList != null && v2TIMMessageList.size() > 0 && mAdapter != null) {
                        // count is raised once per send before any callback arrives; successCount
                        // is raised once per success, so the batch is done when it reaches count.
                        if (!TextUtils.isEmpty(ly)) {
                            // lyDatas keeps the note text from going to the same id more than
                            // once; each note counts as one more send of the batch.
                            if (!lyDatas.contains(id)) {
                                lyDatas.add(id);
                                count++;
                                V2TIMMessage v2TIMMessage2 = V2TIMManager.getMessageManager().createTextMessage(ly);
                                sendMessage(v2TIMMessage2, id, isgroup, null);
                            }
                        }
                        // count is raised before successCount inside the same callback, so a note
                        // send cannot let the batch finish early.
                        if (++successCount >= count) {//全部发送成功
                            try {
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } catch (Exception e) {
                            }


                        }
                    }
                } else {
                    if (mAdapter != null) {
                        // The batch is done once every message sent in it has succeeded.
                        if (++successCount >= count) {//全部发送成功
                            // The ly text goes out only after the last original has succeeded. It
                            // is sent with ly null, so it triggers no further note; the result is
                            // set and finish is called right after that send starts.
                            if (!TextUtils.isEmpty(ly)) {
                                V2TIMMessage v2TIMMessage2 = V2TIMManager.getMessageManager().createTextMessage(ly);
                                sendMessage(v2TIMMessage2, id, isgroup, null);
                            }
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onProgress(int p) {
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("msg", "发送失败" + desc);
                dismissRunningDialog();
                ToastHelper.show(RepeatMessageActivity2.this, "转发失败" + desc);
            }
        });
    }


    /**
     * Holds the ids that have already had the ly text queued in multi mode, so each target gets
     * the note once.
     */
    List<String> lyDatas = new ArrayList<>();

    /**
     * A non-null info means one target, the tapped conversation; null means every selected id. It
     * builds a preview of the messages and the target row, then the confirm button starts the
     * sends.
     */
    public void showDlialog(ConversationInfo info) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_repeat, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycleview);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        EditText edLy = view.findViewById(R.id.edLy);
        if (v2TIMMessageList != null && v2TIMMessageList.size() > 0) {
            // One message shows its text, or a fixed image label whenever it has no text element.
            // Several messages show their total count instead.
            if (v2TIMMessageList.size() == 1) {
                if (v2TIMMessageList.get(0).getTextElem() != null) {
                    tvMsg.setText(v2TIMMessageList.get(0).getTextElem().getText());
                } else {
                    tvMsg.setText("[图片]");
                }
            } else {//逐条发送
                tvMsg.setText("[逐条转发] " + "共" + v2TIMMessageList.size() + "条消息");
            }

            List<ConversationInfo> userResponses = new ArrayList<>();
            if (info != null) {
                userResponses.add(info);
            } else {
                // Resolves selected ids to conversations in selection order, so ids [b, a] give
                // rows [b, a]. Ids not found in mUserResponses are dropped.
                if (mAdapter.getContactIds().size() > 0) {
                    for (int i = 0; i < mAdapter.getContactIds().size(); i++) {
                        for (int j = 0; j < mUserResponses.size(); j++) {
                            if (mAdapter.getContactIds().get(i).equals(mUserResponses.get(j).getId())) {
                                userResponses.add(mUserResponses.get(j));
                            }
                        }
                    }

                }
            }
            RepeatDialogAdapter repeatDialogAdapter = new RepeatDialogAdapter(userResponses);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Only the multi-target dialog tells the adapter how many ids were selected.
            if (info == null) {
                repeatDialogAdapter.setNums(mAdapter.getContactIds().size());
            }
            recyclerView.setAdapter(repeatDialogAdapter);
            // Skips showing the dialog once CommonUtils.isDestroy reports this activity as gone.
            if (CommonUtils.isDestroy(RepeatMessageActivity2.this)) {
                return;
            }
            MyAlertDialog myAlertDialog = new MyAlertDialog.Builder(this)
                    .setContentView(view).setCancelable(false)
                    .setCanceledOnTouchOutside(true).showInCenter(false).show();

            myAlertDialog.findViewById(R.id.tv_cancel).setOnClickListener(view13 -> myAlertDialog.dismiss());
            myAlertDialog.findViewById(R.id.tv_confirm).setOnClickListener(view1 -> {
                // Single target: count equals the number of messages, so 3 messages give count 3.
                // Each send carries the current ly text.
                if (info != null) {//单选转发
                    count = 0;
                    successCount = 0;
                    for (int i = 0; i < v2TIMMessageList.size(); i++) {
                        count = count + 1;
                        sendMessage(v2TIMMessageList.get(i), info.getId(), info.isGroup(), edLy.getText().toString());
                    }
                } else {
                    // Multi target: count becomes messages × matched ids, so 2 messages to 3 found
                    // ids start 6 sends.
                    count = 0;
                    successCount = 0;
                    if (v2TIMMessageList != null && mAdapter != null) {
                        for (int i = 0; i < v2TIMMessageList.size(); i++) {
                            V2TIMMessage msgInfoBean = v2TIMMessageList.get(i);
                            for (int j = 0; j < mAdapter.getContactIds().size(); j++) {
                                for (int k = 0; k < mUserResponses.size(); k++) {
                                    if (mAdapter.getContactIds().get(j).equals(mUserResponses.get(k).getId())) {
                                        count = count + 1;
                                        sendMessage(msgInfoBean, mAdapter.getContactIds().get(j), mUserResponses.get(k).isGroup(), edLy.getText().toString());
                                    }
                                }

                            }
                        }

                    }
                }
                // The dialog closes as soon as the sends are started; finishing the activity is
                // left to the send callbacks.
                myAlertDialog.dismiss();
            });
        }
    }
}
