/*
 * Binds MyGroupQrActivity's tab strip and pager from a root view and attaches debouncing click
 * listeners to both back controls, forwarding taps to the activity's onClick(View). unbind()
 * clears the two fields, detaches the listeners and throws if called a second time.
 */
package com.dormeren.ui.im;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.melsavik.goodluck.R;

public class MyGroupQrActivity_ViewBinding implements Unbinder {
	private MyGroupQrActivity target;
	
	private View viewIvBack;
	
	private View viewTvBack;
	
	/**
	 * Searches from the window's decor view, so the content layout must already be set or the
	 * required lookups throw IllegalStateException.
	 */
	public MyGroupQrActivity_ViewBinding(MyGroupQrActivity target) {
		this(target, target.getWindow()
									   .getDecorView());
	}
	
	public MyGroupQrActivity_ViewBinding(final MyGroupQrActivity target, View source
	) {
		this.target = target;
		
		target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", CommonTabLayout.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
		View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
		viewIvBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, com.ralnoria.common.R.id.tv_back, "method 'onClick'");
		viewTvBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
	}
	
	@Override
	public void unbind() {
		MyGroupQrActivity target = this.target;
		if(target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.tab = null;
		target.viewPager = null;
		
		// Detaching the listeners removes each view's link to the listener that captured target,
		// so the activity is not kept reachable through these views.
		viewIvBack.setOnClickListener(null);
		viewIvBack = null;
		viewTvBack.setOnClickListener(null);
		viewTvBack = null;
	}
}
