/*
 * Searches the user's friends, joined groups and locally stored chat messages as the user types,
 * showing at most three hits per section plus a "more" row that opens a full result screen for
 * that section. initView wires the search box and the three lists, then initData asks the IM SDK
 * for friends and joined groups and caches them as ContactItemBean lists. loadData filters those
 * caches in memory on each edit or search action, then runs an SDK local message search whose
 * callback fills the message section only if the keyword is still current. A search made before
 * the caches arrive finds no friends or groups. Tapping any row builds a ChatInfo and opens
 * ChatActivity.
 */
package com.tencent.qcloud.tim.demo.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dormeren.adapter.ContactAppAdapter;
import com.dormeren.adapter.ImMessageAdapter;
import com.dormeren.data.response.ImMessageBean;
import com.ralnoria.common.db.MessageBean;
import com.ralnoria.common.util.CommonUtils;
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

public class SearchActivityV2 extends BaseActivity {
    @BindView(R.id.et_search)
    EditText etSearch;

    /**
     * Each section has a container, a list, a "more" row and two divider lines, and loadData
     * switches them together.
     */
    @BindView(R.id.layout_friend)
    LinearLayout layoutFriend;
    @BindView(R.id.rv_friend)
    RecyclerView rvFriend;
    @BindView(R.id.layout_more_friend)
    View layoutMoreFriend;
    @BindView(R.id.view_line_friend)
    View viewLineFriend;
    @BindView(R.id.view_line_more_friend)
    View viewLineMoreFriend;


    @BindView(R.id.layout_group)
    LinearLayout layoutGroup;
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    @BindView(R.id.layout_more_group)
    View layoutMoreGroup;
    @BindView(R.id.view_line_group)
    View viewLineGroup;
    @BindView(R.id.view_line_more_group)
    View viewLineMoreGroup;


    @BindView(R.id.layout_msg)
    LinearLayout layoutMsg;
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;
    @BindView(R.id.layout_more_msg)
    View layoutMoreMsg;
    @BindView(R.id.view_line_msg)
    View viewLineMsg;
    @BindView(R.id.view_line_more_msg)
    View viewLineMoreMsg;


    /**
     * Cap on rows shown per section; any match past this count only turns the section's "more" row
     * on.
     */
    private static final int MAX_COUNT = 3;

