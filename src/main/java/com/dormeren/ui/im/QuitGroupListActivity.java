/*
 * Hosts two QuitGroupFragment pages for one group id in a ViewPager, with two tab layouts above
 * it. The first page loads with type 1 and the second with type 2. setTab restyles the tabs so the
 * selected one stands out. It runs on start, from the page-change listener when the user swipes,
 * and from tab clicks, which also move the pager, so the tabs and the page stay in step.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dormeren.adapter.MyPagerAdapter;
import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

public class QuitGroupListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    @BindView(R.id.tvmyself)
    TextView tvMySelf;
    @BindView(R.id.tvother)
    TextView tvOther;
    @BindView(R.id.layquitmyself)
    LinearLayout layQuitMySelf;
    @BindView(R.id.layquitmyother)
    LinearLayout layQuitOther;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;

    /**
     * Group id from the "id" extra; the same value is handed to both fragments.
     */
    private String mGroupId;

    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, QuitGroupListActivity.class);
        intent.putExtra("id", id);
        return intent;
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_quit_group;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "退群成员列表", ivBack);

        mGroupId = getIntent().getStringExtra("id");
        // The page-change listener is registered only after setCurrentItem(0), so the initial tab
        // style must be applied directly here.
        setTab(0);

        List<BaseFragment> fragments = new ArrayList<>();
        // Page order fixes the mapping: index 0 uses type 1 and index 1 uses type 2, matching the
        // tab positions setTab expects.
        fragments.add(QuitGroupFragment.newInstance(mGroupId, 1));
        fragments.add(QuitGroupFragment.newInstance(mGroupId, 2));

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step when the user swipes between pages.
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @OnClick({R.id.layquitmyother, R.id.layquitmyself, com.ralnoria.common.R.id.llback})
    public void click(View view) {
        switch (view.getId()) {
            case com.ralnoria.common.R.id.llback:
                finish();
                break;
            case R.id.layquitmyself:
                setTab(0);
                // setCurrentItem fires onPageSelected when the page actually changes, so setTab
                // can run twice for one tap; both calls apply the same style.
                viewPager.setCurrentItem(0);
                break;
            case R.id.layquitmyother:
                setTab(1);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Position 0 highlights the first tab, and any other value highlights the second. The selected
     * tab gets the rounded background drawable, the selected colour and bold text. The other tab
     * loses its background and returns to the normal colour and weight.
     */
    private void setTab(int position) {
        if (position == 0) {
            layQuitMySelf.setBackground(getResources().getDrawable(com.ralnoria.common.R.drawable.shape_quit_group_small));
            layQuitOther.setBackground(null);

            tvMySelf.setTextColor(Color.parseColor("#0689FF"));
            tvMySelf.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            tvOther.setTextColor(Color.parseColor("#666666"));
            tvOther.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            layQuitMySelf.setBackground(null);
            layQuitOther.setBackground(getResources().getDrawable(com.ralnoria.common.R.drawable.shape_quit_group_small));

            tvOther.setTextColor(Color.parseColor("#0689FF"));
            tvOther.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


            tvMySelf.setTextColor(Color.parseColor("#666666"));
            tvMySelf.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

}
