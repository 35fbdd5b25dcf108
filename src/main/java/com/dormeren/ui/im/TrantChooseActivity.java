/*
 * Shows the members of one group other than the logged-in user, loaded through the Tencent IM
 * group manager in a chain: getGroupOwner, then getManages, then getNomalGroupMember repeated page
 * by page until the next sequence is 0. Each fetched member raises nowCount and posts a message to
 * processHander, which redraws the progress bar against memberCount. loadData then fills the list
 * from mData, filtered by the search text, and gives the same list to the index bar and the sticky
 * headers. Tapping a member opens TranAccountActivity for that user; the confirm and
 * onActivityResult paths return picked names and ids with result code 3.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.adapter.AiteChooseAdapter;
import com.dormeren.adapter.AiteMemberAdapter;
import com.dormeren.biz.CommonBiz;
import com.dormeren.data.group.GroupMembersDto;
import com.dormeren.ui.msg.TranAccountActivity;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.data.response.GroupInfoResponse;
import com.ralnoria.common.util.AppManager;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.DialogHelper;
import com.ralnoria.common.widget.HorizontalProgressBar;
import com.ralnoria.common.widget.MyLoadingDailog;
import com.ralnoria.common.widget.MyTextWatcher;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget.IndexBar;
import com.tencent.qcloud.tim.uikit.component.indexlib.suspension.SuspensionDecoration;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

public class TrantChooseActivity extends BaseActivity {

    /**
     * Group whose members are listed; initview reads it from the intent's "groupInfo" extra, and
     * its id goes into every member request.
     */
    GroupInfo groupInfo;

    RecyclerView mRv;
    private AiteMemberAdapter mAdapter;
    private CustomLinearLayoutManager mManager;
    private IndexBar mIndexBar;//IndexBar
    private TextView mTvSideBarHint;//HintTextView
    private SuspensionDecoration mDecoration;
    private ProgressBar mContactLoadingBar;
    private LinearLayout layEmpty, layBottom, ivBack;
    private TextView confime, chooseNum, btnChoose;
    private RecyclerView rvChoose;
    @BindView(R.id.process_bar)
    HorizontalProgressBar progressBar;
    @BindView(R.id.rlprocess)
    RelativeLayout rlProcess;
    @BindView(R.id.tvLoadNum)
    TextView tvLoadNum;
    private EditText etKey;
    /**
     * Members collected across the whole loading chain, in fetch order: owner and admin entries
     * tagged "↑" come before the paged remaining members. The decoration is built around this same
     * list object.
     */
    private List<GroupMembersDto> mData = new ArrayList<>();
    /**
     * Paging cursor for getNomalGroupMember: 0 asks for the first page, and afterwards it holds
     * the value the last page returned.
     */
    long nextSeq = 0L;
    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread whichever thread
     * posts the message.
     */
    private Handler processHander = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what of 111 rebuilds the list. Anything else, including the default 0 of the
            // messages the member callbacks post, refreshes the progress bar. msg.obj is not read,
            // because setProcess uses the nowCount field.
            if (msg.what == 111) {
                loadData();
            } else {
                setProcess();
            }
        }
    };
    /**
     * Multi-select mode, toggled by btnChoose and copied into the adapter; it changes how loadData
     * and delaChooseMore treat the "allMember" entry.
     */
    boolean isRepatMore = false;
    /**
     * Role of the logged-in user, set when that user appears in an owner or admin result; it stays
     * -1 otherwise.
     */
    private int myRole = -1;

    /**
     * Member total from the group-info response, used as the progress maximum; nowCount counts
     * fetched members other than the logged-in user.
     */
    private int memberCount;
    int nowCount = 0;

    /**
     * Packs the group as a Serializable together with a type string; initview reads the group back
     * under the same "groupInfo" key.
     */
    public static Intent newIntent(Context context, GroupInfo groupInfo, String type) {
        Intent intent = new Intent(context, TrantChooseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("groupInfo", groupInfo);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_trant_member;
    }

    /**
     * initview runs first because the listeners and the group-info request use the views and
     * groupInfo that it sets.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        initview();
        initlistener();
    }


    private void initview() {
        // getExtras() is dereferenced directly, so the activity has to be started with the extras
        // newIntent sets.
        groupInfo = (GroupInfo) getIntent().getExtras().getSerializable("groupInfo");
        ivBack = findViewById(R.id.layback);
        btnChoose = findViewById(com.ralnoria.common.R.id.tv_title_name2);
        etKey = findViewById(R.id.et_search);
        mRv = findViewById(R.id.contact_member_list);
        mTvSideBarHint = findViewById(R.id.contact_tvSideBarHint);
        layEmpty = findViewById(R.id.layout_empty);
        layBottom = findViewById(R.id.laybottom);
        chooseNum = findViewById(R.id.choosenum);
        rvChoose = findViewById(R.id.cychoose);
        confime = findViewById(R.id.confime);

        //初始化adapter
        mManager = new CustomLinearLayoutManager(this);
        mRv.setLayoutManager(mManager);
        // The adapter starts empty; loadData supplies rows once loading ends or the search text
        // changes.
        mAdapter = new AiteMemberAdapter(null);
        mRv.setAdapter(mAdapter);
        //添加滑动分类Decoration
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mData));

        //indexBar初始化
        mTvSideBarHint = findViewById(R.id.contact_tvSideBarHint);//HintTextView
        mIndexBar = findViewById(R.id.contact_indexBar);
        // The index bar shares mManager with the RecyclerView, and loadData later hands it the
        // same list the adapter shows.
        mIndexBar.setPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setLayoutManager(mManager);//设置RecyclerView的LayoutManager
        //indexBar初始化----自定义----字体颜色
        mIndexBar.setFrontColor(com.ralnoria.common.R.color.text_gray_light);

        mContactLoadingBar = findViewById(R.id.contact_loading_bar);

        mDecoration.setColorTitleBg(Color.parseColor("#F6F6F6"));
        mDecoration.setColorTitleFont(Color.parseColor("#999999"));
        mDecoration.setTitleHeight(CommonUtils.dp2px(this, 36));
    }


    private void initlistener() {
        // Group info is fetched first so that memberCount and the progress maximum are set before
        // any member is counted. Only a non-null data object starts the member chain through
        // getGroupOwner; otherwise no member request is made.
        startTask(
                CommonBiz.getInstance().getGroupInfo(groupInfo.getId()),
                response -> {
                    GroupInfoResponse mResult = response.data;
                    if (mResult != null) {
                        memberCount = mResult.getMemberNum();
                        progressBar.setMax(memberCount);
                        getGroupOwner();
                    }
                }
        );
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The toggle is hidden here, though its handler still flips isRepatMore, relabels the
        // button and re-lists through delaChooseMore.
        btnChoose.setVisibility(View.GONE);
        btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRepatMore) {
                    btnChoose.setText("多选");
                    isRepatMore = false;
                } else {
                    isRepatMore = true;
                    btnChoose.setText("取消多选");
                }
                // The adapter is told the new mode before delaChooseMore rebuilds the rows it will
                // draw.
                mAdapter.setIsRepeMore(isRepatMore);
                delaChooseMore();
            }
        });
        // The search key re-filters, and returning false lets the default IME handling continue;
        // the text watcher below also re-filters on every edit.
        etKey.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadData();
            }
            return false;
        });
        etKey.addTextChangedListener(new MyTextWatcher(() -> loadData()));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap always leaves this screen: selections are cleared, TranAccountActivity
                // opens for the tapped user with this group, and the activity finishes.
                GroupMembersDto item = (GroupMembersDto) adapter.getItem(position);
                layBottom.setVisibility(View.GONE);
                mAdapter.getContactIds().clear();
                ActivityUtils.startActivity(TranAccountActivity.newIntent(TrantChooseActivity.this, item.getUserId(), groupInfo));
                finish();
            }
        });
        confime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens with no selection. Picking as many ids as mData holds counts as
                // everyone and returns the at_all string with the SDK's at-all id; for example, 5
                // picks out of 5 members. Otherwise the space-joined names and ids from infoList
                // are returned. Both paths use result code 3.
                if (mAdapter.getContactIds().size() <= 0) return;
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
        });
    }

    /**
     * Runs from processHander on the main thread; with 12 of 40 members counted it shows
     * "加载中...12/40".
     */
    private void setProcess() {
        progressBar.setProgress(nowCount);
        tvLoadNum.setText("加载中..." + nowCount + "/" + memberCount);
    }

    /**
     * First link of the chain: asks for filter 1 from sequence 0 and, on success, always continues
     * to getManages, even when the result is null.
     */
    private void getGroupOwner() { // 获取群主
        V2TIMManager.getGroupManager().getGroupMemberList(groupInfo.getId(), 1, 0L, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult memberResult) {
                // Stops the chain when the activity is already destroyed, so no later request or
                // view update runs from here.
                if (CommonUtils.isDestroy(TrantChooseActivity.this)) {
                    return;
                }
                if (memberResult != null) {
                    List<V2TIMGroupMemberFullInfo> memberInfoList = memberResult.getMemberInfoList();
                    for (int i = 0; i < memberInfoList.size(); i++) {
                        V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = memberInfoList.get(i);
                        // The logged-in user is only recorded in myRole and is never listed or
                        // counted. Every other member advances nowCount and posts a progress
                        // message, even one that is then not added because its role is neither
                        // owner nor admin.
                        if (TextUtils.equals(V2TIMManager.getInstance().getLoginUser(), v2TIMGroupMemberFullInfo.getUserID())) {
                            myRole = v2TIMGroupMemberFullInfo.getRole();
                        } else {
                            nowCount++;
                            Message message = new Message();
                            message.obj = nowCount;
                            processHander.sendMessage(message);

                            GroupMembersDto membersDto = new GroupMembersDto();
                            membersDto.setFaceUrl(v2TIMGroupMemberFullInfo.getFaceUrl());
                            membersDto.setRoleId(v2TIMGroupMemberFullInfo.getRole());
                            membersDto.setUserId(v2TIMGroupMemberFullInfo.getUserID());
                            membersDto.setNickName(v2TIMGroupMemberFullInfo.getNickName());
                            membersDto.setNameCard(v2TIMGroupMemberFullInfo.getNameCard());
                            membersDto.setFriendRemark(v2TIMGroupMemberFullInfo.getFriendRemark());


                            // Only owner and admin entries are kept, pinned and given the "↑"
                            // index tag; because they are added first, they lead mData.
                            if (memberResult.getMemberInfoList().get(i).getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                                membersDto.setTop(true).setBaseIndexTag("↑");
                                membersDto.setShowTop(true);
                                mData.add(membersDto);
                            } else if (memberResult.getMemberInfoList().get(i).getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                                membersDto.setTop(true).setBaseIndexTag("↑");
                                membersDto.setShowTop(true);
                                mData.add(membersDto);
                            }
                        }
                    }
                }
                getManages();
            }

            // An error ends the loading chain here and shows what was loaded so far.
            @Override
            public void onError(int code, String desc) {
                rlProcess.setVisibility(View.GONE);
                ToastUtils.showShort(desc);
                loadData();
            }
        });
    }

    /**
     * Second link: asks for filter 2 from sequence 0. An empty list jumps straight to
     * getNomalGroupMember, which a null or non-empty result also reaches after the loop.
     */
    private void getManages() {
        V2TIMManager.getGroupManager().getGroupMemberList(groupInfo.getId(), 2, 0L, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult memberResult) {
                if (memberResult != null) {
                    List<V2TIMGroupMemberFullInfo> memberInfoList = memberResult.getMemberInfoList();
                    if (CommonUtils.isEmpty(memberInfoList)) {
                        getNomalGroupMember();
                        return;
                    }
                    for (int i = 0; i < memberInfoList.size(); i++) {
                        V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = memberInfoList.get(i);
                        // Same handling as in getGroupOwner: the logged-in user sets myRole,
                        // others are counted, and only owner or admin roles are added.
                        if (TextUtils.equals(V2TIMManager.getInstance().getLoginUser(), v2TIMGroupMemberFullInfo.getUserID())) {
                            myRole = v2TIMGroupMemberFullInfo.getRole();
                        } else {
                            nowCount++;
                            Message message = new Message();
                            message.obj = nowCount;
                            processHander.sendMessage(message);

                            GroupMembersDto membersDto = new GroupMembersDto();
                            membersDto.setFaceUrl(v2TIMGroupMemberFullInfo.getFaceUrl());
                            membersDto.setRoleId(v2TIMGroupMemberFullInfo.getRole());
                            membersDto.setUserId(v2TIMGroupMemberFullInfo.getUserID());
                            membersDto.setNickName(v2TIMGroupMemberFullInfo.getNickName());
                            membersDto.setNameCard(v2TIMGroupMemberFullInfo.getNameCard());
                            membersDto.setFriendRemark(v2TIMGroupMemberFullInfo.getFriendRemark());


                            if (memberResult.getMemberInfoList().get(i).getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                                membersDto.setTop(true).setBaseIndexTag("↑");
                                membersDto.setShowTop(true);
                                mData.add(membersDto);
                            } else if (memberResult.getMemberInfoList().get(i).getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                                membersDto.setTop(true).setBaseIndexTag("↑");
                                membersDto.setShowTop(true);
                                mData.add(membersDto);
                            }
                        }
                    }
                }
                getNomalGroupMember();
            }

            @Override
            public void onError(int code, String desc) {
                rlProcess.setVisibility(View.GONE);
                ToastUtils.showShort(desc);
                loadData();
            }
        });
    }

    /**
     * Last link: asks for filter 4 starting at nextSeq and calls itself for each non-zero next
     * sequence, so pages append to mData in order. A next sequence of 0 hides the progress overlay
     * and shows the list.
     */
    private void getNomalGroupMember() {
        V2TIMManager.getGroupManager().getGroupMemberList(groupInfo.getId(), 4, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult memberResult) {
                if (memberResult != null) {
                    List<V2TIMGroupMemberFullInfo> memberInfoList = memberResult.getMemberInfoList();
                    for (int i = 0; i < memberInfoList.size(); i++) {
                        V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = memberInfoList.get(i);
                        // Every member here except the logged-in user is added unpinned and
                        // untagged, and counted for progress.
                        if (!TextUtils.equals(V2TIMManager.getInstance().getLoginUser(), v2TIMGroupMemberFullInfo.getUserID())) {
                            nowCount++;
                            Message message = new Message();
                            message.obj = nowCount;
                            processHander.sendMessage(message);

                            GroupMembersDto membersDto = new GroupMembersDto();
                            membersDto.setFaceUrl(v2TIMGroupMemberFullInfo.getFaceUrl());
                            membersDto.setRoleId(v2TIMGroupMemberFullInfo.getRole());
                            membersDto.setUserId(v2TIMGroupMemberFullInfo.getUserID());
                            membersDto.setNickName(v2TIMGroupMemberFullInfo.getNickName());
                            membersDto.setNameCard(v2TIMGroupMemberFullInfo.getNameCard());
                            membersDto.setFriendRemark(v2TIMGroupMemberFullInfo.getFriendRemark());
                            mData.add(membersDto);
                        }
                    }
                }

                // For example, a first page returning next sequence 100 stores 100, and the
                // following request starts there; the page that returns 0 ends the loop.
                if (memberResult.getNextSeq() != 0) {
                    nextSeq = memberResult.getNextSeq();
                    getNomalGroupMember();
                } else {
                    rlProcess.setVisibility(View.GONE);
                    loadData();
                }
            }

            @Override
            public void onError(int code, String desc) {
                rlProcess.setVisibility(View.GONE);
                ToastUtils.showShort(desc);
                loadData();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        //加载完毕,隐藏progressBar
        mContactLoadingBar.setVisibility(View.GONE);

        // Shared by the end of loading, error paths and every search edit. An empty trimmed key
        // shows all of mData; otherwise a row stays when its target text contains the key. The
        // adapter also receives the key.
        String key = etKey.getText().toString().trim();
        mAdapter.setKey(key);
        if (TextUtils.isEmpty(key)) {
            if (CollectionUtils.isEmpty(mData)) {
                layEmpty.setVisibility(View.VISIBLE);
                mRv.setVisibility(View.GONE);
            } else {
                mAdapter.setNewData(mData);
                layEmpty.setVisibility(View.GONE);
                mRv.setVisibility(View.VISIBLE);
            }
            //使用indexBar
            mIndexBar.setSourceDatas(mData)//设置数据
                    .invalidate();
            mDecoration.setDatas(mData);
            return;
        }
        List<GroupMembersDto> source = new ArrayList<>();
        for (GroupMembersDto s : mData) {
            // In multi-select the "allMember" row is dropped even when it matches. In single mode
            // it is kept whatever the key, because && binds tighter than ||. For example, with key
            // "an", "Dan" stays, "Bob" is dropped, and "allMember" stays only in single mode.
            if (isRepatMore) {
                if (!TextUtils.isEmpty(s.getTarget()) && s.getTarget().contains(key) && !s.getUserId().equals("allMember"))
                    source.add(s);
            } else {
                if (!TextUtils.isEmpty(s.getTarget()) && s.getTarget().contains(key) || s.getUserId().equals("allMember")) {
                    source.add(s);
                }
            }

        }
        // An empty result shows the empty layout. The index bar and decoration get the filtered
        // list, so their letters and headers follow the rows that are shown.
        if (CollectionUtils.isEmpty(source)) {
            layEmpty.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        } else {
            mAdapter.setNewData(source);
            layEmpty.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
        }

        //使用indexBar
        mIndexBar.setSourceDatas(source)//设置数据
                .invalidate();
        mDecoration.setDatas(source);
    }

    /**
     * Re-lists after a mode switch only when the raw search text is empty; with any text, the rows
     * wait for the next edit. Multi-select copies mData without "allMember", while single mode
     * reuses mData itself; an empty mData leaves source empty, so the empty layout shows.
     */
    private void delaChooseMore() {
        if (TextUtils.isEmpty(etKey.getText().toString())) {
            List<GroupMembersDto> source = new ArrayList<>();
            for (GroupMembersDto s : mData) {
                if (isRepatMore) {
                    if (!s.getUserId().equals("allMember"))
                        source.add(s);
                } else {
                    source = mData;
                }

            }
            if (CollectionUtils.isEmpty(source)) {
                layEmpty.setVisibility(View.VISIBLE);
                mRv.setVisibility(View.GONE);
            } else {
                mAdapter.setNewData(source);
                layEmpty.setVisibility(View.GONE);
                mRv.setVisibility(View.VISIBLE);
            }

            //使用indexBar
            mIndexBar.setSourceDatas(mData)//设置数据
                    .invalidate();
            mDecoration.setDatas(mData);
        }
    }

    /**
     * Rebuilds infoList from the adapter's selected ids. It hides the bottom bar when none are
     * picked; otherwise it shows the count and a horizontal list of the matching mData entries in
     * selection order. Every mData entry with a matching id is added, so the work grows as ids ×
     * members.
     */
    private void showChooseMore() {
        infoList.clear();
        if (mAdapter.getContactIds().size() <= 0) {
            layBottom.setVisibility(View.GONE);
            return;
        }
        AiteChooseAdapter adapter = new AiteChooseAdapter(null);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvChoose.setLayoutManager(manager);
        rvChoose.setAdapter(adapter);
        if (mAdapter.getContactIds().size() > 0) {
            chooseNum.setText("已选择（" + mAdapter.getContactIds().size() + "）：");
            for (int i = 0; i < mAdapter.getContactIds().size(); i++) {
                for (int j = 0; j < mData.size(); j++) {
                    if(mAdapter.getContactIds().get(i).equals(mData.get(j).getUserId())) {
                        infoList.add(mData.get(j));
                    }
                }
            }
        }
        adapter.setNewData(infoList);
    }

    /**
     * Adds a space after each nickname, so two picks give "Ann Bob " with a trailing space; an
     * empty infoList gives "".
     */
    private String getMembersNameCard() {
        String selectMember = "";
        if (infoList.size() == 0) return selectMember;
        for (int i = 0; i < infoList.size(); i++) {
            selectMember += infoList.get(i).getNickName();
            selectMember += " ";
        }
        return selectMember;
    }

    /**
     * Joins user ids the same way, so each id sits at the same position as its name from
     * getMembersNameCard.
     */
    private String getMembersUserId() {
        String selectMember = "";
        if (infoList.size() == 0) return selectMember;
        for (int i = 0; i < infoList.size(); i++) {
            selectMember += infoList.get(i).getUserId();
            selectMember += " ";
        }
        return selectMember;
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from AppManager's list before the base teardown runs.
        AppManager.get().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 带启动等待进度框
     */
    @Override
    public void showRunningDialog() {
        // Nothing is shown while the activity is finishing; each call replaces mRunningDialog with
        // a new loading dialog.
        if (!isFinishing()) {
            mRunningDialog = DialogHelper.getLoadingDialog(this, R.string.running);
            mRunningDialog.show();
        }
    }

    @Override
    public void showRunningDialog(int res) {
        if (!isFinishing()) {
            mRunningDialog = DialogHelper.getLoadingDialog(this, res);
            mRunningDialog.show();
        }
    }

    @Override
    public void dismissRunningDialog() {
        // Does nothing when no dialog has been made yet or the current one is already hidden.
        if (mRunningDialog != null && mRunningDialog.isShowing()) {
            mRunningDialog.dismiss();
        }
    }

    /**
     * Latest dialog from showRunningDialog; dismissRunningDialog acts only on this one.
     */
    protected MyLoadingDailog mRunningDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 from request 1 is passed straight up with the same two extras, and this
        // screen closes, so the caller receives a single result.
        if (requestCode == 1 && resultCode == 3) {
            String user_id = data.getStringExtra("user_id_select");
            String user_name = data.getStringExtra("user_namecard_select");
            Intent intent = new Intent();
            intent.putExtra("user_namecard_select", user_name);
            intent.putExtra("user_id_select", user_id);
            setResult(3, intent);
            finish();
            return;
        }
    }

    /**
     * Selected members, filled by showChooseMore and read by getMembersNameCard and
     * getMembersUserId for the confirm result.
     */
    ArrayList<GroupMembersDto> infoList = new ArrayList<>();
}
