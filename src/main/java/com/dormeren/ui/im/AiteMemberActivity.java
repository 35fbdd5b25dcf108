/*
 * Shows a group's members, loaded through the IM SDK, in an indexed list at the bottom of the
 * screen, and returns the chosen people to the caller as an @-mention result. Loading is a fixed
 * chain: getGroupOwner, then getManages, then getNomalGroupMember, which pages through ordinary
 * members and finally calls loadData. Each step appends to mData, and every step's error path also
 * ends in loadData. loadData and delaChooseMore filter mData into the adapter, index bar and
 * section decoration. Picks go into infoList and are sent back with result code 3, either directly
 * or relayed from the search screen.
 */
package com.dormeren.ui.im;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.adapter.AiteChooseAdapter;
import com.dormeren.adapter.AiteMemberAdapter;
import com.dormeren.data.group.GroupMembersDto;
import com.ralnoria.common.util.AppManager;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.DialogHelper;
import com.ralnoria.common.widget.MyLoadingDailog;
import com.ralnoria.common.widget.MyTextWatcher;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget.IndexBar;
import com.tencent.qcloud.tim.uikit.component.indexlib.suspension.SuspensionDecoration;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.melsavik.goodluck.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
* @Package com.dormeren.ui.im
* @Description: 群聊@人
*/
public class AiteMemberActivity  extends Activity {
    private LinearLayout ivBack;
    private TextView btnChoose,etKey;
    RecyclerView mRv;
    private ProgressBar mContactLoadingBar;
    private TextView mTvSideBarHint;//显示在中间的A~Z提示
    private IndexBar mIndexBar;//挂靠在右侧的A~Z
    private SuspensionDecoration mDecoration;// 顶部栏悬浮
    private CustomLinearLayoutManager mManager;
    private LinearLayout layEmpty,layBottom;
    private RecyclerView rvChoose;
    private TextView chooseNum,confime;
    /**
     * Every member loaded so far, in load order: owner and admin entries first, ordinary members
     * after. The section decoration is built on this same list, and it is the source that every
     * filter reads from.
     */
    private List<GroupMembersDto> mData = new ArrayList<>();
    private AiteMemberAdapter mAdapter;
    GroupInfo groupInfo;
    /**
     * Paging cursor for ordinary members. It starts at 0 and is replaced by each response's next
     * sequence until the SDK reports 0.
     */
    long nextSeq = 0;
    protected MyLoadingDailog mRunningDialog;
    /**
     * True while multi-select is on. It changes both how a row click acts and whether the
     * allMember row survives filtering.
     */
    boolean isRepatMore = false;
    /**
     * Stays -1 unless the logged-in user turns up in the owner or admin responses. Any other value
     * makes the allMember row appear at the top of the list.
     */
    private int myRole = -1;
    /**
     * The members being returned. Multi-select rebuilds it from the adapter's selected ids, and
     * single-select fills it just before finishing. It is also sent to the search screen as
     * "data".
     */
    ArrayList<GroupMembersDto> infoList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        //去掉内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获取LayoutParams参数
        WindowManager.LayoutParams lp = window.getAttributes();
        //宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // The window fills the screen width, is 600dp tall and is pinned to the bottom edge. The
        // layout therefore opens as a panel over the lower part of the screen.
        lp.height = CommonUtils.dp2px(this,600);

