/*
 * Base for paged list screens. initView wires the back button, title, RecyclerView and
 * SwipeRefreshLayout, then refresh resets the page index and calls loadData, which disables swipe
 * and calls the subclass getData. The subclass reports back through doSuc with one page of items
 * and the total page count, or through doError. Pull-to-refresh and adapter load-more both go
 * through the same loadData path.
 */
package com.ralnoria.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralnoria.common.R;

import java.util.List;

/**
 * 列表的基类
 */
public abstract class BaseListActivity<T> extends BaseActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_list;
    }

    /**
     * 得到标题
     */
    public abstract String getNewTitle();

    /***
     * 得到adapter
     */
    public abstract BaseQuickAdapter getAdapter();

    /**
     * item点击事件
     */
    public abstract void itemClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * item子控件点击事件
     */
    public abstract void itemChildClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * 获取数据
     */
    public abstract void getData();

    ImageView ivBack;
    TextView tvTitle;
    protected RecyclerView rvList;
    protected BaseQuickAdapter mAdapter;
    protected SwipeRefreshLayout swipeLayout;
    /**
     * Zero-based index of the next page. doSuc advances it and refresh resets it to 0.
     */
    protected int mPageIndex = 0;

    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> finish());

        tvTitle = (TextView) findViewById(R.id.tv_title_name);
        tvTitle.setText(getNewTitle());

        rvList = (RecyclerView) findViewById(R.id.rv_list);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this::refresh);

        initRecyclerView(rvList);
        // Loads the first page as soon as the views are wired.
        this.refresh();
    }

    /**
     * 刷新
     */
    protected void refresh() {
        mPageIndex = 0;
        loadData();
    }

    /**
     * 是否分页加载
     */
    protected boolean isPage() {
        return true;
    }

    /**
     * 初始化recycleView
     */
    protected void initRecyclerView(RecyclerView recyclerView) {
        // setLayoutManager and the adapter setup use the rvList field, not the recyclerView
        // argument, so rvList must already be assigned.
        setLayoutManager();
        mAdapter = this.getAdapter();
        rvList.setAdapter(mAdapter);
        if (this.isPage()) {
            mAdapter.setOnLoadMoreListener(this::loadData, rvList);
            // Load-more is switched off when the first page does not fill the screen.
            mAdapter.disableLoadMoreIfNotFullPage();
        }
        mAdapter.setOnItemClickListener(this::itemClick);
        mAdapter.setOnItemChildClickListener(this::itemChildClick);
        mAdapter.setLoadMoreView(new LoadMoreView() {

            @Override
            public int getLayoutId() {
                return R.layout.my_quick_view_load_more;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.load_more_loading_view;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.load_more_load_fail_view;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.load_more_load_end_view;
            }
        });

    }

    /**
     * 设置layoutManager
     */
    protected void setLayoutManager() {
       LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(mLayoutManager);
    }

    /**
     * 获取数据
     */
    protected void loadData() {
        // Swipe is disabled while a request runs, so a pull cannot start a second load. doSuc or
        // doError turns it back on.
        this.swipeLayout.setEnabled(false);
        this.getData();
    }

    /***
     * 成功处理数据
     */
    public void doSuc(List<T> list, int pageCount) {
        this.swipeLayout.setRefreshing(false);
        this.swipeLayout.setEnabled(true);
        this.mAdapter.loadMoreComplete();
        // For example, with pageCount 3 the first success replaces the list and sets the index to
        // 1. The third success appends, sets the index to 3 (which reaches pageCount) and ends
        // load-more.
        if (mPageIndex == 0) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        mPageIndex++;
        if (mPageIndex >= pageCount) {
            // Passing false keeps the load-end footer visible.
            mAdapter.loadMoreEnd(false);
        }
    }

    protected void doError(Throwable e){
        this.swipeLayout.setEnabled(true);
        this.swipeLayout.setRefreshing(false);
        // mPageIndex is not advanced, so retrying load-more requests the same page again.
        this.mAdapter.loadMoreFail();
        this.defOnError(e);
    }

}
