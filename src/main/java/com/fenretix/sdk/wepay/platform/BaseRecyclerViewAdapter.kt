/*
 * Holds the rows in one observable list, so each assignment to collection refreshes the whole
 * RecyclerView, including the copy-and-replace done by the add and remove helpers. Binding hands
 * each subclass holder its item, the shared click callback and its position.
 */
package com.fenretix.sdk.wepay.platform

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates

abstract class BaseRecyclerViewAdapter<T, VH : BaseRecyclerViewAdapter.BaseViewHolder<T>>(
    ) :
    RecyclerView.Adapter<VH>() {
    var collection: List<T> by Delegates.observable(listOf()) { _, _, _ ->
        notifyDataSetChanged()
    }
    var itemClickListener: (T) -> Unit = { }

    fun addItemToLast(item: T) {
        // Builds a fresh list and assigns it, because only reassignment fires the observer and
        // redraws.
        collection = ArrayList<T>().let {
            it.addAll(collection)
            it.add(item)
            it
        }
    }

    fun addItemsToLast(items: List<T>) {
        collection = ArrayList<T>().let {
            it.addAll(collection)
            it.addAll(items)
            it
        }
    }

    override fun getItemCount(): Int {
        return collection.size
    }

    override fun onBindViewHolder(viewHolder: VH, position: Int) {
        viewHolder.bind(collection[position], itemClickListener, position)
    }

    fun removeLastItem() {
        collection = ArrayList<T>().let { dest ->
            dest.addAll(collection)
            // The list must not be empty, because lastIndex is then -1 and removeAt throws.
            dest.removeAt(dest.lastIndex)
            dest
        }
    }

    abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context

        init {
            context = itemView.context.applicationContext
        }

        open fun bind(item: T, itemClickListener: (T) -> Unit, position: Int = 0) {
        }
    }
}
