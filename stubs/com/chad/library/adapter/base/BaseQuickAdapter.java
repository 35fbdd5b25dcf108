// Stand-in for BaseRecyclerViewAdapterHelper 2.x's com.chad.library.adapter.base.BaseQuickAdapter
// (not served by Maven Central): a RecyclerView.Adapter over one item layout and a data list that
// it shares with the caller, with item/child click listeners and a load-more row at the end of the
// list that asks the RequestLoadMoreListener for the next page when it comes into view.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int LOAD_MORE_VIEW_TYPE = 0x00000222;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    OnItemChildClickListener childClickListener;
    OnItemChildLongClickListener childLongClickListener;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private LoadMoreView loadMoreView = new DefaultLoadMoreView();
    private int loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
    private boolean loadMoreEndGone;
    private boolean onlyWhenFullPage;
    private RecyclerView recyclerView;

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Shows data (kept by reference; null means an empty list) and starts its paging afresh. */
    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnItemChildLongClickListener(@Nullable OnItemChildLongClickListener listener) {
        childLongClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        setOnLoadMoreListener(listener);
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
        notifyDataSetChanged();
    }

    /** The next page is asked for only once the list is taller than its RecyclerView. */
    public void disableLoadMoreIfNotFullPage() {
        onlyWhenFullPage = true;
    }

    /** The page asked for has arrived; the next one is asked for when the row shows again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT, false);
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages: the row says so, or is removed when gone is true. */
    public void loadMoreEnd(boolean gone) {
        setLoadMoreStatus(LoadMoreView.STATUS_END, gone);
    }

    /** The page failed: the row shows its fail view, and a tap on it asks again. */
    public void loadMoreFail() {
        setLoadMoreStatus(LoadMoreView.STATUS_FAIL, false);
    }

    /** No footer views are added through this adapter, so there is no footer layout. */
    @Nullable
    public LinearLayout getFooterLayout() {
        return null;
    }

    @Override
    public int getItemCount() {
        return mData.size() + loadMoreRowCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mData.size() ? LOAD_MORE_VIEW_TYPE : super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == LOAD_MORE_VIEW_TYPE) {
            K holder = (K) new BaseViewHolder(loadMoreView.createView(parent));
            holder.adapter = this;
            View fail = loadMoreView.failView(holder.itemView);
            if (fail != null) {
                fail.setOnClickListener(v -> {
                    if (loadMoreStatus == LoadMoreView.STATUS_FAIL) {
                        requestMore();
                    }
                });
            }
            return holder;
        }
        K holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getLayoutPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(this, v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getLayoutPosition();
            return itemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && itemLongClickListener.onItemLongClick(this, v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() != LOAD_MORE_VIEW_TYPE) {
            convert(holder, mData.get(position));
            return;
        }
        loadMoreView.show(holder.itemView, loadMoreStatus);
        if (loadMoreStatus == LoadMoreView.STATUS_DEFAULT) {
            // Asked after the layout pass, when it is known whether the list fills its view.
            holder.itemView.post(() -> {
                if (loadMoreStatus == LoadMoreView.STATUS_DEFAULT && loadMoreRowCount() == 1
                        && (!onlyWhenFullPage || fillsPage())) {
                    requestMore();
                }
            });
        }
    }

    private void requestMore() {
        setLoadMoreStatus(LoadMoreView.STATUS_LOADING, false);
        loadMoreListener.onLoadMoreRequested();
    }

    private boolean fillsPage() {
        return recyclerView != null && (recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1)
                || recyclerView.canScrollHorizontally(1) || recyclerView.canScrollHorizontally(-1));
    }

    private int loadMoreRowCount() {
        if (loadMoreListener == null || mData.isEmpty()) {
            return 0;
        }
        return loadMoreStatus == LoadMoreView.STATUS_END && loadMoreEndGone ? 0 : 1;
    }

    private void setLoadMoreStatus(int status, boolean endGone) {
        int rowsBefore = loadMoreRowCount();
        loadMoreStatus = status;
        loadMoreEndGone = endGone;
        int rowsAfter = loadMoreRowCount();
        if (rowsBefore == 1 && rowsAfter == 1) {
            notifyItemChanged(mData.size());
        } else if (rowsBefore == 1) {
            notifyItemRemoved(mData.size());
        } else if (rowsAfter == 1) {
            notifyItemInserted(mData.size());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** The row used until setLoadMoreView is called: three centred texts built in code. */
    private static final class DefaultLoadMoreView extends LoadMoreView {
        private final int loadingId = View.generateViewId();
        private final int failId = View.generateViewId();
        private final int endId = View.generateViewId();

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        protected int getLoadingViewId() {
            return loadingId;
        }

        @Override
        protected int getLoadFailViewId() {
            return failId;
        }

        @Override
        protected int getLoadEndViewId() {
            return endId;
        }

        @Override
        public View createView(ViewGroup parent) {
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(text(parent.getContext(), loadingId, "Loading…"));
            row.addView(text(parent.getContext(), failId, "Load failed, tap to retry"));
            row.addView(text(parent.getContext(), endId, "No more"));
            return row;
        }

        private static TextView text(Context context, int id, String value) {
            TextView view = new TextView(context);
            view.setId(id);
            view.setText(value);
            view.setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }
    }
}
