/*
 * Lists ZxModel news articles, showing only each name in the shared item_text row layout.
 */
package com.aldetia.accountant.exam.adapter

import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.entity.ZxModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NewsAdapter(list: ArrayList<ZxModel>) :
    BaseQuickAdapter<ZxModel, BaseViewHolder>(R.layout.item_text, list) {
    override fun convert(holder: BaseViewHolder, item: ZxModel) {
        holder.setText(R.id.item_text, item.name)
    }
}
