/*
 * Base RecyclerView adapter whose rows live in a list held by a Delegates property, where each
 * replacement of the list triggers notifyDataSetChanged on the main thread. The add helpers copy
 * the current list, change the copy and pass it to setData, which writes on the main thread either
 * directly or by posting. Binding goes through BaseViewHolder.bind, which gets the item, the
 * shared click listener and the position.
 */
package com.fenretix.sdk.wepay.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.function.Consumer1;
import com.fenretix.common.utils.property.Delegates;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Adapter基类，不使用DataBinding方案
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends BaseRecyclerViewAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The change callback runs notifyDataSetChanged through a main-thread Handler, so each new
     * list refreshes every row; the start value is an empty list, so getItemCount is 0 before
     * setData.
     */
    private final Delegates<List<T>> mCollectionDelegate = new Delegates<>(Collections.<T>emptyList(), (Consumer1<List<T>, List<T>>) (oldValue, newValue) -> AndroidX.runOnUiThread(new Handler(Looper.getMainLooper()), BaseRecyclerViewAdapter.this::notifyDataSetChanged));
    /**
     * Starts as a no-op so holders can invoke it before a listener is set.
     */
    private Consumer<T> mItemClickListener = data -> {};

    public void addItemToLast(T item){
        runOnMain(() -> {
            List<T> source = new ArrayList<>(getData());
            source.add(item);
            setData(source);
        });
    }

    public void addItemsToLast(List<T> items){
        runOnMain(() -> {
            List<T> source = new ArrayList<>(getData());
            source.addAll(items);
            setData(source);
        });
    }

    private void runOnMain(Runnable action){
        // Runs at once on the main thread; otherwise the action is posted, so right after the call
        // getData can still return the old list.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    public List<T> getData(){
        return mCollectionDelegate.getValue();
    }

    public Consumer<T> getItemClickListener() {
        return mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        try {
            holder.bind(getData().get(position), mItemClickListener, position);
        } catch (Exception e) {
            PLogUtil.w(String.format(Locale.CHINA, "Failed to bind item, error = %s", e.getMessage()));
        }
    }

    public void removeLastItem(){
        if(getData().size() > 0){
            List<T> source = new ArrayList<>(getData());
            source.remove(source.size() - 1);
            setData(source);
        }
    }

    public void setData(List<T> items){
        runOnMain(() -> mCollectionDelegate.setValue(items));
    }

    public void setItemClickListener(Consumer<T> onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    public static abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder{

        private final Context mContext;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            // Keeps the application context, which outlives any activity showing the list.
            mContext = itemView.getContext().getApplicationContext();
        }

        public abstract void bind(T item, Consumer<T> onClickListener, int position);

        public Context getContext() {
            return mContext;
        }
    }

}
