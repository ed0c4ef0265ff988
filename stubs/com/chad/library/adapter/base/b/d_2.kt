// Stand-in for BaseRecyclerViewAdapterHelper 3 OnItemClickListener (obfuscated name d_2).
package com.chad.library.adapter.base.b

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

fun interface d_2 {
    fun a(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
