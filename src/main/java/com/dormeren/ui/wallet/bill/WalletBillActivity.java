/*
 * Shows a three-tab bill list for one account type, with tabs for all, income and expense whose
 * tab strip and pager follow each other both ways. The "type" intent extra picks the layout and is
 * handed to each WalletBillFragment page together with a tab code of "1", "2" or "3". A month
 * picker in the header relabels the header and posts a WalletBillReq for the chosen month on the
 * default EventBus for its subscribers. The raw screen position of each ACTION_DOWN is kept in a
 * public point.
 */
package com.dormeren.ui.wallet.bill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dormeren.adapter.MyPagerAdapter;
import com.dormeren.data.local.TabEntity;
import com.dormeren.data.request.wallet.WalletBillReq;
import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.util.DateTimeUtils;
import com.ralnoria.common.util.TimeChooseDialogUtil;
import com.ralnoria.common.util.TimeChooseListener;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 账户账单
 */
public class WalletBillActivity extends BaseActivity {

    /**
     * Starts as "epay" but getLayoutResID overwrites it with the intent extra, which may be null;
     * initTab passes the value to the pages only after that assignment.
     */
    String type = "epay";

    @BindView(R.id.tab)
    CommonTabLayout tab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.llContain)
    LinearLayout llContain;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;


    /**
     * Created on the first tap of the month row and reused for later taps.
     */
    private TimeChooseDialogUtil timeChooseDialogUtil;

    public static Intent newIntent(Context context, String type) {
        Intent intent = new Intent(context, WalletBillActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        // Reading the extra here, rather than in initView, is what sets type before the pages are
        // built.
        type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            // "2" gives the zfb layout, any other non-empty value such as "1" gives
            // activity_bill_delation, and null or "" falls through to the zfb layout below.
            if (type.equals("2")) {
                return R.layout.activity_bill_delation_zfb;
            } else {
                return R.layout.activity_bill_delation;
            }
        }
        return R.layout.activity_bill_delation_zfb;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "账单明细", ivBack);
        // Starts the header on the current month in the same pattern the picker later writes.
        tvRight.setText(DateTimeUtils.getNow("yyyy年MM月"));
        initTab();
    }

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private void initTab() {
        // Tab order must match the fragment order below, since both listeners map positions one to
        // one.
        mTabEntities.add(new TabEntity("全部", 0, 0));
        mTabEntities.add(new TabEntity("收入", 0, 0));
        mTabEntities.add(new TabEntity("支出", 0, 0));
        tab.setTabData(mTabEntities);

        List<BaseFragment> fragmentList = new ArrayList<>();
        // Page codes "1", "2" and "3" line up with the all, income and expense tabs.
        fragmentList.add(WalletBillFragment.newInstance("1", type));
        fragmentList.add(WalletBillFragment.newInstance("2", type));
        fragmentList.add(WalletBillFragment.newInstance("3", type));
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, null);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit of 5 is above the three pages, so the pager destroys none of them while swiping.
        viewPager.setOffscreenPageLimit(5);

        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Mirrors swipes back to the tab strip, so a tap and a swipe both leave tab and page on
        // the same index.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tab.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @OnClick({R.id.llback, R.id.laytime})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.llback:
                finish();
                break;
            case R.id.laytime:
                if (timeChooseDialogUtil == null) {
                    timeChooseDialogUtil = new TimeChooseDialogUtil(this);
                }
                // The same Date is formatted twice: "yyyy年MM月" for the label and "yyyy-MM" for the
                // query month.
                timeChooseDialogUtil.showDialog(new TimeChooseListener() {
                    @Override
                    public void getTime(Date date) {
                        tvRight.setText(getTime1(date, "yyyy年MM月"));
                        WalletBillReq req = new WalletBillReq();
                        req.setQueryMonth(getTime1(date, "yyyy-MM"));
                        // Marks the request with type "bill".
                        req.setType("bill");
                        EventBus.getDefault().post(req);
                    }

                    @Override
                    public void cancel() {
                        timeChooseDialogUtil.dissDialog();
                    }
                });
                break;
            default:
                break;
        }
    }

    public Point point = new Point();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is recorded, so moves and lifts leave point at where the touch
        // began.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取到手指处的X坐标
            point.x = (int) ev.getRawX();
            //获取到手指处的Y坐标
            point.y = (int) ev.getRawY();
        }
        // Always defers to the normal dispatch, so recording the point never consumes an event.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds a new SimpleDateFormat with the default locale on each call and formats the date with
     * the given pattern.
     */
    public String getTime1(Date date, String timeStar) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat(timeStar);
        return format.format(date);
    }

}
