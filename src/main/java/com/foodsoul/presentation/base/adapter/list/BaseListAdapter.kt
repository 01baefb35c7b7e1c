/*
 * Lets subclasses create and bind holders through onCreateHolder and onBindHolder, with one view
 * type unless getItemType is overridden.
 */
package com.foodsoul.presentation.base.adapter.list

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * Assigning a new list redraws every row; changing the old list in place redraws nothing.
     */
    var items: List<T> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Throws IndexOutOfBoundsException for a position outside items.
     */
    fun getItem(position: Int) = items[position]

    open fun getItemType(position: Int) = 0

    abstract fun onBindHolder(holder: VH, position: Int)

    abstract fun onCreateHolder(parent: ViewGroup, viewType: Int): VH

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = getItemType(position)

    override fun onBindViewHolder(holder: VH, position: Int) = onBindHolder(holder, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = onCreateHolder(parent, viewType)
}
