/*
 * Searches the members of one group by a typed key and opens the profile of a tapped member.
 * initView reads the group id and sets up the list and listeners. initData then either uses a
 * member list cached under "grouplist" or builds one by chaining three member-list queries:
 * getGroupOwner, then getManages, then getNomalGroupMember, which pages with nextSeq and finally
 * calls loadData. A failed query hands over to the next step instead of stopping the chain. Every
 * step appends to the shared mData list. loadData filters that list on each keyboard search action
 * or text change and passes the matches to the adapter.
 */
package com.tencent.qcloud.tim.demo.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.adapter.GroupMembersAdapter;
import com.dormeren.data.group.GroupMembersDto;
import com.dormeren.ui.im.HeUserInfoActivity;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.widget.ClearEditText;
import com.ralnoria.common.widget.MyTextWatcher;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

public class MoreGroupMemberSearchActivity extends BaseActivity {
    @BindView(R.id.contact_member_list)
    RecyclerView mRv;
    private CustomLinearLayoutManager mManager;
    private GroupMembersAdapter mAdapter;
    /**
     * Id of the group whose members are fetched; it is read from the "id" extra and passed to
     * every getGroupMemberList call.
     */
    private String mGroupId;

    /**
     * Builds the intent for a search over the group with the given id, stored under the "id" extra
     * that initView reads.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, MoreGroupMemberSearchActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Same as the one-argument form, but also puts a member list under the "object" extra.
     */
    public static Intent newIntent(Context context, String id, ArrayList<GroupMembersDto> list) {
        Intent intent = new Intent(context, MoreGroupMemberSearchActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("object", list);
        return intent;
    }

    /**
     * Full member list that every search runs over; it is null until initData fills it from the
     * cache or replaces it with an empty list for the fetch chain to append to.
     */
    private ArrayList<GroupMembersDto> mData;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The id is read before initData starts the fetch chain, which needs it for every query.
        mGroupId = getIntent().getStringExtra("id");
        super.initView(savedInstanceState);
        mManager = new CustomLinearLayoutManager(this);
        mRv.setLayoutManager(mManager);
        // The adapter starts with no data; loadData supplies a filtered list later.
        mAdapter = new GroupMembersAdapter(null);
        mRv.setAdapter(mAdapter);
        initListener();
        initData();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_searcht;
    }
    @BindView(R.id.et_search)
    ClearEditText etKey;
    @BindView(R.id.layout_group)
    LinearLayout layGroutMember;
    /**
     * The keyboard's search action and every text change both rerun the filter; the editor
     * listener returns false, so the action is not reported as handled.
     */
    private void initListener() {
        etKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(MoreGroupMemberSearchActivity.this);
                loadData();
            }
            return false;
        });
        etKey.addTextChangedListener(new MyTextWatcher(() -> {
            loadData();
        }));
    }
    /**
     * Closes the screen when the cancel view is clicked; only that view is wired to this method.
     */
    @OnClick(R.id.tv_cancel)
    public void click(View v){
        if(v.getId()==R.id.tv_cancel){
            finish();
        }
    }

    /**
     * Chooses the member source: a non-empty cached list is searched at once, while a missing or
     * empty cache starts the three-step fetch, which calls loadData itself when it ends.
     */
    private void initData() {
         mData = Hawk.get("grouplist");
         if(mData!=null&&mData.size()>0){
            loadData();
         }else{
             mData=new ArrayList<>();
            getGroupOwner();//没有缓存数据时拉取群成员列表
         }
        // Tapping a row opens the profile for that row's user id, taken from the adapter's current
        // filtered data.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               ActivityUtils.startActivity(HeUserInfoActivity.newIntent(MoreGroupMemberSearchActivity.this,mAdapter.getItem(position).getUserId()));
            }
        });


    }
    /**
     * Filters mData by the trimmed key and shows the matches. A member matches when its target
     * text contains the key; the check is case-sensitive, so with key "Li" a target of "Lily" is
     * shown but with "li" it is not. A null or empty target never matches. An empty key or no
     * match hides both the list and its container; otherwise the matches replace the adapter data.
     */
    private void loadData() {
        String key = etKey.getText().toString().trim();
        // The key is passed to the adapter before any filtering, even when it is empty.
        mAdapter.setKey(key);
        if (TextUtils.isEmpty(key)) {
            mRv.setVisibility(View.GONE);
            layGroutMember.setVisibility(View.GONE);
        } else {
            List<GroupMembersDto> searchList = new ArrayList<>();
            // Reads mData, so it depends on initData having set it before any key is searched.
            for (GroupMembersDto item : mData) {
                String remark = TextUtils.isEmpty(item.getTarget()) ? "" : item.getTarget();
                if (remark.contains(key)) {
                    searchList.add(item);
                }
            }
            if (CollectionUtils.isEmpty(searchList)) {
                mRv.setVisibility(View.GONE);
                layGroutMember.setVisibility(View.GONE);
            } else {
                Log.e("msg","搜索人数"+searchList.size());
                mAdapter.setNewData(searchList);
                layGroutMember.setVisibility(View.VISIBLE);
                mRv.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * First fetch step, querying with filter value 1 from sequence 0. Only members whose role is
     * owner or admin are added, each flagged as top with the "↑" index tag. Whether the query
     * succeeds or fails, this step hands over to getManages.
     */
    private void getGroupOwner() {
        /*群主*/
        showRunningDialog();
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, 1, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onError(int code, String desc) {
                dismissRunningDialog();
                getManages();
            }
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                dismissRunningDialog();
                if (v2TIMGroupMemberInfoResult != null) {
                    List<V2TIMGroupMemberFullInfo> gm = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    for (int i = 0; i < gm.size(); i++) {
                        V2TIMGroupMemberFullInfo v2Tim = gm.get(i);
                        GroupMembersDto gp = new GroupMembersDto();
                        gp.setFaceUrl(v2Tim.getFaceUrl());
                        gp.setRoleId(v2Tim.getRole());
                        gp.setUserId(v2Tim.getUserID());
                        gp.setNickName(v2Tim.getNickName());
                        gp.setNameCard(v2Tim.getNameCard());
                        gp.setFriendRemark(v2Tim.getFriendRemark());
                        if (v2Tim.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                            gp.setTop(true)
                                    .setBaseIndexTag("↑");
                            gp.setShowTop(true);
                            mData.add(gp);

                        } else if (v2Tim.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                            gp.setTop(true)
                                    .setBaseIndexTag("↑");
                            gp.setShowTop(true);
                            mData.add(gp);
                        }
                    }
                }
                getManages();
            }
        });


    }
    /**
     * Second fetch step, the same as the first but with filter value 2. It keeps only owner and
     * admin roles, flags them the same way, and then calls getNomalGroupMember on both success and
     * error.
     */
    private void getManages(){
        /*群管理员*/
        showRunningDialog();
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, 2, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onError(int code, String desc) {
                dismissRunningDialog();
                getNomalGroupMember();
            }

            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                dismissRunningDialog();
                if (v2TIMGroupMemberInfoResult != null) {
                    List<V2TIMGroupMemberFullInfo> gm = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    for (int i = 0; i < gm.size(); i++) {
                        V2TIMGroupMemberFullInfo v2Tim = gm.get(i);
                        GroupMembersDto gp = new GroupMembersDto();
                        gp.setFaceUrl(v2Tim.getFaceUrl());
                        gp.setRoleId(v2Tim.getRole());
                        gp.setUserId(v2Tim.getUserID());
                        gp.setNickName(v2Tim.getNickName());
                        gp.setNameCard(v2Tim.getNameCard());
                        gp.setFriendRemark(v2Tim.getFriendRemark());
                        if (v2Tim.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                            gp.setTop(true)
                                    .setBaseIndexTag("↑");
                            gp.setShowTop(true);
                            mData.add(gp);

                        } else if (v2Tim.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                            gp.setTop(true)
                                    .setBaseIndexTag("↑");
                            gp.setShowTop(true);
                            mData.add(gp);
                        }
                    }
                }
                getNomalGroupMember();
            }
        });

    }
    /**
     * Paging cursor shared across the recursive calls of getNomalGroupMember; it starts at 0 and
     * then holds the next sequence returned by the last page.
     */
    long nextSeq=0;
    /**
     * Last fetch step, querying with filter value 4 from nextSeq, and adding every returned member
     * without top flags. A non-zero next sequence stores the cursor and requests the following
     * page. A zero one ends the chain by calling loadData, so a key typed during loading is
     * applied to the full list. For example, pages that return next sequences 50, 100 and then 0
     * make three queries and one loadData call.
     */
    private void getNomalGroupMember() {
        /*普通群成员*/
        showRunningDialog();
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, 4, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onError(int code, String desc) {
                dismissRunningDialog();
                // On error, the chain still ends with a search over the members gathered so far.
                loadData();
            }

            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                dismissRunningDialog();
                if (v2TIMGroupMemberInfoResult != null) {
                    List<V2TIMGroupMemberFullInfo> gm = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    Log.e("msg","加载普通chengy"+gm.size());
                    for (int i = 0; i < gm.size(); i++) {
                        V2TIMGroupMemberFullInfo v2Tim = gm.get(i);
                        GroupMembersDto gp = new GroupMembersDto();
                        gp.setFaceUrl(v2Tim.getFaceUrl());
                        gp.setRoleId(v2Tim.getRole());
                        gp.setUserId(v2Tim.getUserID());
                        gp.setNickName(v2Tim.getNickName());
                        gp.setNameCard(v2Tim.getNameCard());
                        gp.setFriendRemark(v2Tim.getFriendRemark());
                        mData.add(gp);
                    }
                }
                if(v2TIMGroupMemberInfoResult.getNextSeq()!=0){
                    nextSeq=v2TIMGroupMemberInfoResult.getNextSeq();
                    getNomalGroupMember();
                }else{
                    loadData();//翻页拉取完成在调用此方法
                }

            }
        });

    }


}
