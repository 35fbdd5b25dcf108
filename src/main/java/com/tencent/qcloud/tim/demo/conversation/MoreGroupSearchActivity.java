/*
 * Searches the groups the current user has joined, using a key passed in the intent or typed by
 * the user, and opens a group chat for a tapped result. initData fetches the joined groups on a
 * ThreadHelper worker and converts each one to a ContactItemBean in mV2TIMGroupInfos. It then
 * writes the intent's "key" into the search field, and the text watcher set up in initView runs
 * loadData, which filters that list into the adapter. Keyboard search actions and later edits
 * rerun the same filter. Cancel, back and finish all close the screen with the soft keyboard
 * hidden.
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
import com.dormeren.adapter.ContactAppAdapter;
import com.ralnoria.common.widget.ClearEditText;
import com.ralnoria.common.widget.MyGridLayoutManager;
import com.ralnoria.common.widget.MyTextWatcher;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找群聊页面
 * */
public class MoreGroupSearchActivity extends BaseActivity{
    /**
     * Builds the intent with the initial search key under "key"; initData puts it into the search
     * field once the group list has loaded or failed to load.
     */
    public static Intent newIntent(Context context, String key) {
        Intent intent = new Intent(context, MoreGroupSearchActivity.class);
        intent.putExtra("key", key);
        return intent;
    }

    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    @BindView(R.id.layout_group)
    LinearLayout layoutGroup;
    private ContactAppAdapter mGroupContactAppAdapter;
    /**
     * All joined groups as contact items; the list is cleared and refilled on a successful fetch
     * and filtered by loadData.
     */
    List<ContactItemBean> mV2TIMGroupInfos = new ArrayList<>();
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(MoreGroupSearchActivity.this);
                loadData();
            }
            return false;
        });

        etSearch.addTextChangedListener(new MyTextWatcher(() -> {
            loadData();
        }));
        // The adapter is set up before initData, so results can be shown as soon as the key is
        // applied.
        initRvGroup();

        initData();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_more_group_search;
    }

    @OnClick(R.id.tv_cancel)
    public void onClick() {
        finish();
    }



    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Hides the soft keyboard before closing; onBackPressed and the cancel click both route here.
     */
    @Override
    public void finish() {
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }
    private void initRvGroup() {
        mGroupContactAppAdapter = new ContactAppAdapter(null);
        rvGroup.setAdapter(mGroupContactAppAdapter);
        MyGridLayoutManager mManager = new MyGridLayoutManager(this, 1);
        rvGroup.setLayoutManager(mManager);
        // Opens a group chat for the tapped item, titled with its remark, or with its id when the
        // remark is empty; the intent carries the new-task flag.
        mGroupContactAppAdapter.setOnItemClickListener((adapter, view, position) -> {
            ContactItemBean contactItemBean = (ContactItemBean) adapter.getData().get(position);
            ChatInfo info   = new ChatInfo();
            info.setType(2);//群聊
            info.setId(contactItemBean.getId());
            info.setChatName(TextUtils.isEmpty(contactItemBean.getRemark())?contactItemBean.getId(): contactItemBean.getRemark());
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("chatInfo", info);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    private void initData() {
        ThreadHelper.INST.execute(() ->  V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {

            @Override
            public void onError(int code, String desc) {
                // On failure the key is still applied, so the search runs over an empty list and,
                // for a non-empty key, shows the no-result toast.
                String key=   getIntent().getStringExtra("key");
                etSearch.setText(key);
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                // Clearing first keeps a repeated callback from duplicating groups.
                mV2TIMGroupInfos.clear();
                for (int i = 0; i < v2TIMGroupInfos.size(); i++) {
                    ContactItemBean bean = new ContactItemBean();
                    mV2TIMGroupInfos.add(bean.covertTIMGroupBaseInfo(v2TIMGroupInfos.get(i)));
                }
                String key=   getIntent().getStringExtra("key");
                // Setting the text triggers loadData through the watcher, so the list must already
                // be filled for the initial key to find anything.
                etSearch.setText(key);//绑定key放于群聊遍历结束之后
            }
        }));

    }

    /**
     * Filters the groups by the trimmed key. A group's match text is its remark, or its id when
     * the remark is empty, and it must contain the key case-sensitively; a group with id "g100"
     * and no remark matches "g1". An empty key hides the result area and empties the adapter's
     * list. No matches hide the area and show a toast.
     */
    private void loadData() {
        String key = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            layoutGroup.setVisibility(View.GONE);
            mGroupContactAppAdapter.getData().clear();
            return;
        } else {
            List<ContactItemBean> searchList = new ArrayList<>();
            for (ContactItemBean item : mV2TIMGroupInfos) {
                String remark = TextUtils.isEmpty(item.getRemark()) ? item.getId() : item.getRemark();
                if (remark.contains(key)) {
                    searchList.add(item);
                }
            }
            mGroupContactAppAdapter.setKey(key);
            mGroupContactAppAdapter.setNewData(searchList);
            if (CollectionUtils.isEmpty(searchList)) {
                layoutGroup.setVisibility(View.GONE);
                ToastHelper.show(this, "未搜索到内容");
            } else {
                layoutGroup.setVisibility(View.VISIBLE);

            }
        }
    }
}
