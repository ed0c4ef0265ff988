package com.aldetia.accountant.exam.adapter

import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.entity.name_moedl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ZoneAdapter(list: ArrayList<name_moedl>) :
    BaseQuickAdapter<name_moedl, BaseViewHolder>(R.layout.item_text, list) {
    override fun convert(holder: BaseViewHolder, item: name_moedl) {
        holder.setText(R.id.item_text, item.name)
    }
}
