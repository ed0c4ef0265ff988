// Stand-in for BaseRecyclerViewAdapterHelper 3 BaseViewHolder: view lookups and setters by id.
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun <T : View> getView(id: Int): T = itemView.findViewById(id)

    fun setText(id: Int, value: CharSequence?) = apply { getView<TextView>(id).text = value }

    fun setText(id: Int, strId: Int) = apply { getView<TextView>(id).setText(strId) }

    fun setVisible(id: Int, isVisible: Boolean) = apply { getView<View>(id).visibility = if (isVisible) View.VISIBLE else View.INVISIBLE }

    fun setGone(id: Int, isGone: Boolean) = apply { getView<View>(id).visibility = if (isGone) View.GONE else View.VISIBLE }

    fun setImageResource(id: Int, imageResId: Int) = apply { getView<ImageView>(id).setImageResource(imageResId) }

    fun setBackgroundColor(id: Int, color: Int) = apply { getView<View>(id).setBackgroundColor(color) }
}
