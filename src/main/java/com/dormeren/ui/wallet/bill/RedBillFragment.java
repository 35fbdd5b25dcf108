/*
 * Shows one direction of red-packet bill history for a chosen month as a paged list. The arguments
 * pick the direction ("type", mapped by getDirction) and the payment channel ("type2"). Channel
 * "2" uses the Alipay service, list and adapter, and any other value uses the wallet ones. Each
 * load asks for page pageIndex of the month in time, or of the current yyyy-MM month while time is
 * empty, appends the rows, and moves to the next page after a full page of 20. A WalletBillReq
 * event of type "redpack" resets to page 1 with a new month, so the next response replaces the
 * list.
 */
package com.dormeren.ui.wallet.bill;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.dormeren.adapter.RedPackDelationAdapter;
import com.dormeren.adapter.RedPackDelationAlipayAdapter;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.biz.WalletBiz;
import com.dormeren.data.request.wallet.WalletBillReq;
import com.dormeren.data.wallet.WalletAlipayRedpackDto;
import com.dormeren.data.wallet.WalletRedpackDto;
import com.ralnoria.common.util.DateTimeUtils;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedBillFragment extends BaseFragment {

    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private RedPackDelationAdapter adapter;
    /**
     * Direction argument read in initView; getDirction maps it to the direction filter sent with
     * every load.
     */
    private String mType;
    /**
     * Channel argument; initView, initRv and resh all call equals on it, so it must be set before
     * any of them runs.
     */
    private String payWay;
    private List<WalletRedpackDto.records> mDatas = new ArrayList<>();
    private List<WalletAlipayRedpackDto.list> mDatasAlipay = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it rises only after a full page and goes back to 1 on a
     * month change.
     */
    private int pageIndex = 1;
    /**
     * Month filter in yyyy-MM form as sent by the activity; it stays null until the first event,
     * and loads use the current month meanwhile.
     */
    private String time;
    private RedPackDelationAlipayAdapter alipayAdapter;

    /**
     * The activity passes "1" for the received tab and "3" for the sent tab, with its channel as
     * type2.
     */
    public static RedBillFragment newInstance(String type, String type2) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("type2", type2);
        RedBillFragment recordFragement = new RedBillFragment();
        recordFragement.setArguments(bundle);
        return recordFragement;
    }

    @Override
    protected int getLayoutResID() {
        // payWay is set only here, so initView and initRv depend on this having run first; the bar
        // colours follow the channel, Alipay colour for "2" and the red-packet colour otherwise.
        payWay=getArguments().getString("type2");
        if (payWay.equals("2")){
            ImmersionBar.with(this).navigationBarColor(com.ralnoria.common.R.color.alipay_wallet)
                    .statusBarColor(com.ralnoria.common.R.color.alipay_wallet)
                    .navigationBarColor(com.ralnoria.common.R.color.alipay_wallet)
                    .statusBarDarkFont(false).keyboardEnable(true).init();
        }else {
            ImmersionBar.with(this).navigationBarColor(com.ralnoria.common.R.color.redpack)
                    .statusBarColor(com.ralnoria.common.R.color.redpack)
                    .navigationBarColor(com.ralnoria.common.R.color.redpack)
                    .statusBarDarkFont(false).keyboardEnable(true).init();
        }
        return R.layout.fragment_wallet_bill;
    }

    @Override
    protected void initView(View view) {
        mType = getArguments().getString("type");
        super.initView(view);
        setNeedOnBus(true);
        initView();
        initRv();
        // The first load asks for page 1 of the current month, since time is still unset.
        if (payWay.equals("2")){
            loadDataAliPay();
        }else {
            loadData();
        }
    }

    /**
     * Only the adapter for the current channel is built and the other adapter field stays null,
     * which is why each load method touches only its own adapter.
     */
    private void initRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(linearLayoutManager);

        if (payWay.equals("2")){
            alipayAdapter = new RedPackDelationAlipayAdapter(mDatasAlipay);
            rvList.setAdapter(alipayAdapter);
            // A row click opens the detail screen with that row's trade record id and the channel.
            alipayAdapter.setOnItemClickListener((adapter, view, position) -> {
                ActivityUtils.startActivity(RedBillDelationActivity.newIntent(getActivity(), mDatasAlipay.get(position).getTradeRecordId(),payWay));
            });

            // Fires when the user reaches the end of the list while loading more is still allowed;
            // loadMoreEnd in the load methods stops further calls.
            alipayAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    Log.e("msg", "开始加载");
                    // pageIndex was already advanced after the previous full page
                    if (payWay.equals("2")){
                        loadDataAliPay();
                    }else {
                        loadData();
                    }
                }
            });
        }else {
            adapter = new RedPackDelationAdapter(mDatas);
            rvList.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter, view, position) -> {
                ActivityUtils.startActivity(RedBillDelationActivity.newIntent(getActivity(), mDatas.get(position).getTradeRecordId(),payWay));
            });

            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    Log.e("msg", "开始加载");
                    // pageIndex was already advanced after the previous full page
                    if (payWay.equals("2")){
                        loadDataAliPay();
                    }else {
                        loadData();
                    }
                }
            });
        }
    }

    private void loadData() {
        showRunningDialog();
        // The direction comes from getDirction and the month defaults to the current one; the last
        // empty argument is passed through unchanged.
        startTask(WalletBiz.getInstance().getRedPageList(pageIndex, TextUtils.isEmpty(time) ? DateTimeUtils.getNow("yyyy-MM") : time, getDirction(), ""), response -> {
            dismissRunningDialog();
            List<WalletRedpackDto.records> datas = response.data.getRecords();
            // firstPage is captured before pageIndex may be incremented below, so the empty-view
            // check still knows this was page 1.
            boolean firstPage = pageIndex == 1;
            // Page 1 replaces the list, which also drops the previous month's rows after a month
            // change.
            if (pageIndex==1){
                mDatas.clear();
            }
            if (datas != null) {
                mDatas.addAll(datas);
            }
            // A page of 20 or more rows means more may follow, so the next page number is kept;
            // e.g. 20 rows on page 1 sets pageIndex to 2, while 7 rows ends paging and pageIndex
            // stays 1.
            if (datas != null && datas.size()>0&&datas.size()>=20) {
                adapter.loadMoreComplete();
                pageIndex++;
            } else {
                adapter.loadMoreEnd();
            }
            // Only the first page decides the empty view.
            if (firstPage) {
                if (datas != null && datas.size() > 0) {
                    layoutEmpty.setVisibility(View.GONE);
                } else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }
            // The whole list is refreshed because rows may have been cleared as well as appended.
            adapter.notifyDataSetChanged();
        });
    }

    private void loadDataAliPay() {
        showRunningDialog();
        // Same flow as loadData, run against the Alipay service, list and adapter.
        startTask(AliPayBiz.getInstance().getRedPageList(pageIndex, TextUtils.isEmpty(time) ? DateTimeUtils.getNow("yyyy-MM") : time, getDirction(), ""), response -> {
            dismissRunningDialog();
            List<WalletAlipayRedpackDto.list> datas = response.data.getRecords();
            boolean firstPage = pageIndex == 1;
            if (pageIndex==1){
                mDatasAlipay.clear();
            }
            if (datas != null) {
                mDatasAlipay.addAll(datas);
            }
            if (datas != null && datas.size()>0&&datas.size()>=20) {
                alipayAdapter.loadMoreComplete();
                pageIndex++;
            } else {
                alipayAdapter.loadMoreEnd();
            }
            if (firstPage) {
                if (datas != null && datas.size() > 0) {
                    layoutEmpty.setVisibility(View.GONE);
                } else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }
            alipayAdapter.notifyDataSetChanged();
        });
    }

    private void initView() {

    }

    /**
     * Only events typed "redpack" act, and a null event or an empty type is ignored. Resetting
     * pageIndex before the load makes the response clear the list, so rows from the old month do
     * not mix with the new ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resh(WalletBillReq req) {
        if (req == null || TextUtils.isEmpty(req.getType())) {
            return;
        }
        if (req.getType().equals("redpack")) {
            pageIndex = 1;
            time = req.getQueryMonth();
            if (payWay.equals("2")){
                loadDataAliPay();
            }else {
                loadData();
            }
        }
    }

    /**
     * "1" maps to INCREASE, "2" or "3" to DECREASE, and any other value to an empty string.
     */
    public String getDirction() {
        String type = "";
        if (mType.equals("1")) {
            type = "INCREASE";
        } else if (mType.equals("2") || mType.equals("3")) {
            type = "DECREASE";
        }
        return type;
    }

}
