/*
 * Lists wallet help entries fetched from the server and opens the detail screen for a tapped
 * entry. initView attaches a WalletHelpAdapter that wraps mDatas, then loadData appends the
 * response items to that same list and tells the adapter to redraw. A tap looks up the adapter
 * item at the tapped position and hands it to WalletMessageInfoActivity through its intent.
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
import com.dormeren.adapter.WalletHelpAdapter;
import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.response.wallet.WalletHelpDto;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class WalletHelpActivity extends BaseActivity {

    @BindView(butterknife.R.id.title)
    TextView tvTitle;
    @BindView(R.id.cy)
    RecyclerView recyclerView;
    /**
     * Shared with mAdapter, which renders this same list. Because loadData appends rather than
     * replacing, the list must change in place for the adapter to see new rows.
     */
    private List<WalletHelpDto> mDatas = new ArrayList<>();
    private WalletHelpAdapter mAdapter;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, WalletHelpActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wallethelp;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle.setText("消息中心");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new WalletHelpAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
        // Called once per creation from initView, so entries are fetched a single time for each
        // instance of the screen.
        loadData();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast to WalletHelpDto and carried in the intent. The detail screen
                // reads it back with getSerializableExtra.
                WalletHelpDto helpDto = (WalletHelpDto) adapter.getItem(position);
                ActivityUtils.startActivity(WalletMessageInfoActivity.newIntent(WalletHelpActivity.this, helpDto));
            }
        });
    }

    private void loadData() {
        showRunningDialog();
        // The dialog is only dismissed inside this consumer, on the path where startTask delivers
        // a response.
        startTask(CommonBiz.getInstance().getWalletHelp(), new Consumer<DataResponse<List<WalletHelpDto>>>() {
            @Override
            public void accept(DataResponse<List<WalletHelpDto>> listDataResponse) throws Exception {
                dismissRunningDialog();
                // Appends to the list the adapter already holds. notifyDataSetChanged then rebinds
                // every row, since no item range is given.
                mDatas.addAll(listDataResponse.data);
                mAdapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Back closes the screen and returns to the previous one.
     */
    @OnClick(com.ralnoria.common.R.id.llback)
    public void click() {
        finish();
    }
}
