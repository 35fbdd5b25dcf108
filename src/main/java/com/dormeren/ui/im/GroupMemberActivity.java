/*
 * Shows every member of an IM group in a letter-indexed list, with a progress strip while loading.
 * After the group info request returns the member count, three SDK member queries run in a chain:
 * filter 1, then filter 2, then filter 4, which is paged by nextSeq. Each query appends to mData
 * and raises nowCount, and each starts the next one on success or on error. Owner and admin
 * entries are pinned under a "↑" index tag. When paging ends or fails, loadData hands mData, or
 * the part of it matching a keyword, to the adapter, the index bar and the section decoration.
 */
package com.dormeren.ui.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.adapter.GroupMembersAdapter;
import com.dormeren.biz.CommonBiz;
import com.dormeren.data.group.GroupMembersDto;
import com.ralnoria.common.data.response.GroupInfoResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.widget.HorizontalProgressBar;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.conversation.MoreGroupMemberSearchActivity;
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget.IndexBar;
import com.tencent.qcloud.tim.uikit.component.indexlib.suspension.SuspensionDecoration;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberActivity extends BaseActivity {
    @BindView(R.id.layout_empty)
    LinearLayout layEmpty;
    @BindView(R.id.contact_member_list)
    RecyclerView mRv;
    private CustomLinearLayoutManager mManager;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private GroupMembersAdapter mAdapter;
    private SuspensionDecoration mDecoration;
    /**
     * Collects members from all three queries in arrival order and is never cleared. The same list
     * object is given to the section decoration and is stored in Hawk when the search box is
     * tapped.
     */
    private ArrayList<GroupMembersDto> mData = new ArrayList<>();
    private ProgressBar mContactLoadingBar;
    private String mGroupId;
    @BindView(R.id.et_search)
    TextView etKey;
    /**
     * Paging cursor for the filter-4 query. It starts at 0 for the first page and takes each
     * result's next sequence until that sequence is 0.
     */
    long nextSeq = 0;
    /**
     * Stays -1 until group info arrives. It then serves as the progress bar maximum and as the
     * denominator in the loading label.
     */
    private int memberCount = -1;
    /**
     * Running total of members received across all three queries, used as the progress numerator.
     */
    int nowCount = 0;
    // 进度条
    @BindView(R.id.process_bar)
    HorizontalProgressBar progressBar;
    @BindView(R.id.rlprocess)
    RelativeLayout rlProcess;
    @BindView(R.id.tvLoadNum)
    TextView tvLoadNum;
    private String type;

    /**
     * Bound to the main looper so that setProcess changes views on the UI thread whatever thread
     * the SDK callback uses. message.obj is ignored because setProcess reads nowCount directly.
     */
    private Handler processHander = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setProcess();
        }
    };

    /**
     * With no "type" extra, type stays null and tapping a row opens that member's profile.
     */
    public static Intent newIntent(Context context, String groupId) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("id", groupId);
        return intent;
    }

    /**
     * Passing "search" as type makes this screen a picker that returns the chosen userId as its
     * result.
     */
    public static Intent newIntent(Context context, String groupId, String type) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("id", groupId);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_count;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The group id must be read before the group info request below, which uses it.
        mGroupId = getIntent().getStringExtra("id");
        try {
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
        }
        super.initView(savedInstanceState);
        mManager = new CustomLinearLayoutManager(this);
        mRv.setLayoutManager(mManager);
        // The adapter starts empty and is only filled by loadData once loading has finished.
        mAdapter = new GroupMembersAdapter(null);

        mRv.setAdapter(mAdapter);
        // The decoration holds mData from the start; loadData later replaces its list with
        // whatever the adapter shows.
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mData));

        mTvSideBarHint = findViewById(R.id.contact_tvSideBarHint);
        mIndexBar = findViewById(R.id.contact_indexBar);
        // The index bar is linked to the layout manager so that pressing a letter scrolls the
        // list, and the pressed letter appears in the hint view.
        mIndexBar.setPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(true)
                .setLayoutManager(mManager);

        mContactLoadingBar = findViewById(R.id.contact_loading_bar);


        mDecoration.setColorTitleBg(Color.parseColor("#F1F0F5"));
        mDecoration.setColorTitleFont(Color.parseColor("#171717"));
        // Section header height is 22 dp in pixels, for example 22 × 3.0 density = 66 px.
        mDecoration.setTitleHeight(dp2px(this, 22));


        initListener();
        //初始化数据
        startTask(CommonBiz.getInstance().getGroupInfo(mGroupId), data -> {
            GroupInfoResponse res = data.data;
            if (res != null) {
                memberCount = res.getMemberNum();
                progressBar.setMax(memberCount);
                initData();
            }
        });

    }


    private void initListener() {
        etKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the list as it stands at the moment of the tap, so a tap during loading
                // passes only the members received so far.
                Hawk.put("grouplist", mData);
                ActivityUtils.startActivity(MoreGroupMemberSearchActivity.newIntent(GroupMemberActivity.this, mGroupId));
            }
        });

    }

    @OnClick({R.id.iv_back, com.ralnoria.common.R.id.tv_back})
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.iv_back || id == com.ralnoria.common.R.id.tv_back) {
            finish();
        }
    }


    private void initData() {

        // Starts the owner → admin → ordinary-member query chain that ends in loadData.
        getGroupOwner();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null or empty type opens the profile with the user id and group id. "search"
                // returns userId with RESULT_OK and closes the screen. Any other type does
                // nothing.
                if (TextUtils.isEmpty(type)) {
                    ActivityUtils.startActivity(HeUserInfoActivity.newIntent(GroupMemberActivity.this, mAdapter.getItem(position).getUserId(), mGroupId));
                } else if (type.equals("search")) {
                    GroupMembersDto member = (GroupMembersDto) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("userId", member.getUserId());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    /**
     * 群主 管理员 需要特殊标识
     */
    private void getGroupOwner() {
        // Single request starting at sequence 0 with no paging; the next-sequence value of this
        // result is not used.
        int filter = 1;
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, filter, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                if (v2TIMGroupMemberInfoResult != null) {
                    // Returning here ends the whole chain, so no later query or view update runs
                    // once the activity is gone.
                    if (CommonUtils.isDestroy(GroupMemberActivity.this)) {
                        return;
                    }
                    List<V2TIMGroupMemberFullInfo> members = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    // An empty result skips counting and moves straight to the admin query.
                    if (CommonUtils.isEmpty(members)) {
                        getManages();
                        return;
                    }
                    nowCount = nowCount + members.size();
                    // Progress is posted before parsing; the handler shows it on the main thread.
                    Message message = new Message();
                    message.obj = nowCount;
                    processHander.sendMessage(message);
                    for (int j = 0; j < members.size(); j++) {
                        V2TIMGroupMemberFullInfo member = members.get(j);
                        GroupMembersDto f = new GroupMembersDto();
                        f.setFaceUrl(member.getFaceUrl());
                        f.setRoleId(member.getRole());
                        f.setUserId(member.getUserID());
                        f.setNickName(member.getNickName());
                        f.setNameCard(member.getNameCard());
                        f.setFriendRemark(member.getFriendRemark());
                        // Only owner and admin roles are kept, and any other role in this result
                        // is dropped. Kept entries get the top flag and the "↑" tag so they sit in
                        // a pinned section.
                        if (member.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {//群主
                            f.setTop(true).setBaseIndexTag("↑");
                            f.setShowTop(true);
                            mData.add(f);
                        } else if (member.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {//管理员
                            f.setTop(true).setBaseIndexTag("↑");
                            f.setShowTop(true);
                            mData.add(f);
                        }
                    }
                }
                // Also reached when the result is null, so the chain continues.
                getManages();
            }

            @Override
            public void onError(int code, String s) {
                // An error skips to the admin query rather than stopping the load.
                getManages();
            }
        });
    }

    /**
     * 进度预览
     */
    private void setProcess() {
        // For example, 30 received of 120 shows "加载中...30/120".
        progressBar.setProgress(nowCount);
        tvLoadNum.setText("加载中..." + nowCount + "/" + memberCount);
    }

    /**
     * 查找组内管理员
     */
    private void getManages() {
        // Same handling as getGroupOwner but with filter 2. It always continues to the
        // ordinary-member query.
        int filter = 2;

        V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, filter, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                if (v2TIMGroupMemberInfoResult != null) {
                    if (CommonUtils.isDestroy(GroupMemberActivity.this)) {
                        return;
                    }

                    List<V2TIMGroupMemberFullInfo> members = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    if (CommonUtils.isEmpty(members)) {
                        getNomalGroupMember();
                        return;
                    }
                    nowCount = nowCount + members.size();
                    Message message = new Message();
                    message.obj = nowCount;
                    processHander.sendMessage(message);
                    for (int j = 0; j < members.size(); j++) {
                        V2TIMGroupMemberFullInfo member = members.get(j);
                        GroupMembersDto f = new GroupMembersDto();
                        f.setFaceUrl(member.getFaceUrl());
                        f.setRoleId(member.getRole());
                        f.setUserId(member.getUserID());
                        f.setNickName(member.getNickName());
                        f.setNameCard(member.getNameCard());
                        f.setFriendRemark(member.getFriendRemark());
                        // Owner or admin roles get the pinned "↑" tag; entries with other roles
                        // are not added.
                        if (member.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {//群主
                            f.setTop(true).setBaseIndexTag("↑");
                            f.setShowTop(true);
                            mData.add(f);
                        } else if (member.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {//管理员
                            f.setTop(true).setBaseIndexTag("↑");
                            f.setShowTop(true);
                            mData.add(f);
                        }
                    }
                }
                getNomalGroupMember();
            }

            @Override
            public void onError(int code, String s) {
                getNomalGroupMember();
            }
        });
    }


    /**
     * 查找群普通成员
     */
    private void getNomalGroupMember() {
        // Requests one page at a time from nextSeq and calls itself again for each further page.
        int filter = 4;
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, filter, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                if (v2TIMGroupMemberInfoResult != null) {
                    // Unlike the first two queries, every returned member is added, with no role
                    // check, top flag or base index tag.
                    List<V2TIMGroupMemberFullInfo> members = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    if (CommonUtils.isDestroy(GroupMemberActivity.this)) {
                        return;
                    }
                    nowCount = nowCount + members.size();
                    Message message = new Message();
                    message.obj = nowCount;
                    processHander.sendMessage(message);
                    for (int j = 0; j < members.size(); j++) {
                        V2TIMGroupMemberFullInfo member = members.get(j);
                        GroupMembersDto f = new GroupMembersDto();
                        f.setFaceUrl(member.getFaceUrl());
                        f.setRoleId(member.getRole());
                        f.setUserId(member.getUserID());
                        f.setNickName(member.getNickName());
                        f.setNameCard(member.getNameCard());
                        f.setFriendRemark(member.getFriendRemark());
                        mData.add(f);
                    }
                }
                // A nonzero next sequence means more pages remain. For example, a first page
                // returning a sequence of 50 triggers a second request from 50, and a page
                // returning 0 ends paging, hides the progress strip and renders the list.
                if (v2TIMGroupMemberInfoResult.getNextSeq() != 0L) {
                    nextSeq = v2TIMGroupMemberInfoResult.getNextSeq();
                    getNomalGroupMember();
                } else {
                    rlProcess.setVisibility(View.GONE);
                    loadData();
                }
            }

            @Override
            public void onError(int code, String s) {
                // On error, the members gathered so far are shown instead of retrying.
                if (CommonUtils.isDestroy(GroupMemberActivity.this)) {
                    return;
                }
                rlProcess.setVisibility(View.GONE);
                loadData();
            }
        });
    }


    /**
     * Hides the loading bar and reads a keyword from the search view. An empty keyword shows all
     * of mData. Otherwise only entries whose target text contains the keyword are shown. The index
     * bar and decoration always receive the same list as the adapter, so letters and headers match
     * the rows.
     */
    private void loadData() {
        mContactLoadingBar.setVisibility(View.GONE);
        String key = etKey.getText().toString().trim();
        mAdapter.setKey(key);
        if (TextUtils.isEmpty(key)) {
            if (CollectionUtils.isEmpty(mData)) {
                layEmpty.setVisibility(View.VISIBLE);
                mRv.setVisibility(View.GONE);
            } else {
                // The adapter receives mData itself, not a copy made here.
                mAdapter.setNewData(mData);
                layEmpty.setVisibility(View.GONE);
                mRv.setVisibility(View.VISIBLE);
            }
            mIndexBar.setSourceDatas(mData)
                    .invalidate();
            mDecoration.setDatas(mData);
            return;
        }
        List<GroupMembersDto> newData = new ArrayList<>();
        for (GroupMembersDto datum : mData) {
            // The match is a case-sensitive substring test and skips entries with an empty target;
            // key "an" matches "Dan" but not "DAN".
            if (!TextUtils.isEmpty(datum.getTarget()) && datum.getTarget().contains(key)) {
                newData.add(datum);
            }
        }
        if (CollectionUtils.isEmpty(newData)) {
            layEmpty.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        } else {
            mAdapter.setNewData(newData);
            layEmpty.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
        }

        mIndexBar.setSourceDatas(newData)
                .invalidate();
        mDecoration.setDatas(newData);
    }


    /**
     * Divides by screen density and rounds half up: 66 px at density 3.0 gives 22.
     */
    private int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Multiplies by density and rounds half up: 22 dp at 2.75 gives 60.5, plus 0.5 truncated to
     * 61.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
