/*
 * Rows for wrongly answered questions, each showing the question text and how many times it was
 * answered wrong.
 */
package com.aldetia.accountant.exam.adapter

import androidx.core.text.HtmlCompat
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.entity.WrongModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WrongQuestionAdapter(list: ArrayList<WrongModel>) :
    BaseQuickAdapter<WrongModel, BaseViewHolder>(R.layout.item_wrong, list) {
    override fun convert(holder: BaseViewHolder, item: WrongModel) {
        // Everything from the first "(function(){" onward is dropped so inline script text does
        // not appear; if that marker is absent, the whole string is kept.
        val html = item.questioninfocontent.substringBefore("(function(){")
        // The HTML is flattened to plain text and trimmed.
        holder.setText(R.id.item_wrong_text, HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim())
        holder.setText(R.id.item_wrong_num, "错误次数：${item.errornum}")
    }
}
