/*
 * Shows a group's QR screen as two swipeable pages under a tab strip. newIntent carries the group
 * id in the "id" extra, and initView reads it back before building the tabs and pages, so each
 * page fragment receives that id. Listeners keep the tab strip and the ViewPager in step in both
 * directions, and both back controls close the activity.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dormeren.adapter.MyPagerAdapter;
import com.dormeren.data.local.TabEntity;
import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

public class MyGroupQrActivity extends BaseActivity {
	
	@BindView(R.id.tab)
	CommonTabLayout tab;
	@BindView(R.id.view_pager)
	ViewPager viewPager;
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
	private String mGroupId;
	
	/**
	 * Callers should start the activity with this intent so the extra uses the same "id" key that
	 * initView reads.
	 */
	public static Intent newIntent(Context context, String groupId) {
		
		Intent intent = new Intent(context, MyGroupQrActivity.class);
		
		intent.putExtra("id", groupId);
		
		return intent;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		// Read before initTab runs because both fragments are created with this id; if the extra
		// is missing it stays null and null is passed on.
		mGroupId = getIntent().getStringExtra("id");
		super.initView(savedInstanceState);
		initTab();
	}
	
	@OnClick({R.id.iv_back, com.ralnoria.common.R.id.tv_back})
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.iv_back || id == com.ralnoria.common.R.id.tv_back) {
			finish();
		}
	}
	
	/**
	 * Titles and fragments share the same order, so tab 0 shows the MyGroupQrFragment page and tab
	 * 1 the MyGroupQrFragment2 page; adding a tab means adding a fragment at the same index. Uses
	 * tab and viewPager, so both must already be bound when this runs.
	 */
	private void initTab() {
		mTabEntities.add(new TabEntity("群二维码", 0, 0));
		mTabEntities.add(new TabEntity("群链接", 0, 0));
		tab.setTabData(mTabEntities);
		List<BaseFragment> list = new ArrayList<>();
		list.add(MyGroupQrFragment.newInstance(mGroupId));
		list.add(MyGroupQrFragment2.newInstance(mGroupId));
		MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), list, null);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		tab.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				
				viewPager.setCurrentItem(position);
				
			}
			
			@Override
			public void onTabReselect(int position) {
				
				
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
			}
			
			@Override
 			public void onPageSelected(int position) {
				// Mirrors swipes back onto the tab strip, the reverse of onTabSelect above, so
				// both widgets show the same position.
				tab.setCurrentTab(position);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		});
	}
	
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_my_group_qr;
	}
}
