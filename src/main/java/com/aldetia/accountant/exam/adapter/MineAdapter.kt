/*
 * List of rows identified by string resource ids. Only the part_service row shows a numeric badge,
 * and only while the count is above zero.
 */
package com.aldetia.accountant.exam.adapter

import com.aldetia.accountant.exam.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MineAdapter(list: ArrayList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_mine, list) {
    private var badge = 0

    fun setBadgeCount(n: Int) {
        // An unchanged count skips the rebind, and a change rebinds only the part_service row.
        if (n == badge) return
        badge = n
        notifyItemChanged(data.indexOf(R.string.part_service))
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setText(R.id.item_mine_text, item)
        holder.setText(R.id.item_mine_badge, badge.toString())
        holder.setVisible(R.id.item_mine_badge, item == R.string.part_service && badge > 0)
    }
}
