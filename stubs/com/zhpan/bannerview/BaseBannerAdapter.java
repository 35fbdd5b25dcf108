// Stand-in for BannerViewPager's com.zhpan.bannerview.BaseBannerAdapter (not served by Maven
// Central): the pages of a BannerViewPager, one inflated getLayoutId() per item, filled by bindData.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    final List<T> mList = new ArrayList<>();
    BannerViewPager.OnPageClickListener pageClickListener;

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        BaseViewHolder<T> holder = new BaseViewHolder<>(view);
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (pageClickListener != null && position != RecyclerView.NO_POSITION) {
                pageClickListener.onPageClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        bindData(holder, mList.get(position), position, mList.size());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
