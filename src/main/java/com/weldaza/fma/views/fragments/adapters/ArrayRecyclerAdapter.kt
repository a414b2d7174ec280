/*
 * A base RecyclerView adapter over a list that shows a single empty-state row when the list is
 * empty. With items, it reports view type 0 by default and leaves layout, holder creation and
 * binding to subclasses. With none, it reports one row of type EMPTY, inflates emptyLayoutRes and
 * fills emptyTextViewRes with getEmptyMessage.
 */
package com.weldaza.fma.views.fragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

abstract class ArrayRecyclerAdapter<T>(
    protected val context: Context,
    @LayoutRes private val emptyLayoutRes: Int,
    @IdRes private val emptyTextViewRes: Int,
    private val objects: List<T>,
    var onItemClickListener: OnItemClickListener<T>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface OnItemClickListener<T> {
        fun onItemClick(item: T)
    }

    /**
     * Defaults to the empty layout, so subclasses that show real rows must override it.
     */
    @LayoutRes
    open fun getViewLayoutRes(viewType: Int): Int = emptyLayoutRes

    abstract fun onBindItem(position: Int, viewHolder: RecyclerView.ViewHolder, viewType: Int)

    abstract fun createViewHolder(viewType: Int, itemView: View): RecyclerView.ViewHolder

    open fun getEmptyMessage(): CharSequence = ""

    open fun adjustItemHeight(position: Int, holder: RecyclerView.ViewHolder) = Unit

    /**
     * Returns null for out-of-range positions, including the empty-state row.
     */
    fun getItem(position: Int): T? = objects.getOrNull(position)

    fun isPositionValid(position: Int) = position in objects.indices

    /**
     * For example, an empty list gives a count of 1 and type EMPTY at position 0, while three
     * items give a count of 3, each of type 0.
     */
    override fun getItemCount() = if (objects.isEmpty()) 1 else objects.size

    override fun getItemViewType(position: Int) = if (objects.isEmpty()) EMPTY else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == EMPTY) emptyLayoutRes else getViewLayoutRes(viewType)
        val view = LayoutInflater.from(context).inflate(layout, parent, false)
        return if (viewType == EMPTY) ItemViewHolder(view) else createViewHolder(viewType, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == EMPTY) {
            // The empty layout must contain emptyTextViewRes, or the !! throws.
            holder.itemView.findViewById<TextView>(emptyTextViewRes)!!.text = getEmptyMessage()
            return
        }
        // Height is adjusted before binding, so onBindItem sees the holder already sized.
        adjustItemHeight(position, holder)
        onBindItem(position, holder, viewType)
    }

    private companion object {
        const val EMPTY = -1
    }
}
