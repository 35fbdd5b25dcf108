/*
 * Searches the locally stored chat messages for a keyword and lists one row per matching
 * conversation; tapping a row opens that chat at the matched message. On start it asks the IM SDK
 * for the friend list and the joined-group list at the same time, and puts the key passed in the
 * intent into the search field only after both requests have answered. Every edit of the field,
 * and the keyboard's search action, runs a new search. A search result is used only if the
 * activity is still alive and the field still holds the same keyword.
 */
package com.tencent.qcloud.tim.demo.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dormeren.adapter.ImMessageAdapter;
import com.dormeren.data.response.ImMessageBean;
import com.ralnoria.common.db.MessageBean;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ClearEditText;
import com.ralnoria.common.widget.MyGridLayoutManager;
import com.ralnoria.common.widget.MyTextWatcher;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageSearchParam;
import com.tencent.imsdk.v2.V2TIMMessageSearchResult;
import com.tencent.imsdk.v2.V2TIMMessageSearchResultItem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.demo.login.UserInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The views bound by annotation are filled in by MoreMsgSearchActivity_ViewBinding before initView
 * reads them.
 */
public class MoreMsgSearchActivity extends BaseActivity {
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;
    @BindView(R.id.layout_msg)
    LinearLayout layoutMsg;

    /**
     * Holds the rows shown in rvMsg; loadData replaces its data on each non-empty result.
     */
    private ImMessageAdapter mImMessageAdapter;
    // 好友和群聊
    private List<ContactItemBean> mV2TIMFriendInfos = new ArrayList<>();
    /**
     * Filled from the joined-group callback; only getGroupContactItemBeanBySid reads it.
     */
    List<ContactItemBean> mV2TIMGroupInfos = new ArrayList<>();
    private List<MessageBean> messageBeans;

