// Stand-in for BaseRecyclerViewAdapterHelper 3 BaseQuickAdapter: list adapter with one item layout and an item click listener.
package com.chad.library.adapter.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.b.d_2
import com.chad.library.adapter.base.d.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseQuickAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {
    var data: MutableList<T> = data ?: ArrayList()
        private set
    private var listener: d_2? = null

    protected abstract fun convert(holder: VH, item: T)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = (BaseViewHolder(parent.getItemView(layoutResId)) as VH).apply {
        itemView.setOnClickListener { listener?.a(this@BaseQuickAdapter, it, bindingAdapterPosition) }
    }

    override fun onBindViewHolder(holder: VH, position: Int) = convert(holder, getItem(position))

    override fun getItemCount() = data.size

    open fun getItem(position: Int) = data[position]

    fun Q(list: Collection<T>?) {
        data = ArrayList(list ?: emptyList())
        notifyDataSetChanged()
    }

    fun P(list: MutableList<T>?) {
        data = list ?: ArrayList()
        notifyDataSetChanged()
    }

    fun U(listener: d_2?) {
        this.listener = listener
    }

    fun N(index: Int, item: T) {
        data[index] = item
        notifyItemChanged(index)
    }
}
