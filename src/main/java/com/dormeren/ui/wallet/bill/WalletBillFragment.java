/*
 * Shows a paged list of wallet transaction records for one month and opens a detail screen when a
 * row is tapped. The "type" argument becomes a direction filter through getDirction, and "type2"
 * (payWay) picks the data source: "2" calls AliPayBiz.getZdPageList and any other value calls
 * WalletBiz.getBillList. initView loads page 1 for the current month. The adapter's load-more
 * callback raises pageIndex and loads the next page. A WalletBillReq event with type "bill" resets
 * to page 1 for a new month. mDatas is the list both loadData and the click handler work on, and
 * pageIndex and time carry paging and month state between requests.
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
import com.dormeren.adapter.WalletDelationAdapter;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.biz.WalletBiz;
import com.dormeren.data.request.wallet.WalletBillReq;
import com.dormeren.data.wallet.WalletDelationDto;
import com.ralnoria.common.util.DateTimeUtils;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletBillFragment extends BaseFragment {
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private WalletDelationAdapter adapter;
    private String mType;
    /**
     * Holds every row loaded so far for the current month and direction; a page 1 result replaces
     * its contents, and later pages are appended.
     */
    private List<WalletDelationDto.records> mDatas = new ArrayList<>();
    /**
     * 1-based page number sent with each request; the load-more listener increments it and resh
     * sets it back to 1.
     */
    private int pageIndex = 1;

    /**
     * Also decides which trade-type names the click handler expects: plain names such as RECHARGE
     * when "2", WEBOX_ prefixed names otherwise.
     */
    private String payWay;
    /**
     * Month last received through resh; it stays null until then, so loadData falls back to the
     * current month.
     */
    private String time;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_wallet_bill;
    }

    /**
     * initView reads type into mType and type2 into payWay, and both are later compared with
     * equals on the value itself, so callers pass non-null strings.
     */
    public static WalletBillFragment newInstance(String type, String type2) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("type2", type2);
        WalletBillFragment fragment = new WalletBillFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        mType = getArguments().getString("type");
        payWay = getArguments().getString("type2");
        super.initView(view);
        // resh below only runs when WalletBillReq events are delivered over the event bus, and
        // this call passes that choice to the base class.
        setNeedOnBus(true);
        initView();
        initRv();
        // time is still null here, so the first request queries the current month.
        loadData(time);
    }

    private void initRv() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(manager);
        // loadData clears and fills mDatas in place and then calls notifyDataSetChanged, so this
        // list must stay the one given to the adapter.
        adapter = new WalletDelationAdapter(mDatas);
        adapter.setPayWay(payWay);
        rvList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.e("msg", "开始加载");
                // Incremented before the request so loadData asks for the next page; because
                // pageIndex is now above 1, the result is appended instead of replacing the list.
                pageIndex++;
                loadData(time);
            }
        });

        // Chooses a detail screen from the row's trade type. Some types are matched exactly and
        // others by substring, so for payWay "2" any type containing WITHDRAW or RED_PACKET
        // matches. A row whose type matches no branch ignores the tap.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (payWay.equals("2")) {
                if (mDatas.get(position).getTradeType().equals("RECHARGE")) {
                    ActivityUtils.startActivity(WalletBillDelationActivity.newIntent(getActivity(), mDatas.get(position).getTradeRecordId(), payWay));
                } else if (mDatas.get(position).getTradeType().contains("WITHDRAW")) {
                    ActivityUtils.startActivity(WithdrawalDelationActivity.newIntent(getActivity(), mDatas.get(position).getTradeRecordId(), payWay));
                } else if (mDatas.get(position).getTradeType().equals("TRANSFER")
                        || mDatas.get(position).getTradeType().equals("TRANSFER_REFUND")) {
                    // The transfer screen receives the row's direction and trade type instead of
                    // payWay.
                    ActivityUtils.startActivity(TrantBillDelationActivity.newIntent(getActivity(), mDatas.get(position).getTradeRecordId(), mDatas.get(position).getDirection(), mDatas.get(position).getTradeType()));
                } else if (mDatas.get(position).getTradeType().contains("RED_PACKET")) {
                    ActivityUtils.startActivity(RedBillDelationActivity.newIntent(getActivity(), mDatas.get(position).getTradeRecordId(), payWay));
                }

            } else {
                // Non-"2" sources use WEBOX_ prefixed types. The withholding and transfer screens
                // receive getRequestId, while recharge and red-packet screens receive
                // getTradeRecordId.
                if (mDatas.get(position).getTradeType().equals("WEBOX_RECHARGE")) {
                    ActivityUtils.startActivity(WalletBillDelationActivity.newIntent(getActivity(), mDatas.get(position).getTradeRecordId(), payWay));
                } else if (mDatas.get(position).getTradeType().equals("WEBOX_WITHHOLDING")) {

                    ActivityUtils.startActivity(WithdrawalDelationActivity.newIntent(getActivity(), mDatas.get(position).getRequestId(), payWay));


                } else if (mDatas.get(position).getTradeType().equals("WEBOX_TRANSFER")
                        || mDatas.get(position).getTradeType().equals("WEBOX_TRANSFER_REFUND")) {
                    ActivityUtils.startActivity(TrantBillDelationActivity.newIntent(getActivity(), mDatas.get(position).getRequestId(),
                            mDatas.get(position).getDirection(), mDatas.get(position).getTradeType()));
                } else if (mDatas.get(position).getTradeType().equals("WEBOX_REDPACKET_ONE_TO_ONE")) {
                    ActivityUtils.startActivity(RedBillDelationActivity.newIntent(getActivity(), mDatas.get(position).getTradeRecordId(), payWay));
                } else if (mDatas.get(position).getSummary().contains("红包")) {
                    // Fallback for rows of any other type whose summary text mentions a red
                    // packet; it opens the same red-packet screen.
                    ActivityUtils.startActivity(RedBillDelationActivity.newIntent(getActivity(), mDatas.get(position).getTradeRecordId(), payWay));
                }
            }
        });

    }


    /**
     * Sends pageIndex, the month (the current month as yyyy-MM when queryMonth is null or empty),
     * the getDirction filter and an empty last argument. It then merges the returned page into
     * mDatas and updates the adapter's load-more state and the empty view.
     */
    private void loadData(String queryMonth) {
        showRunningDialog();
        if (payWay.equals("2")) {
            startTask(AliPayBiz.getInstance().getZdPageList(pageIndex, TextUtils.isEmpty(queryMonth) ? DateTimeUtils.getNow("yyyy-MM") : queryMonth, getDirction(), ""), response -> {
                dismissRunningDialog();
                // The AliPayBiz response exposes its rows through getList, while the WalletBiz
                // branch below uses getRecords.
                List<WalletDelationDto.records> newlist = response.data.getList();
                // Page 1 means a first load or a refresh from resh, so older rows, possibly from
                // another month, are dropped first.
                if (pageIndex == 1) {
                    mDatas.clear();
                }
                if (newlist != null) {
                    mDatas.addAll(newlist);
                }
                // The load-more listener advances the page index
                if (newlist != null && newlist.size() > 0 && newlist.size() >= 20) {
                    // A full page signals that more may follow. For example, 20 rows call
                    // loadMoreComplete so scrolling can request page 2, while 7 rows, 0 rows or
                    // null call loadMoreEnd and stop further requests.
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                // The empty view is only decided on page 1, so an empty later page leaves the rows
                // already shown.
                if (pageIndex == 1) {
                    if (newlist != null && newlist.size() > 0) {
                        layoutEmpty.setVisibility(View.GONE);
                    } else {
                        layoutEmpty.setVisibility(View.VISIBLE);
                    }
                }
                // Runs after every change to mDatas so the RecyclerView redraws from the updated
                // list.
                adapter.notifyDataSetChanged();
            });

        } else {
            startTask(WalletBiz.getInstance().getBillList(pageIndex, TextUtils.isEmpty(queryMonth) ? DateTimeUtils.getNow("yyyy-MM") : queryMonth, getDirction(), ""), response -> {
                dismissRunningDialog();
                WalletDelationDto result = response.data;
                // Same merge steps as the AliPayBiz branch above, applied to the WalletBiz
                // response shape.
                List<WalletDelationDto.records> newlist = result.getRecords();
                if (pageIndex == 1) {
                    mDatas.clear();
                }
                if (newlist != null) {
                    mDatas.addAll(newlist);
                }
                // The load-more listener advances the page index
                if (newlist != null && newlist.size() > 0 && newlist.size() >= 20) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                if (pageIndex == 1) {
                    if (newlist != null && newlist.size() > 0) {
                        layoutEmpty.setVisibility(View.GONE);
                    } else {
                        layoutEmpty.setVisibility(View.VISIBLE);
                    }
                }
                adapter.notifyDataSetChanged();
            });
        }
    }

    private void initView() {

    }


    /**
     * Ignores null events and any type other than "bill". For a match it restarts at page 1 for
     * the requested month.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resh(WalletBillReq req) {
        if (req != null && !TextUtils.isEmpty(req.getType()) && req.getType().equals("bill")) {
            pageIndex = 1;
            // Stored so that later load-more pages keep querying this month instead of the current
            // one.
            time = req.getQueryMonth();
            loadData(req.getQueryMonth());
        }
    }

    /**
     * Maps mType to the direction parameter: "2" gives INCREASE, "3" gives DECREASE, and any other
     * value gives an empty string.
     */
    public String getDirction() {
        String dir = "";
        if (mType.equals("2")) {
            dir = "INCREASE";
        } else if (mType.equals("3")) {
            dir = "DECREASE";
        }
        return dir;
    }
}
