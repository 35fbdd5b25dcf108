/*
 * Shows a conversation list under a search box and opens a chat when a conversation is tapped.
 * Pressing the keyboard's search key, or clearing the box, reloads the conversation layout and
 * runs a message lookup through DBManager on an IO thread. At startup, initData asks the IM SDK
 * for the friend list and the joined groups from a ThreadHelper worker, and converts each entry
 * into a ContactItemBean held in one of two lists. Those callbacks arrive asynchronously, so both
 * lists stay empty until each request succeeds. Both back paths go through finish, which hides the
 * soft keyboard first.
 */
package com.tencent.qcloud.tim.demo.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ralnoria.common.db.DBManager;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.MyTextWatcher;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.conversation_layout)
    ConversationLayout conversationLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    /**
     * Replaced wholesale on each successful friend-list callback: it is cleared, then refilled
     * with one converted bean per friend, in SDK order.
     */
    private List<ContactItemBean> mV2TIMFriendInfos = new ArrayList<>();
    /**
     * Filled the same way from the joined-group callback, one bean per group.
     */
    private List<ContactItemBean> mV2TIMGroupInfos = new ArrayList<>();

    /**
     * The intent carries no extras; the screen needs no input to start.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("搜索");
        conversationLayout.initDefault();
        // Tapping a row opens the chat for the ConversationInfo bound to that row.
        conversationLayout.getConversationList().setOnItemClickListener(((view, position, messageInfo) -> {
            startChatActivity(messageInfo);
        }));
        // Returning false leaves the editor action unconsumed, so the default IME handling still
        // runs after the reload.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(this);
                loadData();
            }
            return false;
        });
        // Reloads only when the trimmed text is empty. For example, a field holding "  " counts as
        // cleared, so the full list comes back without pressing search.
        etSearch.addTextChangedListener(new MyTextWatcher(() -> {
            if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                loadData();
            }
        }));
        initData();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // Hiding the keyboard here covers both the back arrow and the system back key, since both
        // call finish.
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }

    private void startChatActivity(ConversationInfo info) {
        ChatInfo chatInfo = new ChatInfo();
        // Group conversations map to V2TIM_GROUP and all others to V2TIM_C2C; the id and title are
        // copied as they are.
        chatInfo.setType(info.isGroup() ? V2TIMConversation.V2TIM_GROUP :V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(info.getId());
        chatInfo.setChatName(info.getTitle());

        // The chat is started from the application context, so FLAG_ACTIVITY_NEW_TASK is required
        // to launch an activity outside an activity context.
        Intent intent = new Intent(DemoApplication.instance(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DemoApplication.instance().startActivity(intent);
    }

    private void initData() {
        // Both SDK requests are only issued here. Their results land later, so nothing is
        // populated when initView returns.
        ThreadHelper.INST.execute(new Runnable() {
            @Override
            public void run() {
                V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMFriendInfo> imFriendInfoList) {
                        // A null result is turned into an empty list so that
                        // assembleFriendListData still clears any old entries.
                        if (imFriendInfoList == null) {
                            imFriendInfoList = new ArrayList<>();
                        }
                        assembleFriendListData(imFriendInfoList);
                    }

                    // Failures are ignored, and the list keeps its previous contents.
                    @Override
                    public void onError(int code, String desc) {

                    }
                });
                V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupInfo> groupList) {
                        // Clearing first means a repeated success replaces the entries instead of
                        // appending duplicates.
                        mV2TIMGroupInfos.clear();
                        ContactItemBean contactItemBean;
                        for (V2TIMGroupInfo item : groupList) {
                            contactItemBean = new ContactItemBean();
                            mV2TIMGroupInfos.add(contactItemBean.covertTIMGroupBaseInfo(item));
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
            }
        });
    }

    private void assembleFriendListData(List<V2TIMFriendInfo> imFriendInfoList) {
        ContactItemBean contactItemBean;
        mV2TIMFriendInfos.clear();
        for (V2TIMFriendInfo item : imFriendInfoList) {
            contactItemBean = new ContactItemBean();
            contactItemBean.covertTIMFriend(item);
            mV2TIMFriendInfos.add(contactItemBean);
        }
    }

    private void loadData() {
        // The trimmed query text is read at the moment of the search.
        String input = etSearch.getText().toString().trim();
        conversationLayout.loadData();

        // The database call runs on an IO thread to keep it off the main thread.
        ThreadUtils.doOnIOThread(()->{
            DBManager.getInstance(this).getMessages("a");
        });


    }

}
