/*
 * Lists NameModel entries by name alone in the shared item_text row layout; fileName and id are
 * not shown.
 */
package com.aldetia.accountant.exam.adapter

import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.entity.NameModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ZoneAdapter(list: ArrayList<NameModel>) :
    BaseQuickAdapter<NameModel, BaseViewHolder>(R.layout.item_text, list) {
    override fun convert(holder: BaseViewHolder, item: NameModel) {
        holder.setText(R.id.item_text, item.name)
    }
}
