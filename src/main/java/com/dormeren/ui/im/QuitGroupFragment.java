package com.dormeren.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.adapter.QuitGroupListAdapter;
import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.data.response.QuitGroupResponse;
import com.ralnoria.common.util.CommonUtils;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of quit members for a group. type picks which list is requested and is passed unchanged
 * to getQuitMember.
 */
public class QuitGroupFragment extends BaseFragment {


    @BindView(R.id.layout_empty)
    LinearLayout layEmpty;
    @BindView(R.id.cy_quit_group)
    RecyclerView rvQuitGroup;

    private String mGroupId;
    private int type;

    private List<QuitGroupResponse> mDatas = new ArrayList<>();
    private QuitGroupListAdapter mAdapter;
    /**
     * Pages are 1-based, so the first load requests page 1.
     */
    private int pageIndex = 1;

    /**
     * The arguments go in a Bundle so they survive fragment re-creation.
     */
    public static QuitGroupFragment newInstance(String groupId, int type) {
        QuitGroupFragment quitGroupFragment = new QuitGroupFragment();
        Bundle b = new Bundle();
        b.putString("id", groupId);
        b.putInt("type", type);
        quitGroupFragment.setArguments(b);
        return quitGroupFragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_quit_group;
    }

    @Override
    protected void initView(View rootView) {
        mGroupId = getArguments().getString("id");
        type = getArguments().getInt("type");
        super.initView(rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvQuitGroup.setLayoutManager(layoutManager);
        mAdapter = new QuitGroupListAdapter(mDatas);
        rvQuitGroup.setAdapter(mAdapter);
        rvQuitGroup.setItemAnimator(null);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the tvInvateNick child opens the operator's profile. Any other child
                // opens the member's own profile.
                int rid = view.getId();
                QuitGroupResponse item = mAdapter.getItem(position);
                if (rid == R.id.tvInvateNick) {
                    ActivityUtils.startActivity(new Intent().setClassName(getActivity(), "com.dormeren.ui.im.HeUserInfoActivity").putExtra("id", item.getOperatorUnid()).putExtra("id2", mGroupId));
                } else {
                    ActivityUtils.startActivity(new Intent().setClassName(getActivity(), "com.dormeren.ui.im.HeUserInfoActivity").putExtra("id", item.getMemberUnid()).putExtra("id2", mGroupId));
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is incremented before the request, so each load-more asks for the
                // next page.
                pageIndex++;
                loadData();
            }
        });

        loadData();
    }

    private void loadData() {
        startTask(CommonBiz.getInstance().getQuitMember(mGroupId,type, pageIndex), res -> {
            List<QuitGroupResponse> data = res.data;
            // An empty page ends paging. The empty view appears only if no earlier page delivered
            // rows.
            if (CommonUtils.isEmpty(data)) {
                mAdapter.loadMoreEnd();
                if (CommonUtils.isEmpty(mDatas)) {
                    layEmpty.setVisibility(View.VISIBLE);

                }
            } else {
                mAdapter.loadMoreComplete();
                layEmpty.setVisibility(View.GONE);
                // Rows are appended, so earlier pages are kept.
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