        lp.gravity = Gravity.BOTTOM;
        //使用设置过宽度的lp设置给window
        window.setAttributes(lp);
        setContentView(R.layout.activity_aite_member);
        //添加到栈管理
        AppManager.get().addActivity(this);
        // init must run first, because initlisten attaches listeners to the views and adapter that
        // init creates, and it starts the load chain.
        init();
        initlisten();
    }

    private void init(){
        // The launching Intent must carry a "groupInfo" extra. Without any extras, getExtras()
        // returns null and this line throws, and every SDK request later reads the group id from
        // this object.
        groupInfo = (GroupInfo) getIntent().getExtras().getSerializable("groupInfo");
        ivBack = (LinearLayout)findViewById(R.id.layback);
        btnChoose = (TextView) findViewById(com.ralnoria.common.R.id.tv_title_name2);
        etKey = (TextView)findViewById(R.id.et_search);
        mRv = (RecyclerView)findViewById(R.id.contact_member_list) ;
        mTvSideBarHint = (TextView)findViewById(R.id.contact_tvSideBarHint);
        layEmpty = (LinearLayout)findViewById(R.id.layout_empty);
        layBottom =  (LinearLayout)findViewById(R.id.laybottom);
        chooseNum = (TextView)findViewById(R.id.choosenum);
        rvChoose = (RecyclerView)findViewById(R.id.cychoose);
        confime = (TextView)findViewById(R.id.confime);
        mManager = new CustomLinearLayoutManager(this);
        mRv.setLayoutManager(mManager);
        // The adapter starts with no data. loadData or delaChooseMore fill it once the members
        // have arrived.
        mAdapter = new AiteMemberAdapter(null);
        mRv.setAdapter(mAdapter);
        // The decoration is built over mData itself. When a filtered list is shown, setDatas later
        // points it at that list instead.
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mData));
        mTvSideBarHint = (TextView)findViewById(R.id.contact_tvSideBarHint);
        mIndexBar = (IndexBar)findViewById(R.id.contact_indexBar);//IndexBar
        // The index bar scrolls mRv through the shared layout manager and shows the pressed letter
        // in the centre hint view.
        mIndexBar .setPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setLayoutManager(mManager);//设置RecyclerView的LayoutManager
        mIndexBar.setFrontColor(com.ralnoria.common.R.color.text_gray_light);
        mContactLoadingBar = findViewById(R.id.contact_loading_bar);
        mDecoration.setColorTitleBg(Color.parseColor("#F6F6F6"));
        mDecoration.setColorTitleFont(Color.parseColor("#999999"));
        mDecoration.setTitleHeight(CommonUtils.dp2px(this,36));

    }
    private void initlisten(){
        // Starts the three-step member load before any listener can fire on real data.
        getGroupOwner();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tapping the search field opens the separate search screen with request code 1, passing
        // the group and the current selection. Its answer comes back in onActivityResult.
        etKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DemoApplication.instance(), AiteMemberSearchActivity.class);
                intent.putExtra("groupInfo", (Serializable) groupInfo);
                intent.putExtra("data",(Serializable)infoList);
                startActivityForResult(intent,1);
            }
        });
        btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles multi-select and updates the button label to match. The adapter flag and
                // delaChooseMore then redraw the list, with or without the allMember row.
                if(isRepatMore){
                    btnChoose.setText("多选");
                    isRepatMore = false;
                }else {
                    isRepatMore = true;
                    btnChoose.setText("取消多选");
                }
                mAdapter.setIsRepeMore(isRepatMore);
                delaChooseMore();
            }
        });

        // The search key on the keyboard re-filters the list. Returning false leaves the default
        // IME handling in place.
        etKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //search
                loadData();
            }
            return false;
        });

        // Every text change re-runs loadData, so the list follows the search text as it is typed.
        etKey.addTextChangedListener(new MyTextWatcher(()->{
            //需要做的事:刷新列表数据
            loadData();
        }));

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupMembersDto bean = (GroupMembersDto) adapter.getItem(position);
                if(isRepatMore){
                    // In multi-select, a click toggles the member's id in the adapter's selection.
                    // Adding stops at 30 ids, and the 31st attempt only shows a toast.
                    if (mAdapter.getContactIds().contains(bean.getUserId())) {
                        mAdapter.getContactIds().remove(bean.getUserId());
                    } else {
                        if (mAdapter.getContactIds().size() < 30) {
                            mAdapter.getContactIds().add(bean.getUserId());
                        }else{
                            ToastHelper.show(AiteMemberActivity.this,"一次性最多只能@30人");
                        }

                    }
                    // The bottom strip is shown while anything is selected. infoList is cleared
                    // when the last pick is removed, so stale members cannot be returned.
                    if(mAdapter.getContactIds().size()>0){
                        layBottom.setVisibility(View.VISIBLE);
                        showChooseMore();
                    }else {
                        infoList.clear();
                        layBottom.setVisibility(View.GONE);
                    }
                    // Only the clicked row is rebound, to redraw its checked state.
                    adapter.notifyItemChanged(position);
                }else {
                    // Single-select drops any earlier multi-select picks before handling the
                    // click.
                    layBottom.setVisibility(View.GONE);
                    mAdapter.getContactIds().clear();
                    // With no search text, the allMember row returns the at_all label and the
                    // fixed everyone id, instead of any member list.
                    if(bean.getUserId().equals("allMember")){
                        if(TextUtils.isEmpty(etKey.getText().toString().trim())){
                            infoList.clear();
                            Intent intent = new Intent();
                            intent.putExtra("user_namecard_select",getString(R.string.at_all));
                            intent.putExtra("user_id_select","__kImSDK_MesssageAtALL__");
                            setResult(3,intent);
                            finish();
                        }else {
                            infoList.clear();
                            // With search text, the first adapter item is removed and everything
                            // else that matched is returned. In single-select, loadData keeps the
                            // allMember row at index 0 of the filtered list. Example: key "li"
                            // matches A and B, so the data is [allMember, A, B] and the ids "A B "
                            // are returned. If only the allMember row matched, nothing happens.
                            if(mAdapter.getData().size()>1){
                                mAdapter.getData().remove(0);
                                infoList.addAll(mAdapter.getData());
                                Intent intent = new Intent();
                                intent.putExtra("user_namecard_select",getMembersNameCard());
                                intent.putExtra("user_id_select",getMembersUserId());
                                setResult(3,intent);
                                finish();
                            }
                        }
                    }else {
                        // A normal row returns just that member, through the same string builders
                        // that multi-select uses.
                        infoList.clear();
                        infoList.add(bean);
                        Intent intent = new Intent();
                        intent.putExtra("user_namecard_select",getMembersNameCard());
                        intent.putExtra("user_id_select",getMembersUserId());
                        setResult(3,intent);
                        finish();
                    }


                }
            }
        });

        confime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does nothing when nothing is selected.
                if (mAdapter.getContactIds().size() <= 0) {
                    return;
                }
                // Choosing every listed member counts as @everyone, and the allMember row is left
                // out of the count. Example: 10 members plus the allMember row make 11 entries, so
                // 10 selected ids return the at_all label and the fixed id.
                if(mAdapter.getContactIds().size() ==mData.size() - (!mData.isEmpty() && mData.get(0).getUserId().equals("allMember") ? 1 : 0)){
                    Intent intent = new Intent();
                    intent.putExtra("user_namecard_select",getString(R.string.at_all));
                    intent.putExtra("user_id_select","__kImSDK_MesssageAtALL__");
                    setResult(3,intent);
                    finish();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("user_namecard_select",getMembersNameCard());
                    intent.putExtra("user_id_select",getMembersUserId());
                    setResult(3,intent);
                    finish();
                }
            }
        });

    }
    /**
     * First link of the load chain. It asks for the owner list starting at 0, and on success moves
     * on to getManages.
     */
    private void getGroupOwner() {
        showRunningDialog();
        V2TIMManager.getGroupManager().getGroupMemberList(groupInfo.getId(),
                V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER,
                0,new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                dismissRunningDialog();
                // This is the only callback that checks for a destroyed activity, and it returns
                // before touching mData.
                if(CommonUtils.isDestroy(AiteMemberActivity.this)){
                    return;
                }
                if (v2TIMGroupMemberInfoResult != null) {
                    List<V2TIMGroupMemberFullInfo> memberList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    for (int i = 0; i < memberList.size(); i++) {
                        V2TIMGroupMemberFullInfo memberFullInfo = memberList.get(i);
                        //把群主单拿出来放在list最前面
                        if (TextUtils.equals(V2TIMManager.getInstance().getLoginUser(), memberFullInfo.getUserID())) {
                            //是自己不在列表里显示
                            myRole = memberFullInfo.getRole();
                        } else {
                            GroupMembersDto groupMembers = new GroupMembersDto();
                            groupMembers.setFaceUrl(memberFullInfo.getFaceUrl());
                            groupMembers.setRoleId(memberFullInfo.getRole());
                            groupMembers.setUserId(memberFullInfo.getUserID());
                            groupMembers.setNickName(memberFullInfo.getNickName());
                            groupMembers.setNameCard(memberFullInfo.getNameCard());
                            groupMembers.setFriendRemark(memberFullInfo.getFriendRemark());
                            // Only owner and admin entries are added. They are marked as top rows
                            // with the "↑" index tag so they sort into a pinned section, and
                            // entries with any other role in this response are dropped.
                            if (memberFullInfo.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                                groupMembers.setTop(true).setBaseIndexTag("↑");
                                groupMembers.setShowTop(true);
                                mData.add(groupMembers);
                            }else if(memberFullInfo.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                                groupMembers.setTop(true).setBaseIndexTag("↑");
                                groupMembers.setShowTop(true);
                                mData.add(groupMembers);
                            }
                        }
                    }
                }
                getManages();
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the chain stops here, and loadData shows whatever mData already
                // holds.
                dismissRunningDialog();
                loadData();
            }
        });
    }

    /**
     * Second link of the chain. It fetches admins from sequence 0 and treats entries exactly as
     * getGroupOwner does, then hands over to the ordinary-member pages.
     */
    private void getManages() {
        showRunningDialog();
        V2TIMManager.getGroupManager().getGroupMemberList(groupInfo.getId(),
                V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN,
                0,new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                dismissRunningDialog();
                if (v2TIMGroupMemberInfoResult != null) {
                    List<V2TIMGroupMemberFullInfo> memberList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    for (int i = 0; i < memberList.size(); i++) {
                        V2TIMGroupMemberFullInfo memberFullInfo = memberList.get(i);
                        if (TextUtils.equals(V2TIMManager.getInstance().getLoginUser(), memberFullInfo.getUserID())) {
                            //是自己不在列表里显示
                            myRole = memberFullInfo.getRole();
                        } else {
                            GroupMembersDto groupMembers = new GroupMembersDto();
                            groupMembers.setFaceUrl(memberFullInfo.getFaceUrl());
                            groupMembers.setRoleId(memberFullInfo.getRole());
                            groupMembers.setUserId(memberFullInfo.getUserID());
                            groupMembers.setNickName(memberFullInfo.getNickName());
                            groupMembers.setNameCard(memberFullInfo.getNameCard());
                            groupMembers.setFriendRemark(memberFullInfo.getFriendRemark());
                            if (memberFullInfo.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                                groupMembers.setTop(true).setBaseIndexTag("↑");
                                groupMembers.setShowTop(true);
                                mData.add(groupMembers);
                            }else if(memberFullInfo.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                                groupMembers.setTop(true).setBaseIndexTag("↑");
                                groupMembers.setShowTop(true);
                                mData.add(groupMembers);
                            }
                        }
                    }
                }
                // Called even when the result was null, so the ordinary members still load.
                getNomalGroupMember();
            }

            @Override
            public void onError(int code, String desc) {
                dismissRunningDialog();
                loadData();
            }
        });
    }

    /**
     * Last link of the chain. It fetches one page of ordinary members at nextSeq and calls itself
     * until the SDK reports a next sequence of 0.
     */
    private void getNomalGroupMember() {
        showRunningDialog();
        V2TIMManager.getGroupManager().getGroupMemberList(groupInfo.getId(),
                V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON,
                nextSeq,new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                dismissRunningDialog();
                if (v2TIMGroupMemberInfoResult != null) {
                    List<V2TIMGroupMemberFullInfo> memberList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    for (int i = 0; i < memberList.size(); i++) {
                        V2TIMGroupMemberFullInfo memberFullInfo = memberList.get(i);
                        // The logged-in user is skipped here without a role update, so myRole
                        // comes only from the owner and admin lists.
                        if (TextUtils.equals(V2TIMManager.getInstance().getLoginUser(), memberFullInfo.getUserID())) {
                            //是自己不在列表里显示

                        } else {
                            GroupMembersDto groupMembers = new GroupMembersDto();
                            groupMembers.setFaceUrl(memberFullInfo.getFaceUrl());
                            groupMembers.setRoleId(memberFullInfo.getRole());
                            groupMembers.setUserId(memberFullInfo.getUserID());
                            groupMembers.setNickName(memberFullInfo.getNickName());
                            groupMembers.setNameCard(memberFullInfo.getNameCard());
                            groupMembers.setFriendRemark(memberFullInfo.getFriendRemark());
                            // Ordinary members are added without the top flag or the "↑" tag.
                            mData.add(groupMembers);
                        }
                    }
                }
                // A non-zero next sequence means more pages remain. nextSeq is saved and the same
                // request is sent again.
                if(v2TIMGroupMemberInfoResult.getNextSeq()!=0){
                    nextSeq = v2TIMGroupMemberInfoResult.getNextSeq();
                    getNomalGroupMember();
                }else {
                    // After the last page, the allMember entry goes to index 0 only when the user
                    // was found as owner or admin. It is tagged "↑" like those rows.
                    if(myRole!=-1){
                        mData.add(0, (GroupMembersDto) new GroupMembersDto("所有人",-1,"allMember").setTop(true).setBaseIndexTag("↑"));
                    }
                    loadData();
                }
            }

            @Override
            public void onError(int code, String desc) {
                // An error on any page stops paging, and the members gathered so far are shown.
                dismissRunningDialog();
                loadData();
            }
        });
    }

    //加载群通讯录
    private void loadData() {
        // Rebuilds the shown list from mData and the trimmed search text, and hides the loading
        // bar first. The adapter gets the key too. An empty key shows all of mData, or the empty
        // view when mData is empty.
        mContactLoadingBar.setVisibility(View.GONE);
        String key = etKey.getText().toString().trim();
        mAdapter.setKey(key);
        if (TextUtils.isEmpty(key)){
            if (CollectionUtils.isEmpty(mData)){
                layEmpty.setVisibility(View.VISIBLE);
                mRv.setVisibility(View.GONE);
            }else {
                mAdapter.setNewData(mData);
                layEmpty.setVisibility(View.GONE);
                mRv.setVisibility(View.VISIBLE);
            }
            // With no key, the index bar and decoration go back to the full mData list.
            mIndexBar.setSourceDatas(mData)//原数据
                    .invalidate();
            mDecoration.setDatas(mData);
            return;
        }
        // Matching uses a case-sensitive substring test on each entry's target text. Entries with
        // an empty target never match.
        List<GroupMembersDto> data = new ArrayList<>();
        for (GroupMembersDto bean : mData) {
            // Multi-select never includes the allMember row, so it cannot be ticked. The allMember
            // row is the only entry the filter ever drops by id.
            if(isRepatMore){
                //多选
                if (!TextUtils.isEmpty(bean.getTarget()) && bean.getTarget().contains(key)
                        && !bean.getUserId().equals("allMember")) {
                    data.add(bean);
                }
            }else {
                // Because && binds tighter than ||, single-select keeps the allMember row whether
                // or not it matches the key. In that case it stays first, because mData order is
                // preserved.
                if (!TextUtils.isEmpty(bean.getTarget()) && bean.getTarget().contains(key)
                        || bean.getUserId().equals("allMember")) {
                    data.add(bean);
                }
            }
        }
        // Zero matches swap the list for the empty view. In that case the adapter keeps its
        // previous rows, hidden.
        if (CollectionUtils.isEmpty(data)){
            layEmpty.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        }else {
            mAdapter.setNewData(data);
            layEmpty.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
        }
        // The index bar and section decoration get the same filtered list the adapter shows.
        mIndexBar.setSourceDatas(data)//原数据
                .invalidate();
        mDecoration.setDatas(data);
    }

    /**
     * Redraws the list after multi-select is toggled, but only while the search box is empty. That
     * check uses the untrimmed text, unlike loadData. With text present, the adapter flag alone
     * changes the display.
     */
    private void delaChooseMore(){
        if(TextUtils.isEmpty(etKey.getText().toString())){
            List<GroupMembersDto> data = new ArrayList<>();
            for (GroupMembersDto bean : mData) {
                // Multi-select copies mData without the allMember row. Otherwise data ends up as
                // mData itself, provided mData has at least one entry.
                if(isRepatMore){
                    //多选
                    if (!bean.getUserId().equals("allMember")) {
                        data.add(bean);
                    }
                }else {
                    data = mData;
                }
            }
            // An empty mData leaves data empty, so the empty view is shown.
            if (CollectionUtils.isEmpty(data)){
                layEmpty.setVisibility(View.VISIBLE);
                mRv.setVisibility(View.GONE);
            }else {
                mAdapter.setNewData(data);
                layEmpty.setVisibility(View.GONE);
                mRv.setVisibility(View.VISIBLE);
            }
            mIndexBar.setSourceDatas(data)//原数据
                    .invalidate();
            mDecoration.setDatas(data);
        }
    }

    /**
     * Rebuilds infoList and the horizontal strip of picked members from the adapter's selected
     * ids. It runs after every multi-select change.
     */
    private void showChooseMore(){

        infoList.clear();
        if (mAdapter.getContactIds().size() <= 0) {
            layBottom.setVisibility(View.GONE);
            return;
        }
        // A new strip adapter and layout manager are created on every call, and each replaces the
        // previous ones on rvChoose.
        AiteChooseAdapter mChooseAdapter = new AiteChooseAdapter(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvChoose.setLayoutManager(layoutManager);
        rvChoose.setAdapter(mChooseAdapter);
        if(mAdapter.getContactIds().size()>0){
            // The label shows the selected count, for example 3 ids display as "已选择（3）：".
            chooseNum.setText("已选择（"+mAdapter.getContactIds().size()+"）：");
            // The outer loop runs over the ids, so infoList follows pick order rather than list
            // order. Example: picking B then A gives [B, A].
            for (int i = 0;i<mAdapter.getContactIds().size();i++){
                for(int j = 0;j<mData.size();j++){
                    if(mAdapter.getContactIds().get(i).equals(mData.get(j).getUserId())){
                        infoList.add(mData.get(j));
                    }
                }
            }
        }
        mChooseAdapter.setNewData(infoList);
    }
    //获取选中成员的名字
    private String getMembersNameCard(){
        // Joins the nicknames of infoList with a space after each one. For "Ann" and "Bo" the
        // result is "Ann Bo ", and an empty infoList gives "".
        int n = infoList.size();
        if (n == 0){
            return "";
        }
        String s = "";
        for (int i=0;i<infoList.size();i++){
            s += infoList.get(i).getNickName();
            s+=" ";
        }
        return s;
    }

    //获取选中成员的ID
    private String getMembersUserId(){
        // Builds the id string in the same order and format as the names, so the n-th id matches
        // the n-th name. Example: ids u1 and u2 give "u1 u2 ".
        int n = infoList.size();
        if (n == 0){
            return "";
        }
        String sb = "";
        for (int i=0;i<infoList.size();i++){
            sb += infoList.get(i).getUserId();
            sb+=" ";
        }
        return sb;
    }
    @Override
    protected void onDestroy() {
        // Removes the activity from the app stack before the framework teardown, pairing with the
        // addActivity call in onCreate.
        AppManager.get().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Each call makes a new loading dialog and keeps only the latest in mRunningDialog. Every load
     * step dismisses its dialog before starting the next, which keeps it to one dialog at a time.
     * Nothing is shown once the activity is finishing.
     */
    public void showRunningDialog() {
        if (!isFinishing()) {
            mRunningDialog = DialogHelper.getLoadingDialog(this, R.string.running);
            mRunningDialog.show();
        }
    }

    public void showRunningDialog(int messageId) {
        if (!isFinishing()) {
            mRunningDialog = DialogHelper.getLoadingDialog(this, messageId);
            mRunningDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was created or the current one is already hidden.
     */
    public  void dismissRunningDialog(){
        if(mRunningDialog!=null&&mRunningDialog.isShowing()){
            mRunningDialog.dismiss();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick made on the search screen (request 1, result 3) is passed straight back to this
        // screen's caller in the same two extras. This screen then closes too. That case assumes
        // the returned Intent is non-null.
        if(requestCode ==1 && resultCode == 3){
            String membersid = data.getStringExtra("user_id_select");
            String membersName = data.getStringExtra("user_namecard_select");
            Intent intent = new Intent();
            intent.putExtra("user_namecard_select",membersName);
            intent.putExtra("user_id_select",membersid);
            setResult(3,intent);
            finish();
        }
    }
}
