/*
 * Searches the locally stored messages of one chat, either one-to-one (type 1) or group (type 2),
 * and lists the matches, passing the query to the adapter through setKey. initData resolves the
 * conversation ID asynchronously, and loadData does nothing until it arrives. Every new query
 * resets pageIndex, tempMessageInfos and messgeIds and then calls loadData, which requests one
 * page of 20 and appends unseen matches. The adapter's load-more callback calls loadData again for
 * the next page. A sender picked on the group member screen returns through onActivityResult, and
 * tapping a result opens ChatActivity at that message.
 */
package com.tencent.qcloud.tim.demo.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.adapter.MessageAdapter;
import com.dormeren.ui.im.ChatImgHistoryActivity;
import com.dormeren.ui.im.GroupMemberActivity;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ClearEditText;
import com.ralnoria.common.widget.MyTextWatcher;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageSearchParam;
import com.tencent.imsdk.v2.V2TIMMessageSearchResult;
import com.tencent.imsdk.v2.V2TIMMessageSearchResultItem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

public class SearchMessageActivity extends BaseActivity {
    /**
     * Holds only the most recent batch converted from one search result item; the displayed list
     * is tempMessageInfos.
     */
    private List<MessageInfo> mMessageInfos;
    private MessageAdapter mMessageAdapter;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_msg)
    LinearLayout layMsg;
    @BindView(R.id.relaSearch)
    RelativeLayout rlSearch;
    private String conversationID;
    private int mType;
    private String userId;
    private String mChatId;
    private String mChatName;
    /**
     * One list is reused for every request. It is cleared and refilled with either the keyword or
     * the sender ID before being set on the search parameters.
     */
    private List<String> keywordList = new ArrayList<>();
    /**
     * Zero-based index of the next page to request. It advances only when a full page of 20 result
     * items comes back.
     */
    private int pageIndex = 0;
    private static final int COUNT = 500;

    /**
     * initRv creates the adapter over this list. Adding here and then calling notifyDataSetChanged
     * updates the screen, and clearing the adapter's data empties this same list.
     */
    List<MessageInfo> tempMessageInfos = new ArrayList<>();
    /**
     * IDs of every message already examined during the current search, including ones the keyword
     * filter rejected, so later pages never add a message twice.
     */
    private List<String> messgeIds = new ArrayList<>();

    /**
     * type selects the chat kind used in initData: 2 means group, anything else one-to-one. id is
     * the user or group ID, and name is the chat title passed on when a result is opened.
     */
    public static Intent newIntent(Context context, int type, String id, String name) {
        Intent intent = new Intent(context, SearchMessageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        return intent;
    }

    @OnClick({R.id.tvgroupmember, R.id.tvpic})
    public void click(View view) {
        switch (view.getId()) {
            // Request code 100 is matched in onActivityResult to receive the chosen member's
            // userId.
            case R.id.tvgroupmember:
                ActivityUtils.startActivityForResult(this,
                        GroupMemberActivity.newIntent(this, mChatId, "search"),
                        100);
                break;
            case R.id.tvpic:
                ActivityUtils.startActivity(ChatImgHistoryActivity.newIntent(this, mChatId));
                // The picture history replaces this screen instead of opening on top of it.
                finish();
                break;
        }
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing type extra falls back to 1, the one-to-one case.
        mType = getIntent().getIntExtra("type", 1);
        mChatId = getIntent().getStringExtra("id");
        mChatName = getIntent().getStringExtra("name");
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("搜索聊天");
        if (mType == 2) {
            rlSearch.setVisibility(View.VISIBLE);
        }

        // The keyboard's search action forces a fresh search from page 0 even when the text has
        // not changed. Returning false lets the editor also handle the action as usual.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(SearchMessageActivity.this);
                tempMessageInfos.clear();
                messgeIds.clear();
                pageIndex = 0;
                loadData();
            }
            return false;
        });
        // Every change that leaves non-blank text restarts the search, so results follow typing.
        // The stale-response check in loadData drops answers meant for older text.
        etSearch.addTextChangedListener(new MyTextWatcher(() -> {
            if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                tempMessageInfos.clear();
                messgeIds.clear();
                pageIndex = 0;
                loadData();
            } else {
                // Blank text clears the shared result list and hides the results, and group chats
                // show rlSearch again. userId is kept.
                layMsg.setVisibility(View.GONE);
                mMessageAdapter.getData().clear();
                mMessageAdapter.notifyDataSetChanged();
                if (mType == 2) {
                    rlSearch.setVisibility(View.VISIBLE);
                }
            }
        }));
        initRv();
        initData();
    }
    @OnClick(R.id.iv_back)
    public void onClick(){
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }

    private void initRv(){
        mMessageAdapter = new MessageAdapter(tempMessageInfos);
        rvList.setAdapter(mMessageAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        // Both chat kinds pass the message and its ID so that ChatActivity can open at the matched
        // message; only the chat type, 1 or 2, differs.
        mMessageAdapter.setOnItemClickListener((adapter, view, position) -> {
            MessageInfo info = mMessageAdapter.getItem(position);
            if (info == null) {
                return;
            }
            if (mType == 1){
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(1);
                chatInfo.setId(mChatId);
                chatInfo.setChatName(mChatName);
                chatInfo.setMsgID(info.getTimMessage().getMsgID());
                chatInfo.setLocalV2TimMessage(info.getTimMessage());
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                startActivity(intent);
            } else {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(2);
                chatInfo.setId(mChatId);
                chatInfo.setLocalV2TimMessage(info.getTimMessage());
                chatInfo.setChatName(mChatName);
                chatInfo.setMsgID(info.getTimMessage().getMsgID());
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                startActivity(intent);
            }
        });

        // The adapter calls this when the list reaches its end while more pages remain. loadData
        // reuses the current query and pageIndex.
        mMessageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.e("msg","开始加载");
                loadData();
            }
        });
    }

    private void initData(){
        if (mType == 2) {
            // Conversation IDs are the chat ID with a "group_" or "c2c_" prefix; for example,
            // group ID 123 gives "group_123". On error conversationID stays empty, and every
            // search returns at once.
            V2TIMManager.getConversationManager().getConversation(String.format("group_%s", mChatId), new V2TIMValueCallback<V2TIMConversation>() {
                @Override
                public void onSuccess(V2TIMConversation v2TIMConversation) {
                    if (v2TIMConversation == null) {
                        return;
                    }
                    conversationID = v2TIMConversation.getConversationID();
                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        } else {
            V2TIMManager.getConversationManager().getConversation(String.format("c2c_%s", mChatId), new V2TIMValueCallback<V2TIMConversation>() {
                @Override
                public void onSuccess(V2TIMConversation v2TIMConversation) {
                    if (v2TIMConversation == null) {
                        return;
                    }
                    conversationID = v2TIMConversation.getConversationID();
                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        }
    }
    private void loadData(){
        // key is captured here so that the callback can compare it with the box's text when the
        // answer arrives.
        String key = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(conversationID)) {
            return;
        }
        Log.e("msg","会话ID"+conversationID);
        final V2TIMMessageSearchParam param = new V2TIMMessageSearchParam();
        // With blank text, a sender chosen on the member screen becomes the filter. Without one,
        // results are cleared and no request is made.
        if (TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(userId)) {
                layMsg.setVisibility(View.GONE);
                mMessageAdapter.getData().clear();
                mMessageAdapter.notifyDataSetChanged();
                return;
            } else {
                if (keywordList == null) {
                    keywordList = new ArrayList<>();
                }
                keywordList.clear();
                keywordList.add(userId);
                param.setSenderUserIDList(keywordList);
            }
        } else {
            if (keywordList == null) {
                keywordList = new ArrayList<>();
            }
            keywordList.clear();
            keywordList.add(key);
            param.setKeywordList(keywordList);
        }
        // The page size of 20 must match the size check in the callback that decides whether
        // another page exists.
        param.setPageSize(20);
        param.setPageIndex(pageIndex);
        param.setKeywordListMatchType(0);
        if (!TextUtils.isEmpty(conversationID)) {
            param.setConversationID(conversationID);
        }
        V2TIMManager.getMessageManager().searchLocalMessages(param, new V2TIMValueCallback<V2TIMMessageSearchResult>() {
            @Override
            public void onSuccess(V2TIMMessageSearchResult v2TIMMessageSearchResult) {
                // If the text changed while this request was in flight, its results are dropped so
                // that an older query cannot overwrite newer ones.
                if (!key.equals(etSearch.getText().toString().trim())) {
                    return;
                }
                rlSearch.setVisibility(View.GONE);
                if (v2TIMMessageSearchResult == null) {
                    mMessageAdapter.loadMoreEnd();
                    return;
                }

                List<V2TIMMessageSearchResultItem> messageSearchResultItems = v2TIMMessageSearchResult.getMessageSearchResultItems();
                if (!CommonUtils.isEmpty(messageSearchResultItems)) {
                    if (messageSearchResultItems == null || messageSearchResultItems.size() <= 0) {
                        mMessageAdapter.loadMoreEnd();
                    } else {
                        // Fewer than 20 result items marks the last page. Exactly 20 advances
                        // pageIndex, for example from 0 to 1, so the next load-more asks for the
                        // second page.
                        if (messageSearchResultItems.size() < 20) {
                            mMessageAdapter.loadMoreEnd();
                        } else {
                            mMessageAdapter.loadMoreComplete();
                            pageIndex += 1;
                        }
                    }
                    for (V2TIMMessageSearchResultItem item : messageSearchResultItems) {
                        if (!CommonUtils.isEmpty(item.getMessageList())) {
                            mMessageInfos = MessageInfoUtil.TIMMessages2MessageInfos(item.getMessageList());
                            // A failed conversion stops paging and skips any remaining result
                            // items of this response.
                            if (mMessageInfos == null) {
                                mMessageAdapter.loadMoreEnd();
                                return;
                            }
                            mMessageAdapter.setKey(key);
                            for (MessageInfo messageInfo : mMessageInfos) {
                                // In a keyword search a message is shown only when its text extra
                                // contains the key, compared case-sensitively. In a sender search
                                // every new message is shown, and its ID is recorded either way.
                                if (!messgeIds.contains(messageInfo.getId())) {
                                    if (!TextUtils.isEmpty(key)) {
                                        if ((messageInfo.getExtra() instanceof String) && ((String) messageInfo.getExtra()).contains(key)) {
                                            tempMessageInfos.add(messageInfo);
                                        }
                                    } else {
                                        tempMessageInfos.add(messageInfo);
                                    }
                                }
                                messgeIds.add(messageInfo.getId());
                            }
                            if (tempMessageInfos.size() <= 0) {
                                layMsg.setVisibility(View.GONE);
                            } else {
                                layMsg.setVisibility(View.VISIBLE);
                            }
                            mMessageAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An empty result still shows the result area and ends paging.
                    layMsg.setVisibility(View.VISIBLE);
                    mMessageAdapter.loadMoreEnd();
                }
                // In a group chat where nothing has been found, rlSearch replaces the empty result
                // area.
                if (tempMessageInfos.size() <= 0 && mType == 2) {
                    rlSearch.setVisibility(View.VISIBLE);
                    layMsg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int i, String s) {
                // Marks the load as failed, so the adapter can offer it again without pageIndex
                // having advanced.
                mMessageAdapter.loadMoreFail();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from the member screen (request 100) starts a sender search. It
        // starts from the first page.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // loadData prefers the box's text, so the chosen sender only takes effect while the
            // search box is blank.
            userId = data.getStringExtra("userId");
            Log.e("msg","userId"+userId);
            tempMessageInfos.clear();
            messgeIds.clear();
            pageIndex = 0;
            loadData();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_search_message;
    }
}
