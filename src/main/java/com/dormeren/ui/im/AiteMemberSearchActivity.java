/*
 * Lets the user choose group members to @-mention, either one at a time or several at once, by
 * filtering a locally loaded member list with a typed keyword. Loading runs as a chain of IM SDK
 * member-list requests: filter 1, then filter 2, then filter 4 paged by nextSeq. The chain fills
 * mData, skips the logged-in user, and tags owners and admins as top entries. Typing or the search
 * key filters mData into mAdapter. A single tap returns at once, while multi-select collects ids
 * in the adapter's contact id list and returns on confirm. Every return uses setResult(3, intent)
 * with a name string and an id string, or the at-all marker and label.
 */
package com.dormeren.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.adapter.AiteChooseAdapter;
import com.dormeren.adapter.AiteMemberAdapter;
import com.dormeren.data.group.GroupMembersDto;
import com.ralnoria.common.util.AppManager;
import com.ralnoria.common.widget.DialogHelper;
import com.ralnoria.common.widget.MyLoadingDailog;
import com.ralnoria.common.widget.MyTextWatcher;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget.IndexBar;
import com.tencent.qcloud.tim.uikit.component.indexlib.suspension.SuspensionDecoration;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

public class AiteMemberSearchActivity extends BaseActivity {
    private LinearLayout ivBack;
    private TextView btnChoose;
    private EditText etKey;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    RecyclerView mRv;
    private AiteMemberAdapter mAdapter;
    protected MyLoadingDailog mRunningDialog;
    /**
     * Holds every loaded member except the current user, in load order: owners and admins first,
     * then ordinary members page by page. Filtering, the all-selected check and selection lookups
     * all read it.
     */
    private List<GroupMembersDto> mData = new ArrayList<>();
    private SuspensionDecoration mDecoration;
    private ProgressBar mContactLoadingBar;
    private CustomLinearLayoutManager mManager;
    /**
     * Members passed in the "data" extra. Their ids are added to the selection once
     * ordinary-member loading ends or fails.
     */
    private ArrayList<GroupMembersDto> tempArray;
    private LinearLayout layEmpty;
    private LinearLayout layBottom;
    private TextView chooseNum;
    private RecyclerView rvChoose;
    private TextView confime, cancel;
    /**
     * Paging cursor for the ordinary-member request. It starts at 0 and takes each result's next
     * sequence until the SDK returns 0.
     */
    long nextSeq = 0;
    GroupInfo groupInfo;
    /**
     * True means multi-select. It starts true to match the adapter's initial setIsRepeMore(true),
     * and the title button flips both together.
     */
    boolean isRepatMore = true;
    /**
     * Members whose names and ids go into the result. showChooseMore rebuilds it from the selected
     * ids, and single-select fills it directly.
     */
    List<GroupMembersDto> infoList = new ArrayList<>();


