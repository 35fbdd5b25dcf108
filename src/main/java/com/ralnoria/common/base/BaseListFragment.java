/*
 * Implements a paged list screen on top of BaseQuickAdapter. initView wires pull-to-refresh and
 * the adapter, then starts the first load through refresh. refresh resets mPageIndex to 0 and
 * calls loadData, which disables the swipe gesture and asks the subclass's getData to fetch the
 * page. getData must finish by calling doSuc or doError. Those calls re-enable the swipe and
 * settle the load-more state. doSuc also advances mPageIndex, the state shared by every step.
 */
package com.ralnoria.common.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralnoria.common.R;

import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment {

    /**
     * Zero-based index of the next page to request; getData reads it through getPageIndex, and
     * only refresh and doSuc change it.
     */
    protected int mPageIndex = 0;
    protected RecyclerView rvList;
    SwipeRefreshLayout swipeLayout;
    protected BaseQuickAdapter mAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_list;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    protected void initView(View view) {
        rvList = view.findViewById(R.id.rv_list);
        swipeLayout = view.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this::refresh);
        initRecyclerView(rvList);
        // Must run after initRecyclerView, because doSuc and doError use mAdapter.
        refresh();
    }

    protected void initRecyclerView(RecyclerView recyclerView) {
        // setLayoutManager uses the rvList field rather than the parameter, so rvList must be
        // assigned first.
        setLayoutManager();
        mAdapter = getAdapter();
        rvList.setAdapter(mAdapter);

        //加载更多
        mAdapter.setOnLoadMoreListener(() -> {
            loadData();
        }, rvList);
        mAdapter.disableLoadMoreIfNotFullPage();

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            itemClick(adapter, view, position);
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            itemChildClick(adapter, view, position);
        });

        //设置加载更多样式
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

    protected void setLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(manager);
    }

    protected void loadData() {
        // Stops a pull-to-refresh from starting while a request is running; doSuc and doError turn
        // it back on.
        swipeLayout.setEnabled(false);
        getData();
    }

    public void refresh() {
        mPageIndex = 0;
        loadData();
    }

    public void doSuc(List<T> list, int totalPageCount) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(true);
        mAdapter.loadMoreComplete();
        // Page 0 replaces the list and later pages append; for example, with totalPageCount 3 the
        // third success moves mPageIndex from 2 to 3, and 3 >= 3 ends load-more.
        if (mPageIndex == 0) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }

        //分页结束了
        mPageIndex++;
        if (mPageIndex >= totalPageCount) {
            mAdapter.loadMoreEnd(false);
        }
    }

    protected void doError(Throwable e) {
        swipeLayout.setEnabled(true);
        swipeLayout.setRefreshing(false);
        // mPageIndex is left unchanged, so the next load-more attempt asks for the same page
        // again.
        mAdapter.loadMoreFail();
        defOnError(e);
    }

    public abstract void itemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void itemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void getData();

    public abstract BaseQuickAdapter getAdapter();


}
