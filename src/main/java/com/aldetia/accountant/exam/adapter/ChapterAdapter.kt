/*
 * Expandable list of chapter groups. Tapping a group toggles its position in expanded and rebinds
 * that row. Binding an open group inflates one entry view per NameModel, and each entry view
 * starts ExerciseActivity for that entry.
 */
package com.aldetia.accountant.exam.adapter

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.activity.ExerciseActivity
import com.aldetia.accountant.exam.entity.TmsModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.jetbrains.anko.startActivity

class ChapterAdapter(list: ArrayList<TmsModel>) :
    BaseQuickAdapter<TmsModel, BaseViewHolder>(R.layout.item_chapter, list) {
    /**
     * Keyed by adapter position, not by item, so reset must clear it whenever the list is
     * replaced.
     */
    private val expanded = HashSet<Int>()

    fun onChapterClick(position: Int) {
        // remove returns false when the position was closed, so this one call either opens or
        // closes it.
        if (!expanded.remove(position)) expanded.add(position)
        notifyItemChanged(position)
    }

    fun reset() {
        expanded.clear()
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: TmsModel) {
        val open = holder.layoutPosition in expanded
        holder.setText(R.id.item_chapter_name, item.name)
        holder.setText(R.id.item_chapter_arrow, if (open) "−" else "+")
        val box = holder.getView<LinearLayout>(R.id.item_chapter_list)
        // Holders are recycled, so entries left from an earlier bind are removed before
        // rebuilding.
        box.removeAllViews()
        if (open) for (e in item.list) {
            val tv = LayoutInflater.from(box.context).inflate(R.layout.item_chapter_entry, box, false) as TextView
            tv.text = e.name
            tv.setOnClickListener {
                // querystr is condition text on jsonbasemodel_id, the column AppInitializer fills
                // with this entry's id.
                it.context.startActivity<ExerciseActivity>(
                    "querystr" to "jsonbasemodel_id = ${e.id}",
                    "jsonbasemodel_id" to e.id,
                    "title" to e.name
                )
            }
            box.addView(tv)
        }
    }
}
