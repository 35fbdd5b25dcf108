// Stand-in for BannerViewPager 3.x's com.zhpan.bannerview.BannerViewPager (not served by Maven
// Central): a horizontal pager of banner pages (a ViewPager2 inside) that turns to the next page by
// itself every few seconds, wrapping at the end, while its lifecycle is resumed.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout implements LifecycleEventObserver {

    private static final long INTERVAL_MS = 3000;

    private final ViewPager2 pager;
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener pageClickListener;
    private boolean resumed = true;
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Turning pauses while the lifecycle is paused and stops when it is destroyed. */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        resumed = false;
        lifecycle.addObserver(this);
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        return this;
    }

    /** Puts the adapter in the pager; pages come with refreshData. */
    public void create() {
        adapter.pageClickListener = pageClickListener;
        pager.setAdapter(adapter);
        restartTurning();
    }

    public List<T> getData() {
        return adapter.mList;
    }

    public void refreshData(List<T> list) {
        adapter.mList.clear();
        if (list != null) {
            adapter.mList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        restartTurning();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            resumed = true;
            restartTurning();
        } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
            resumed = false;
            removeCallbacks(turnPage);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private void restartTurning() {
        removeCallbacks(turnPage);
        if (resumed) {
            postDelayed(turnPage, INTERVAL_MS);
        }
    }

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }
}