    /**
     * The "key" extra is read back in initSearchKey once both contact lists are loaded.
     */
    public static Intent newIntent(Context context, String searchKey) {
        Intent intent = new Intent(context, MoreMsgSearchActivity.class);
        intent.putExtra("key", searchKey);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_more_msg_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Returning false leaves the editor's default action handling in place after the keyboard
        // is hidden and the search is run.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 先隐藏键盘
                KeyboardUtils.hideSoftInput(MoreMsgSearchActivity.this);
                loadData();
            }
            return false;
        });
        etSearch.addTextChangedListener(new MyTextWatcher(() -> loadData()));
        // The adapter is created before initData so that it exists by the time the field is filled
        // and loadData runs against it.
        initRvMessage();
        initData();
    }

    @OnClick(R.id.tv_cancel)
    public void onClick() {
        finish();
    }

    private void initRvMessage() {
        // Starts with no data; rows arrive only through setNewData in loadData.
        mImMessageAdapter = new ImMessageAdapter(null);
        rvMsg.setAdapter(mImMessageAdapter);
        // A span count of 1 lays the grid out as a single-column list.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(MoreMsgSearchActivity.this, 1);
        rvMsg.setLayoutManager(gridLayoutManager);
        mImMessageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The row's type decides the chat kind: "2" opens a group chat, any other value a
            // one-to-one chat. The message ID and the message itself are passed along, presumably
            // so the chat can open at the hit.
            ImMessageBean messageBean = (ImMessageBean) adapter.getData().get(position);
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(TextUtils.equals(messageBean.getType(), "2") ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
            chatInfo.setId(messageBean.getSid());
            chatInfo.setMsgID(messageBean.getMsgId());
            chatInfo.setChatName(messageBean.getName());
            chatInfo.setLocalV2TimMessage(messageBean.getV2TIMMessage());
            Intent intent = new Intent(MoreMsgSearchActivity.this, ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        });

    }

    /**
     * Both lists are loaded before the key is filled in. If either request fails, the error is
     * shown and the search still runs without that list.
     */
    private void initData() {
        // Both requests are started one after the other without waiting. Each callback, success or
        // error, sets its own flag and calls initSearchKey, so whichever answers second fills the
        // field.
        ThreadHelper.INST.execute(() -> {
            V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
                @Override
                public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                    // A null list is swapped for an empty one so assembleFriendListData can loop
                    // without a null check.
                    v2TIMFriendInfos = (v2TIMFriendInfos == null) ? new ArrayList<V2TIMFriendInfo>() : v2TIMFriendInfos;
                    assembleFriendListData(v2TIMFriendInfos);
                    isLoadFriend = true;
                    initSearchKey();

                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    ToastHelper.show(MoreMsgSearchActivity.this, errorMessage);
                    isLoadFriend = true;
                    initSearchKey();
                }
            });
            V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                    mV2TIMGroupInfos.clear();
                    for (V2TIMGroupInfo groupInfo : v2TIMGroupInfos) {
                        ContactItemBean contactItemBean = new ContactItemBean();
                        mV2TIMGroupInfos.add(contactItemBean.covertTIMGroupBaseInfo(groupInfo));
                    }
                    isLoadGroup = true;
                    initSearchKey();

                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    ToastHelper.show(MoreMsgSearchActivity.this, errorMessage);
                    isLoadGroup = true;
                    initSearchKey();
                }
            });
        });
    }

    /**
     * Set to true once and never reset in this class; initSearchKey needs both to be true.
     */
    boolean isLoadFriend;
    boolean isLoadGroup;

    /**
     * Example: the friend callback answers first, so isLoadFriend is true and isLoadGroup is false
     * and nothing happens; the group callback then sets isLoadGroup, both are true, and the key is
     * written to the field. Because each callback runs once, the field is filled once.
     */
    final void initSearchKey() {
        if (isLoadFriend && isLoadGroup) {
            String searchKey = getIntent().getStringExtra("key");
            etSearch.setText(searchKey);
        }
    }

    /**
     * Clears the list before converting, so a repeated call replaces the friends instead of
     * appending duplicates.
     */
    final void assembleFriendListData(List<V2TIMFriendInfo> v2TIMFriendInfos) {
        mV2TIMFriendInfos.clear();
        for (V2TIMFriendInfo friendInfo : v2TIMFriendInfos) {
            ContactItemBean contactItemBean = new ContactItemBean();
            contactItemBean.covertTIMFriend(friendInfo);
            mV2TIMFriendInfos.add(contactItemBean);
        }
    }

    /**
     * The keyword is trimmed, so input of only spaces counts as empty: the result section is
     * hidden and the adapter's list is emptied without a new search.
     */
    private void loadData() {
        String searchKey = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            layoutMsg.setVisibility(View.GONE);
            mImMessageAdapter.getData().clear();
        } else {
            V2TIMMessageSearchParam v2TIMMessageSearchParam = new V2TIMMessageSearchParam();
            // One list instance is reused across searches and cleared each time, so the request
            // carries only the current keyword.
            if (keywordList == null) {
                keywordList = new ArrayList<>();
            }
            keywordList.clear();
            keywordList.add(searchKey);
            v2TIMMessageSearchParam.setKeywordList(keywordList);
            // pageIndex is 0 and nothing here changes it, so only the first page of at most 50
            // results is requested.
            v2TIMMessageSearchParam.setPageSize(50);
            v2TIMMessageSearchParam.setPageIndex(pageIndex);

            V2TIMManager.getMessageManager().searchLocalMessages(v2TIMMessageSearchParam, new V2TIMValueCallback<V2TIMMessageSearchResult>() {
                @Override
                public void onSuccess(V2TIMMessageSearchResult v2TIMMessageSearchResult) {
                    // Guards against touching views after the activity is gone, since the answer
                    // arrives asynchronously.
                    if (CommonUtils.isDestroy(MoreMsgSearchActivity.this)) return;
                    // A result for a keyword that is no longer in the field is dropped.
                    if (!TextUtils.equals(searchKey, etSearch.getText().toString().trim())) return;
                    dismissRunningDialog();
                    List<ImMessageBean> temp = new ArrayList<>();
                    // A null result returns after the dialog is dismissed, leaving the rows from
                    // the previous search on screen.
                    if (v2TIMMessageSearchResult == null) {
                        return;
                    }
                    List<V2TIMMessageSearchResultItem> v2TIMMessageSearchResultItemList = v2TIMMessageSearchResult.getMessageSearchResultItems();
                    if (!CommonUtils.isEmpty(v2TIMMessageSearchResultItemList)) {
                        // Each result item stands for one conversation. Items without messages are
                        // skipped, and the first message decides the row: a non-empty group ID
                        // gives type "2" with the group ID as sid, otherwise type "1" with the
                        // user ID.
                        for (V2TIMMessageSearchResultItem v2TIMMessageSearchResultItem : v2TIMMessageSearchResultItemList) {
                            if (CommonUtils.isEmpty(v2TIMMessageSearchResultItem.getMessageList())) {
                                continue;
                            }
                            ImMessageBean sidTitleRecentBean = new ImMessageBean();
                            if (!TextUtils.isEmpty(v2TIMMessageSearchResultItem.getMessageList().get(0).getGroupID())) {
                                sidTitleRecentBean.setSid(v2TIMMessageSearchResultItem.getMessageList().get(0).getGroupID());
                                sidTitleRecentBean.setType("2");
                            } else {
                                sidTitleRecentBean.setSid(v2TIMMessageSearchResultItem.getMessageList().get(0).getUserID());
                                sidTitleRecentBean.setType("1");
                            }
                            sidTitleRecentBean.setV2TIMMessage(v2TIMMessageSearchResultItem.getMessageList().get(0));
                            sidTitleRecentBean.setMsgId(v2TIMMessageSearchResultItem.getMessageList().get(0).getMsgID());
                            // The count comes from the SDK's match count for the conversation, not
                            // from the size of the returned message list.
                            sidTitleRecentBean.setCount(v2TIMMessageSearchResultItem.getMessageCount());
                            temp.add(sidTitleRecentBean);
                        }
                    }
                    // With no rows the section is hidden but the adapter keeps its earlier data; a
                    // toast then reports that nothing was found.
                    if (CollectionUtils.isEmpty(temp)) {
                        // 显示没有消息的样式
                        layoutMsg.setVisibility(View.GONE);
                    } else {
                        mImMessageAdapter.setNewData(temp);
                        if (layoutMsg != null) {
                            layoutMsg.setVisibility(View.VISIBLE);
                        }
                    }
                    if (CollectionUtils.isEmpty(temp)) {
                        ToastHelper.show(MoreMsgSearchActivity.this, "未搜索到内容");
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // Uses the same two guards as onSuccess, so an error from a superseded keyword
                    // or a closed screen is ignored.
                    if (CommonUtils.isDestroy(MoreMsgSearchActivity.this)) return;
                    if (!TextUtils.equals(searchKey, etSearch.getText().toString().trim())) return;
                    dismissRunningDialog();
                    layoutMsg.setVisibility(View.GONE);
                    ToastHelper.show(MoreMsgSearchActivity.this, s);
                }
            });
        }
    }

    /**
     * Groups stored messages by sid into one row each, counting messages per sid. The first
     * message of a sid fills name and avatar: a group ("2") from the group list, the current user
     * from UserInfo with the user ID when the name is empty, anyone else from the friend list with
     * the ID when the nickname is empty. Example: sids A, A, B give A with count 2 and B with
     * count 1.
     */
    private List<ImMessageBean> toMessage(List<MessageBean> messageBeans) {
        List<ImMessageBean> list = new ArrayList<>();
        if (CollectionUtils.isEmpty(messageBeans)) {
            return list;
        }
        Map<String, ImMessageBean> sidTitleRecentBeanHashMap = new HashMap<>();

        for (MessageBean message : messageBeans) {
            String sid = message.getSid();
            ImMessageBean sidTitleRecentBean;
            if (sidTitleRecentBeanHashMap.containsKey(sid)) {
                sidTitleRecentBean = sidTitleRecentBeanHashMap.get(sid);
                sidTitleRecentBean.setCount(sidTitleRecentBean.getCount() + 1);
            } else {
                sidTitleRecentBean = new ImMessageBean();
                sidTitleRecentBean.setCount(1);
                if (TextUtils.equals("2", message.getType())) {
                    ContactItemBean contactItemBean = getGroupContactItemBeanBySid(message.getSid());
                    // When the lookup fails the sid is never put in the map, so its next message
                    // starts again from count 1 and retries the lookup.
                    if (contactItemBean == null) continue;
                    sidTitleRecentBean.setAvatar(contactItemBean.getAvatarurl());
                    sidTitleRecentBean.setName(contactItemBean.getRemark());
                } else {
                    if (TextUtils.equals(UserInfo.getInstance().getUserId(), message.getSid())) {
                        sidTitleRecentBean.setAvatar(UserInfo.getInstance().getAvatar());
                        sidTitleRecentBean.setName(TextUtils.isEmpty(UserInfo.getInstance().getName()) ? UserInfo.getInstance().getUserId() : UserInfo.getInstance().getName());
                    } else {
                        ContactItemBean contactItemBean = getFriendContactItemBeanBySid(message.getSid());
                        if (contactItemBean == null) continue;
                        sidTitleRecentBean.setAvatar(contactItemBean.getAvatarurl());
                        sidTitleRecentBean.setName(TextUtils.isEmpty(contactItemBean.getNickname()) ? contactItemBean.getId() : contactItemBean.getNickname());
                    }
                }
            }
            sidTitleRecentBean.setSid(sid);
            // Type is rewritten on every message, so the last message seen for a sid sets it.
            sidTitleRecentBean.setType(message.getType());
            sidTitleRecentBeanHashMap.put(sid, sidTitleRecentBean);
        }
        // Rows come out in HashMap order, which does not follow the order of the input messages.
        for (ImMessageBean sidTitleRecentBean : sidTitleRecentBeanHashMap.values()) {
            list.add(sidTitleRecentBean);
        }

        return list;
    }

    /**
     * Linear scan that keeps going after a hit, so the last entry with a matching ID wins; returns
     * null when none matches.
     */
    private ContactItemBean getGroupContactItemBeanBySid(String sid) {
        ContactItemBean contactItemBean = null;
        for (ContactItemBean item : mV2TIMGroupInfos) {
            if (TextUtils.equals(sid, item.getId())) {
                contactItemBean = item;
            }
        }
        return contactItemBean;
    }

    private ContactItemBean getFriendContactItemBeanBySid(String sid) {
        ContactItemBean contactItemBean = null;
        for (ContactItemBean item : mV2TIMFriendInfos) {
            if (TextUtils.equals(sid, item.getId())) {
                contactItemBean = item;
            }
        }
        return contactItemBean;
    }

    /**
     * keywordList is created here already; the null check in loadData only matters if it is ever
     * set to null.
     */
    private List<String> keywordList = new ArrayList<String>();
    private int pageIndex = 0;
}
