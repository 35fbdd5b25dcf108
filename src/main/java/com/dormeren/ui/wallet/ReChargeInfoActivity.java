/*
 * Shows a list of wallet help entries fetched from the shared CommonBiz instance, and opens a
 * detail screen for the entry the user taps. initView sets up the layout manager and builds the
 * adapter over mDatas, then starts the load. The load callback appends to that same list and tells
 * the adapter to refresh, so the adapter must exist before loadData runs.
 */
package com.dormeren.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.adapter.ReChargeInfoAdapter;
import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.response.wallet.WalletHelpDto;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ReChargeInfoActivity extends BaseActivity {
    @BindView(R.id.cy)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TextView tvTitle;

    /**
     * The adapter holds this list itself, so rows change only by changing this list. Nothing here
     * ever clears it, so each load appends to what is already there.
     */
    private List<WalletHelpDto> mDatas = new ArrayList<>();
    private ReChargeInfoAdapter mAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, ReChargeInfoActivity.class);
    }

    @OnClick(R.id.llback)
    public void click() {
        finish();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_rechargeinfo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle.setText("零钱相关问题");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ReChargeInfoAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
        loadData();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns the element at the tapped position in the adapter's list, which
                // is mDatas. That entry is passed on whole to the detail screen.
                WalletHelpDto dto = (WalletHelpDto) adapter.getItem(position);
                ActivityUtils.startActivity(WalletMessageInfoActivity.newIntent(ReChargeInfoActivity.this, dto));

            }
        });
    }

    private void loadData() {
        showRunningDialog();
        // The running dialog shown above is closed inside this consumer, which receives the
        // finished response.
        startTask(CommonBiz.getInstance().getReCharge(), (Consumer<DataResponse<List<WalletHelpDto>>>) dataResponse -> {
            dismissRunningDialog();
            // Because mAdapter wraps mDatas, appending here and calling notifyDataSetChanged
            // redraws every row. For example, three returned entries on an empty list show as
            // three rows.
            mDatas.addAll(dataResponse.data);
            mAdapter.notifyDataSetChanged();
        });
    }
}