    private ImMessageAdapter mImMessageAdapter;
    private ContactAppAdapter mFriendContactAppAdapter;
    private ContactAppAdapter mGroupContactAppAdapter;
    private List<MessageBean> messageBeans;
    /**
     * Friend cache, rebuilt by assembleFriendListData and read by loadData and
     * getFriendContactItemBeanBySid.
     */
    private List<ContactItemBean> mV2TIMFriendInfos = new ArrayList<>();
    /**
     * Group cache, rebuilt in the getJoinedGroupList callback and read by loadData and
     * getGroupContactItemBeanBySid.
     */
    List<ContactItemBean> mV2TIMGroupInfos = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, SearchActivityV2.class);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Returning false leaves the editor's default handling of the action in place after the
        // search runs.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(this);
                loadData();
            }
            return false;
        });
        // loadData runs whenever the watcher's callback fires, so results follow typing as well as
        // the search key.
        etSearch.addTextChangedListener(new MyTextWatcher(() -> {
            loadData();
        }));
        // The adapters must exist before any loadData call, because loadData reads and replaces
        // their data.
        initRvFriend();
        initRvGroup();
        initRvMessage();
        initData();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_search_v2;
    }

    @OnClick({R.id.tv_cancel, R.id.layout_more_friend, R.id.layout_more_group, R.id.layout_more_msg})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.layout_more_friend:
                // Each "more" row hands the trimmed current text to its full search screen.
                ActivityUtils.startActivity(MoreFriendSearchActivity.newIntent(this, etSearch.getText().toString().trim()));
                break;
            case R.id.layout_more_group:
                ActivityUtils.startActivity(MoreGroupSearchActivity.newIntent(this, etSearch.getText().toString().trim()));
                break;
            case R.id.layout_more_msg:
                ActivityUtils.startActivity(MoreMsgSearchActivity.newIntent(this, etSearch.getText().toString().trim()));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Routed through finish so the keyboard is hidden on back as well.
        finish();
    }

    @Override
    public void finish() {
        // Hides the keyboard before the window goes away, for the cancel button and back alike.
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }

    private void initRvFriend() {
        // Starts with no data; loadData supplies rows through setNewData.
        mFriendContactAppAdapter = new ContactAppAdapter(null);
        rvFriend.setAdapter(mFriendContactAppAdapter);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 1);
        rvFriend.setLayoutManager(layoutManager);
        mFriendContactAppAdapter.setOnItemClickListener((adapter, view, position) -> {
            ContactItemBean friendInfo = (ContactItemBean) adapter.getData().get(position);
            ChatInfo info = new ChatInfo();
            info.setType(V2TIMConversation.V2TIM_C2C);
            info.setId(friendInfo.getId());
            // The chat title falls back to the friend ID when the nickname is empty.
            info.setChatName(TextUtils.isEmpty(friendInfo.getNickname()) ? friendInfo.getId() : friendInfo.getNickname());
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("chatInfo", info);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    private void initRvGroup() {
        mGroupContactAppAdapter = new ContactAppAdapter(null);
        rvGroup.setAdapter(mGroupContactAppAdapter);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 1);
        rvGroup.setLayoutManager(layoutManager);
        mGroupContactAppAdapter.setOnItemClickListener((adapter, view, position) -> {
            ContactItemBean groupInfo = (ContactItemBean) adapter.getData().get(position);
            ChatInfo info = new ChatInfo();
            info.setType(V2TIMConversation.V2TIM_GROUP);
            info.setId(groupInfo.getId());
            // The title uses the group remark, else the ID, which is the same text loadData
            // matched against.
            info.setChatName(TextUtils.isEmpty(groupInfo.getRemark()) ? groupInfo.getId() : groupInfo.getRemark());
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("chatInfo", info);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    private void initRvMessage() {
        mImMessageAdapter = new ImMessageAdapter(null);
        rvMsg.setAdapter(mImMessageAdapter);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 1);
        rvMsg.setLayoutManager(layoutManager);
        mImMessageAdapter.setOnItemClickListener((adapter, view, position) -> {
            ImMessageBean imMessageBean = (ImMessageBean) adapter.getData().get(position);
            ChatInfo info = new ChatInfo();
            // "2" is the group marker set in the search callback; any other value opens a
            // one-to-one chat.
            info.setType(TextUtils.equals(imMessageBean.getType(), "2") ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
            info.setId(imMessageBean.getSid());
            // Carries the matched message's ID and object into ChatInfo along with the
            // conversation ID.
            info.setMsgID(imMessageBean.getMsgId());
            info.setChatName(imMessageBean.getName());
            info.setLocalV2TimMessage(imMessageBean.getV2TIMMessage());
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("chatInfo", info);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    private void initData() {

        // Both SDK requests are issued from the ThreadHelper task; their results arrive in
        // callbacks that overwrite the caches.
        ThreadHelper.INST.execute(() -> {
            V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
                @Override
                public void onSuccess(List<V2TIMFriendInfo> friendInfoList) {
                    // A null list is treated as empty, so the friend cache is cleared rather than
                    // left stale.
                    List<V2TIMFriendInfo> friendList = friendInfoList == null ? new ArrayList<>() : friendInfoList;

                    assembleFriendListData(friendList);

                }

                @Override
                public void onError(int code, String desc) {

                }
            });


            V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                    // Cleared before refilling so a repeated load does not duplicate groups.
                    mV2TIMGroupInfos.clear();
                    for (V2TIMGroupInfo v2TIMGroupInfo : v2TIMGroupInfos) {
                        ContactItemBean contactItemBean = new ContactItemBean();
                        // The bean returned by covertTIMGroupBaseInfo is what gets cached.
                        mV2TIMGroupInfos.add(contactItemBean.covertTIMGroupBaseInfo(v2TIMGroupInfo));
                    }

                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        });


    }

    /**
     * Rebuilds the friend cache from scratch, one ContactItemBean per SDK friend.
     */
    final void assembleFriendListData(List<V2TIMFriendInfo> v2TIMFriendInfos) {
        mV2TIMFriendInfos.clear();
        for (V2TIMFriendInfo v2TIMFriendInfo : v2TIMFriendInfos) {
            ContactItemBean contactItemBean = new ContactItemBean();
            contactItemBean.covertTIMFriend(v2TIMFriendInfo);
            mV2TIMFriendInfos.add(contactItemBean);
        }
    }

    /**
     * Reused for every message search; loadData clears it and puts in only the current keyword.
     */
    private List<String> keywordList = new ArrayList<>();


    private void loadData() {
        // Trimmed, so whitespace-only input counts as empty.
        String keyword = etSearch.getText().toString().trim();
        // With no keyword, every section and divider is hidden and the adapters' backing lists are
        // emptied.
        if (TextUtils.isEmpty(keyword)) {
            layoutFriend.setVisibility(View.GONE);
            viewLineFriend.setVisibility(View.GONE);
            layoutGroup.setVisibility(View.GONE);
            viewLineGroup.setVisibility(View.GONE);
            layoutMsg.setVisibility(View.GONE);
            viewLineMsg.setVisibility(View.GONE);
            mFriendContactAppAdapter.getData().clear();
            mGroupContactAppAdapter.getData().clear();
            mImMessageAdapter.getData().clear();
            return;
        }
        List<ContactItemBean> v2TIMFriendInfos = new ArrayList<>();
        boolean isMoreFriend = false;

        // 此处为了方便查询，封装了一份好友数据
        for (ContactItemBean bean :
                mV2TIMFriendInfos) {
            bean.getRemark();
            // A friend matches when its remark or nickname holds the keyword as a case-sensitive
            // substring, e.g. "an" matches nickname "Jane". With five matches, the first three are
            // kept and isMoreFriend is set.
            if ((!TextUtils.isEmpty(bean.getRemark()) && bean.getRemark().contains(keyword)) ||
                    (!TextUtils.isEmpty(bean.getNickname()) && bean.getNickname().contains(keyword)))
                if (v2TIMFriendInfos.size() < MAX_COUNT) {
                    v2TIMFriendInfos.add(bean);
                } else {
                    isMoreFriend = true;
                }
        }

        // The keyword goes to the adapter alongside the new rows.
        mFriendContactAppAdapter.setKey(keyword);
        mFriendContactAppAdapter.setNewData(v2TIMFriendInfos);
        // No matches hides the section; otherwise the "more" row follows isMoreFriend.
        if (CollectionUtils.isEmpty(v2TIMFriendInfos)) {
            layoutFriend.setVisibility(View.GONE);
            viewLineFriend.setVisibility(View.GONE);
        } else {
            if (isMoreFriend) {
                layoutMoreFriend.setVisibility(View.VISIBLE);
                viewLineMoreFriend.setVisibility(View.VISIBLE);

            } else {
                layoutMoreFriend.setVisibility(View.GONE);
                viewLineMoreFriend.setVisibility(View.GONE);
            }
            layoutFriend.setVisibility(View.VISIBLE);
            viewLineFriend.setVisibility(View.VISIBLE);
        }

        List<ContactItemBean> v2TIMGroupInfos = new ArrayList<>();
        boolean isMoreGroup = false;
        for (ContactItemBean bean :
                mV2TIMGroupInfos) {
            // Groups match on the remark, or on the ID when the remark is empty.
            String remark = TextUtils.isEmpty(bean.getRemark()) ? bean.getId() : bean.getRemark();
            if (remark.contains(keyword)) {
                if (v2TIMGroupInfos.size() < MAX_COUNT) {
                    v2TIMGroupInfos.add(bean);
                } else {
                    isMoreGroup = true;
                }
            }
        }

        mGroupContactAppAdapter.setKey(keyword);
        mGroupContactAppAdapter.setNewData(v2TIMGroupInfos);
        // Same visibility rules as the friend section.
        if (CollectionUtils.isEmpty(v2TIMGroupInfos)) {
            layoutGroup.setVisibility(View.GONE);
            viewLineGroup.setVisibility(View.GONE);
        } else {
            if (isMoreGroup) {
                layoutMoreGroup.setVisibility(View.VISIBLE);
                viewLineMoreGroup.setVisibility(View.VISIBLE);
            } else {
                layoutMoreGroup.setVisibility(View.GONE);
                viewLineMoreGroup.setVisibility(View.GONE);
            }
            layoutGroup.setVisibility(View.VISIBLE);
            viewLineGroup.setVisibility(View.VISIBLE);
        }

        // The message search uses a single keyword and asks for the first page of ten results.
        V2TIMMessageSearchParam searchParam = new V2TIMMessageSearchParam();
        if (keywordList == null) {
            keywordList = new ArrayList<>();
        }
        keywordList.clear();
        keywordList.add(keyword);
        searchParam.setKeywordList(keywordList);
        int pageSize = 10;
        // With MAX_COUNT at three, the "more" row appears when four to ten items come back.
        searchParam.setPageSize(pageSize);
        searchParam.setPageIndex(0);
        searchParam.setKeywordListMatchType(0);
        V2TIMManager.getMessageManager().searchLocalMessages(searchParam, new V2TIMValueCallback<V2TIMMessageSearchResult>() {
            @Override
            public void onSuccess(V2TIMMessageSearchResult v2TIMMessageSearchResult) {
                // Runs before any checks, so the dialog is dismissed even when the result is then
                // dropped.
                dismissRunningDialog();
                List<ImMessageBean> imMessageBeans = new ArrayList<>();
                // A null result returns before touching the views, leaving the previous message
                // section as it was.
                if (v2TIMMessageSearchResult == null) return;
                List<V2TIMMessageSearchResultItem> messageSearchResultItems = v2TIMMessageSearchResult.getMessageSearchResultItems();
                if (!CommonUtils.isEmpty(messageSearchResultItems)) {
                    for (V2TIMMessageSearchResultItem item : messageSearchResultItems) {
                        // Items without messages are skipped. The first message decides the kind:
                        // a non-empty group ID gives type "2" with the group ID as sid, otherwise
                        // type "1" with the user ID.
                        if (CommonUtils.isEmpty(item.getMessageList())) continue;
                        ImMessageBean bean = new ImMessageBean();
                        if (!TextUtils.isEmpty(item.getMessageList().get(0).getGroupID())) {//群聊
                            bean.setSid(item.getMessageList().get(0).getGroupID());
                            bean.setType("2");
                        } else {
                            bean.setSid(item.getMessageList().get(0).getUserID());
                            bean.setType("1");
                        }
                        bean.setV2TIMMessage(item.getMessageList().get(0));
                        bean.setMsgId(item.getMessageList().get(0).getMsgID());
                        // Stores the item's total message count, not the size of its message list.
                        bean.setCount(item.getMessageCount());
                        imMessageBeans.add(bean);
                    }
                }
                // Drops stale responses. If the user typed "ab" then "abc" and the "ab" result
                // arrives late, the text no longer equals "ab" and nothing changes.
                if (CommonUtils.isDestroy(SearchActivityV2.this) || !TextUtils.equals(keyword, etSearch.getText().toString().trim())) {
                    return;
                }
                if (CollectionUtils.isEmpty(imMessageBeans)) {
                    layoutMsg.setVisibility(View.GONE);
                    viewLineMsg.setVisibility(View.GONE);
                } else if (imMessageBeans.size() > MAX_COUNT) {
                    layoutMoreMsg.setVisibility(View.VISIBLE);
                    viewLineMoreMsg.setVisibility(View.VISIBLE);
                    imMessageBeans = imMessageBeans.subList(0, MAX_COUNT);
                    mImMessageAdapter.setNewData(imMessageBeans);
                    layoutMsg.setVisibility(View.VISIBLE);
                    viewLineMsg.setVisibility(View.VISIBLE);
                } else {
                    layoutMoreMsg.setVisibility(View.GONE);
                    viewLineMoreMsg.setVisibility(View.GONE);
                    mImMessageAdapter.setNewData(imMessageBeans);
                    layoutMsg.setVisibility(View.VISIBLE);
                    viewLineMsg.setVisibility(View.VISIBLE);
                }
                // Friend and group lists here are the ones captured from this call, so the toast
                // appears only when all three sections came up empty. A failed search never
                // reaches this check.
                if (CollectionUtils.isEmpty(v2TIMFriendInfos) && CollectionUtils.isEmpty(v2TIMGroupInfos) && CollectionUtils.isEmpty(imMessageBeans)) {
                    ToastHelper.show(SearchActivityV2.this, "未搜索到内容");
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failure is only logged; the message section keeps whatever the last successful
                // search left.
                Log.e("msg", "搜索失败" + s);
            }
        });
    }

    /**
     * Collapses MessageBean rows into one ImMessageBean per sid, counting rows. For example, three
     * rows for sid A and one for sid B give two beans with counts 3 and 1. Output order follows
     * the HashMap, not the input.
     */
    private List<ImMessageBean> toMessage(List<MessageBean> list) {

        List<ImMessageBean> result = new ArrayList<>();
        if(CollectionUtils.isEmpty(list)) return result;
        Map<String, ImMessageBean> map = new HashMap<>();
        for (MessageBean bean :
                list) {
            String sid = bean.getSid();
            ImMessageBean imMessageBean;
            if (map.containsKey(sid)) {
                imMessageBean = map.get(sid);
                imMessageBean.setCount(imMessageBean.getCount() + 1);
            } else {
                imMessageBean = new ImMessageBean();
                // The message ID comes from the first row seen for that sid.
                imMessageBean.setMsgId(bean.getMsgId());
                imMessageBean.setCount(1);
                if (TextUtils.equals("2", bean.getType())) {//群聊
                    ContactItemBean contactItemBean = getGroupContactItemBeanBySid(bean.getSid());
                    // A group missing from the cache skips the row, and since nothing is stored, a
                    // later row with the same sid tries again as new.
                    if (contactItemBean == null) continue;
                    imMessageBean.setAvatar(contactItemBean.getAvatarurl());
                    imMessageBean.setName(contactItemBean.getRemark());
                } else {//单聊
                    // A sid equal to the signed-in user's ID takes the avatar and name from
                    // UserInfo, with the name falling back to the user ID.
                    if (TextUtils.equals(UserInfo.getInstance().getUserId(), bean.getSid())) {
                        imMessageBean.setAvatar(UserInfo.getInstance().getAvatar());
                        imMessageBean.setName(TextUtils.isEmpty(UserInfo.getInstance().getName()) ? UserInfo.getInstance().getUserId() : UserInfo.getInstance().getName());
                    } else {
                        ContactItemBean friendContactItemBeanBySid = getFriendContactItemBeanBySid(bean.getSid());
                        // A friend missing from the cache is skipped the same way as a missing
                        // group.
                        if (friendContactItemBeanBySid == null) continue;
                        imMessageBean.setAvatar(friendContactItemBeanBySid.getAvatarurl());
                        imMessageBean.setName(TextUtils.isEmpty(friendContactItemBeanBySid.getNickname()) ? friendContactItemBeanBySid.getId() : friendContactItemBeanBySid.getNickname());
                        imMessageBean.setRemark(friendContactItemBeanBySid.getRemark());
                    }
                }
            }
            // Sid and type are rewritten on every row, so the last row's type wins for a sid.
            imMessageBean.setSid(sid);
            imMessageBean.setType(bean.getType());
            map.put(sid, imMessageBean);
        }
        // The result order is the HashMap iteration order, which is unspecified.
        for (ImMessageBean imMessageBean : map.values()) {
            result.add(imMessageBean);
        }
        return result;
    }

    /**
     * Linear scan of the group cache: null when nothing matches, and the last match when IDs
     * repeat.
     */
    private ContactItemBean getGroupContactItemBeanBySid(String sid) {
        ContactItemBean bean = null;
        for (ContactItemBean contactItemBean : mV2TIMGroupInfos) {
            if (TextUtils.equals(sid, contactItemBean.getId()))
                bean = contactItemBean;
        }
        return bean;
    }

    /**
     * Same scan over the friend cache, with the same null and last-match rules.
     */
    private ContactItemBean getFriendContactItemBeanBySid(String sid) {
        ContactItemBean bean = null;
        for (ContactItemBean contactItemBean : mV2TIMFriendInfos) {
            if (TextUtils.equals(sid, contactItemBean.getId()))
                bean = contactItemBean;
        }
        return bean;
    }
}