    /**
     * This screen sets its own content view in onCreate, so the base class sets none.
     */
    @Override
    protected int getLayoutResID() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aite_member_search);
        AppManager.get().addActivity(this);
        // init must run before initlisten, because the listeners and the load chain use the views,
        // mAdapter and groupInfo that init sets.
        init();
        initlisten();
    }

    private void init() {
        // Requires a serializable "groupInfo" extra. Without extras, getExtras returns null and
        // this line throws before any view is bound.
        groupInfo = (GroupInfo) this.getIntent().getExtras().getSerializable("groupInfo");
        tempArray = (ArrayList<GroupMembersDto>) getIntent().getSerializableExtra("data");
        ivBack = findViewById(R.id.layback);
        btnChoose = findViewById(com.ralnoria.common.R.id.tv_title_name2);
        etKey = (EditText) findViewById(R.id.et_search);
        mRv = (RecyclerView) findViewById(R.id.contact_member_list);
        mTvSideBarHint = (TextView) findViewById(R.id.contact_tvSideBarHint);
        layEmpty = findViewById(R.id.layout_empty);
        layBottom = findViewById(R.id.laybottom);
        chooseNum = findViewById(R.id.choosenum);
        rvChoose = findViewById(R.id.cychoose);
        confime = findViewById(R.id.confime);

        mManager = new CustomLinearLayoutManager(this);
        mRv.setLayoutManager(mManager);
        // The adapter starts empty. Loaded members reach it only through loadData or
        // delaChooseMore, not when the load chain finishes.
        mRv.setAdapter(mAdapter = new AiteMemberAdapter(null));
        mAdapter.setIsRepeMore(true);

        cancel = findViewById(com.taobao.weex.R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mContactLoadingBar = (ProgressBar) findViewById(R.id.contact_loading_bar);
    }

    private void initlisten() {
        // Starts the asynchronous load before the click and text listeners are attached. Results
        // arrive later in the SDK callbacks.
        getGroupOwner();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label shows the mode the button will switch to next: "多选" while
                // single-select is active, "取消多选" while multi-select is active.
                if (isRepatMore) {//多选
                    btnChoose.setText("多选");
                    isRepatMore = false;
                } else {//单选
                    isRepatMore = true;
                    btnChoose.setText("取消多选");
                }
                mAdapter.setIsRepeMore(isRepatMore);
                // Refreshes the list for the new mode, but delaChooseMore does nothing when the
                // search box holds text.
                delaChooseMore();
            }
        });

        // Returning false lets the default editor action handling still run after the search
        // action.
        etKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(this);
                loadData();
            }
            return false;
        });
        // Each text change re-filters, so clearing the box hides the list again through loadData's
        // empty-key branch.
        etKey.addTextChangedListener(new MyTextWatcher(() -> {
            loadData();
        }));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupMembersDto bean = (GroupMembersDto) adapter.getItem(position);
                // Multi-select toggles the tapped id. Adding is allowed only while fewer than 30
                // ids are selected, so a 31st tap shows the toast and changes nothing.
                if (isRepatMore) {//多选
                    if (mAdapter.getContactIds().contains(bean.getUserId())) {
                        mAdapter.getContactIds().remove(bean.getUserId());
                    } else {
                        if (mAdapter.getContactIds().size() < 30) {
                            mAdapter.getContactIds().add(bean.getUserId());
                        } else {
                            ToastHelper.show(AiteMemberSearchActivity.this, "一次性最多只能@30人");
                        }
                    }
                    // A non-empty selection shows the bottom bar and rebuilds infoList. An empty
                    // one clears infoList so an earlier selection cannot leak into a later result.
                    if (mAdapter.getContactIds().size() > 0) {
                        layBottom.setVisibility(View.VISIBLE);
                        showChooseMore();
                    } else {
                        infoList.clear();
                        layBottom.setVisibility(View.GONE);
                    }
                    // Redraws only the tapped row so its selected state follows the change in the
                    // id list.
                    adapter.notifyItemChanged(position);
                } else {//单选
                    // Single-select drops any multi-select leftovers, then returns the tapped
                    // choice immediately.
                    layBottom.setVisibility(View.GONE);
                    mAdapter.getContactIds().clear();
                    if (bean.getUserId().equals("allMember")) {
                        // With no keyword, the all-member row returns the SDK at-all marker and
                        // the localized at-all label instead of a list of members.
                        if (TextUtils.isEmpty(etKey.getText().toString())) {
                            infoList.clear();
                            Intent intent = new Intent();
                            intent.putExtra("user_namecard_select", getString(R.string.at_all));
                            intent.putExtra("user_id_select", "__kImSDK_MesssageAtALL__");
                            setResult(3, intent);
                            finish();
                        } else {//模糊搜索后的@全体成员
                            // With a keyword, the filtered rows except index 0 (where loadData's
                            // order puts the all-member row when it comes first in mData) become
                            // the targets. For example, rows [allMember, A, B] return "A B " and
                            // the ids of A and B. With one row or fewer, nothing happens and the
                            // screen stays open.
                            infoList.clear();
                            if (mAdapter.getData().size() > 1) {
                                mAdapter.getData().remove(0);
                                infoList.addAll(mAdapter.getData());
                                Intent intent = new Intent();
                                intent.putExtra("user_namecard_select", getMembersNameCard());
                                intent.putExtra("user_id_select", getMembersUserId());
                                setResult(3, intent);
                                finish();
                            }
                        }
                    } else {
                        // A normal member in single-select becomes the only entry of infoList, so
                        // the result holds just that member's name and id, each with a trailing
                        // space.
                        infoList.clear();
                        infoList.add(bean);
                        Intent intent = new Intent();
                        intent.putExtra("user_namecard_select", getMembersNameCard());
                        intent.putExtra("user_id_select", getMembersUserId());
                        setResult(3, intent);
                        finish();
                    }
                }
            }
        });
        confime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing while nothing is selected.
                if (mAdapter.getContactIds().size() > 0) {
                    // Selecting as many ids as mData holds is treated as everyone. For example, 12
                    // loaded members with 12 ids selected return the at-all marker instead of 12
                    // names.
                    if (mAdapter.getContactIds().size() == mData.size()) {
                        Intent intent = new Intent();
                        intent.putExtra("user_namecard_select", getString(R.string.at_all));
                        intent.putExtra("user_id_select", "__kImSDK_MesssageAtALL__");
                        setResult(3, intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("user_namecard_select", getMembersNameCard());
                        intent.putExtra("user_id_select", getMembersUserId());
                        setResult(3, intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * First step of the load chain, using member filter 1. Only owner- and admin-role members from
     * this page are kept. Success and error both continue to getManages, so one failed request
     * does not stop loading.
     */
    private void getGroupOwner() {
        showRunningDialog();
        // filter 1: group owner
        V2TIMManager.getGroupManager().getGroupMemberList(groupInfo.getId(),
                1, 0,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                        dismissRunningDialog();
                        if (v2TIMGroupMemberInfoResult != null) {
                            List<V2TIMGroupMemberFullInfo> addMemberInfoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                            for (int i = 0; i < addMemberInfoList.size(); i++) {
                                V2TIMGroupMemberFullInfo info = addMemberInfoList.get(i);
                                if (!TextUtils.equals(V2TIMManager.getInstance().getLoginUser(), info.getUserID())) {
                                    GroupMembersDto groupMembersDto = new GroupMembersDto();
                                    groupMembersDto.setFaceUrl(info.getFaceUrl());
                                    groupMembersDto.setRoleId(info.getRole());
                                    groupMembersDto.setUserId(info.getUserID());
                                    groupMembersDto.setNickName(info.getNickName());
                                    groupMembersDto.setNameCard(info.getNameCard());
                                    groupMembersDto.setFriendRemark(info.getFriendRemark());
                                    // Owner and admin entries get the "↑" index tag and top flags,
                                    // so the index bar can list them above the letter groups.
                                    if (info.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_SUPER) {//群主
                                        groupMembersDto.setTop(true).setBaseIndexTag("↑");
                                        groupMembersDto.setShowTop(true);
                                        mData.add(groupMembersDto);
                                    } else if (info.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {//管理员
                                        groupMembersDto.setTop(true).setBaseIndexTag("↑");
                                        groupMembersDto.setShowTop(true);
                                        mData.add(groupMembersDto);
                                    }
                                }
                            }
                        }
                        // Proceeds to the next filter whether or not this result was null.
                        getManages();
                    }

                    @Override
                    public void onError(int i, String s) {
                        dismissRunningDialog();
                        getManages();
                    }
                });
    }

    /**
     * Second step of the chain, using member filter 2. It applies the same owner/admin-only rule
     * as the first step and always continues to getNomalGroupMember.
     */
    private void getManages() {
        showRunningDialog();
        // filter 2: administrators
        V2TIMManager.getGroupManager().getGroupMemberList(groupInfo.getId(),
                2, 0,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                        dismissRunningDialog();
                        if (v2TIMGroupMemberInfoResult != null) {
                            List<V2TIMGroupMemberFullInfo> addMemberInfoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                            for (int i = 0; i < addMemberInfoList.size(); i++) {
                                V2TIMGroupMemberFullInfo info = addMemberInfoList.get(i);
                                if (!TextUtils.equals(V2TIMManager.getInstance().getLoginUser(), info.getUserID())) {
                                    GroupMembersDto groupMembersDto = new GroupMembersDto();
                                    groupMembersDto.setFaceUrl(info.getFaceUrl());
                                    groupMembersDto.setRoleId(info.getRole());
                                    groupMembersDto.setUserId(info.getUserID());
                                    groupMembersDto.setNickName(info.getNickName());
                                    groupMembersDto.setNameCard(info.getNameCard());
                                    groupMembersDto.setFriendRemark(info.getFriendRemark());
                                    if (info.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_SUPER) {//群主
                                        groupMembersDto.setTop(true).setBaseIndexTag("↑");
                                        groupMembersDto.setShowTop(true);
                                        mData.add(groupMembersDto);
                                    } else if (info.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {//管理员
                                        groupMembersDto.setTop(true).setBaseIndexTag("↑");
                                        groupMembersDto.setShowTop(true);
                                        mData.add(groupMembersDto);
                                    }
                                }
                            }
                        }
                        getNomalGroupMember();
                    }

                    @Override
                    public void onError(int i, String s) {
                        dismissRunningDialog();
                        getNomalGroupMember();
                    }
                });
    }

    /**
     * Final step, using member filter 4. Each page's members except the current user are appended
     * without top flags. The method calls itself with the next cursor until the SDK reports 0, and
     * each page shows and dismisses its own loading dialog.
     */
    private void getNomalGroupMember() {
        showRunningDialog();
        // filter 4: ordinary members, paged by nextSeq
        V2TIMManager.getGroupManager().getGroupMemberList(groupInfo.getId(),
                4, nextSeq,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                        dismissRunningDialog();
                        if (v2TIMGroupMemberInfoResult != null) {
                            List<V2TIMGroupMemberFullInfo> addMemberInfoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                            Log.e("msg", "加载普通chengy" + addMemberInfoList.size());
                            for (int i = 0; i < addMemberInfoList.size(); i++) {
                                V2TIMGroupMemberFullInfo info = addMemberInfoList.get(i);
                                if (!TextUtils.equals(V2TIMManager.getInstance().getLoginUser(), info.getUserID())) {
                                    GroupMembersDto groupMembersDto = new GroupMembersDto();
                                    groupMembersDto.setFaceUrl(info.getFaceUrl());
                                    groupMembersDto.setRoleId(info.getRole());
                                    groupMembersDto.setUserId(info.getUserID());
                                    groupMembersDto.setNickName(info.getNickName());
                                    groupMembersDto.setNameCard(info.getNameCard());
                                    groupMembersDto.setFriendRemark(info.getFriendRemark());
                                    mData.add(groupMembersDto);
                                }
                            }
                        }
                        // Paging example: the first call uses 0 and gets next sequence 100, the
                        // second uses 100 and gets 0, and then loading stops and any preselection
                        // is applied.
                        if (v2TIMGroupMemberInfoResult.getNextSeq() != 0) {
                            nextSeq = v2TIMGroupMemberInfoResult.getNextSeq();
                            getNomalGroupMember();
                        } else {
                            // Preselected ids are added only after all pages have loaded, so
                            // showChooseMore can find them in mData. Ids with no matching loaded
                            // member are counted but shown in no chip.
                            if (tempArray != null && tempArray.size() > 0) {
                                for (GroupMembersDto dto : tempArray) {
                                    mAdapter.getContactIds().add(dto.getUserId());
                                }
                                layBottom.setVisibility(View.VISIBLE);
                                showChooseMore();
                            }
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        dismissRunningDialog();
                        ToastHelper.show(AiteMemberSearchActivity.this, s);
                        // On error, paging stops with whatever pages have loaded, but preselected
                        // ids are still applied so the earlier selection is not lost.
                        if (tempArray != null && tempArray.size() > 0) {
                            for (GroupMembersDto dto : tempArray) {
                                mAdapter.getContactIds().add(dto.getUserId());
                            }
                            layBottom.setVisibility(View.VISIBLE);
                            showChooseMore();
                        }
                    }
                });
    }


    /**
     * Filters mData by the trimmed keyword and shows the matches, or the empty layout when there
     * are none.
     */
    private void loadData() {
        mContactLoadingBar.setVisibility(View.GONE);
        // Trimming means a keyword made only of spaces counts as empty and shows the empty layout.
        String key = etKey.getText().toString().trim();
        mAdapter.setKey(key);
        if (TextUtils.isEmpty(key)) {
            layEmpty.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
            return;
        }
        List<GroupMembersDto> data = new ArrayList<>();
        for (GroupMembersDto d : mData) {
            if (isRepatMore) {
                // Multi-select keeps members whose target text contains the key (a case-sensitive
                // substring check) and always leaves out the all-member row.
                if (!TextUtils.isEmpty(d.getTarget()) && d.getTarget().contains(key) && !d.getUserId().equals("allMember")) {
                    data.add(d);
                }
            } else {
                // Because && binds tighter than ||, single-select keeps keyword matches plus the
                // all-member row whatever the key is. For example, key "an" keeps "Dan" and the
                // all-member row.
                if (!TextUtils.isEmpty(d.getTarget()) && d.getTarget().contains(key) || d.getUserId().equals("allMember")) {
                    data.add(d);
                }
            }
        }
        if (CollectionUtils.isEmpty(data)) {
            layEmpty.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        } else {
            mAdapter.setNewData(data);
            layEmpty.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After a mode switch with an empty search box, reloads the full list for the new mode:
     * multi-select without the all-member row, single-select with all of mData.
     */
    private void delaChooseMore() {
        // The key is not trimmed here, unlike in loadData, so a key of spaces skips this refresh.
        String key = etKey.getText().toString();
        if (TextUtils.isEmpty(key)) {
            List<GroupMembersDto> data = new ArrayList<>();
            for (GroupMembersDto contacts : mData) {
                if (isRepatMore) {//多选
                    if (!contacts.getUserId().equals("allMember")) {
                        data.add(contacts);
                    }
                } else {//单选
                    // Single-select hands the adapter mData itself, not a copy, so the adapter and
                    // mData share one list. If mData is empty, the loop never runs and data stays
                    // a new empty list.
                    data = mData;
                }
            }
            if (CollectionUtils.isEmpty(data)) {
                layEmpty.setVisibility(View.VISIBLE);
                mRv.setVisibility(View.GONE);
            } else {
                mAdapter.setNewData(data);
                layEmpty.setVisibility(View.GONE);
                mRv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds infoList and the horizontal chip row from the selected ids. A new chip adapter is
     * created on each call.
     */
    private void showChooseMore() {
        infoList.clear();
        if (mAdapter.getContactIds().size() <= 0) {
            layBottom.setVisibility(View.GONE);
            return;
        }
        AiteChooseAdapter adapters;
        LinearLayoutManager lManager;
        adapters = new AiteChooseAdapter(null);
        lManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvChoose.setLayoutManager(lManager);
        rvChoose.setAdapter(adapters);

        if (mAdapter.getContactIds().size() > 0) {
            // The count comes from the id list, so it can exceed the number of chips when some ids
            // match no loaded member.
            chooseNum.setText("已选择（" + mAdapter.getContactIds().size() + "）：");
            // Walks ids in selection order and adds every mData entry with that id, so chips
            // follow the order in which members were picked.
            for (int i = 0; i < mAdapter.getContactIds().size(); i++) {
                for (int j = 0; j < mData.size(); j++) {
                    if (mAdapter.getContactIds().get(i).equals(mData.get(j).getUserId())) {
                        infoList.add(mData.get(j));
                    }
                }
            }
        }
        adapters.setNewData(infoList);
    }

    /**
     * Joins the nick names in infoList, each followed by a space. For example, [A, B] gives "A B
     * ", and an empty list gives "".
     */
    private String getMembersNameCard() {
        String s = "";
        if (infoList.size() == 0) {
            return "";
        }
        for (int i = 0; i < infoList.size(); i++) {
            s = s + infoList.get(i).getNickName();
            s = s + " ";
        }
        return s;
    }

    /**
     * Joins the user ids in infoList the same way, for example "u1 u2 ", so names and ids line up
     * by position in the result.
     */
    private String getMembersUserId() {
        String userid = "";
        if (infoList.size() == 0) {
            return "";
        }
        for (int i = 0; i < infoList.size(); i++) {
            userid = userid + infoList.get(i).getUserId();
            userid = userid + " ";
        }
        return userid;
    }

    @Override
    protected void onDestroy() {
        // Unregisters this screen from the app-wide activity list before the base class tears it
        // down.
        AppManager.get().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void showRunningDialog() {
        // Skipped while finishing so no dialog is attached to a closing window. Each call makes a
        // new dialog and overwrites mRunningDialog.
        if (!isFinishing()) {
            mRunningDialog = DialogHelper.getLoadingDialog(this, R.string.running);
            mRunningDialog.show();
        }
    }

    @Override
    public void showRunningDialog(int resid) {
        if (!isFinishing()) {
            mRunningDialog = DialogHelper.getLoadingDialog(this, resid);
            mRunningDialog.show();
        }
    }

    @Override
    public void dismissRunningDialog() {
        // Closes only the most recently created dialog, which is enough while each load step shows
        // one and dismisses it in its own callback.
        if (mRunningDialog != null && mRunningDialog.isShowing()) {
            mRunningDialog.dismiss();
        }
    }
}
