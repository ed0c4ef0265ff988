/*
 * Grid of numbered cells, one per question, each coloured by its Boolean: true picks item_card_on
 * and false picks item_card_off.
 */
package com.aldetia.accountant.exam.adapter

import com.aldetia.accountant.exam.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AnswerCardAdapter(list: ArrayList<Boolean>) :
    BaseQuickAdapter<Boolean, BaseViewHolder>(R.layout.item_answer_card, list) {
    override fun convert(holder: BaseViewHolder, item: Boolean) {
        // Numbers start at 1, so the cell at position 0 reads "1".
        holder.setText(R.id.item_card_num, (holder.layoutPosition + 1).toString())
        holder.itemView.setBackgroundResource(if (item) R.color.item_card_on else R.color.item_card_off)
    }
}
