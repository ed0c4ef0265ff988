/*
 * Home screen showing the chapter groups for one of two subjects, with buttons that open other
 * activities. Tapping the subject label opens a popup list. Choosing an entry saves a subject type
 * in App, with 2 for 经济法基础 and 1 for 会计实务, and updates the label. reloadChapters then clears the
 * chapter adapter, refills it for the stored type and scrolls back to the top. The stored type
 * also sets the label and the list when the view is first built, so the screen matches the last
 * choice.
 */
package com.aldetia.accountant.exam.fragment

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldetia.accountant.exam.App
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.activity.LnztActivity
import com.aldetia.accountant.exam.activity.MinescActivity
import com.aldetia.accountant.exam.activity.ZjlxActivity
import com.aldetia.accountant.exam.adapter.ChapterAdapter
import com.aldetia.accountant.exam.catalog.ExamCatalog
import com.aldetia.accountant.exam.ui.BaseFragment
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import org.jetbrains.anko.support.v4.startActivity

class HomeFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.home_fragment
    }

    /**
     * Needs the adapter field to be assigned first. initView does this before its own
     * reloadChapters call and before any popup choice can happen.
     */
    private fun reloadChapters() {
        adapter.reset()
        // Type 1 is the "会计实务" choice from the popup; any other value, including 2, shows the 经济法 groups.
        if (App.getContext().getSubjectType()==1) {
            adapter.setList(ExamCatalog.buildAccountingPracticeGroups())
            // After the list is swapped, this puts the scroll position back at the first chapter
            // instead of leaving it mid-page.
            requireView().findViewById<NestedScrollView>(R.id.nsrc).scrollTo(0,0)
        }else{
          adapter.setList(ExamCatalog.buildEconomicLawGroups())
            requireView().findViewById<NestedScrollView>(R.id.nsrc).scrollTo(0,0)
        }
    }


    /**
     * Kept so the item click can close the popup. Each tap on the label replaces it with a new
     * popup.
     */
    private var popupWindow: QMUIPopup? = null

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_name).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                val listItems = mutableListOf("经济法基础", "会计实务")
                // This local ArrayAdapter shadows the ChapterAdapter field inside onClick.
                // reloadChapters still uses the field.
                val adapter = ArrayAdapter(mContext, R.layout.simple_list_item, listItems)
                val onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    popupWindow?.dismiss()
                    // Position 0 stores type 2 and position 1 stores type 1. Any other position
                    // changes nothing, but the reload still runs.
                    when (position) {
                        0 -> {
                            requireView().findViewById<TextView>(R.id.tv_name).text="经济法基础"
                            App.getContext().setSubjectType(2)
                        }
                        1 -> {
                            requireView().findViewById<TextView>(R.id.tv_name).text="会计实务"
                            App.getContext().setSubjectType(1)
                        }
                    }

                    reloadChapters()
                }
                // The popup is 150dp wide and 100dp tall. It prefers to open above the tapped
                // label, shifted 5dp when it is shown on top.
                popupWindow = QMUIPopups.listPopup(
                    context, QMUIDisplayHelper.dp2px(context, 150),
                    QMUIDisplayHelper.dp2px(context, 100), adapter, onItemClickListener
                ).animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER).preferredDirection(QMUIPopup.DIRECTION_TOP)
                    .shadow(true)
                    .offsetYIfTop(QMUIDisplayHelper.dp2px(context, 5))
                    .skinManager(QMUISkinManager.defaultInstance(context))
                    .onDismiss(EmptyDismissListener)
                    .show(v)
            }
        })
             // Starts with the 会计实务 groups, but the reloadChapters call at the end replaces it with the
             // group for the stored subject type.
             adapter= ChapterAdapter(ExamCatalog.buildAccountingPracticeGroups())
             requireView().findViewById<RecyclerView>(R.id.rvtk).layoutManager=LinearLayoutManager(activity)
             requireView().findViewById<RecyclerView>(R.id.rvtk).adapter=adapter
             // Passes the tapped position to the adapter, which handles chapter clicks itself.
             adapter.setOnItemClickListener { _, _, position ->
                adapter.onChapterClick(position)
            }
            requireView().findViewById<ImageView>(R.id.iv_lnzt).setOnClickListener {
               startActivity<LnztActivity>()
            }
            // The banner and iv_zjcs both open ZjlxActivity.
            requireView().findViewById<ImageView>(R.id.banner).setOnClickListener {
                startActivity<ZjlxActivity>()
            }
            requireView().findViewById<ImageView>(R.id.iv_zjcs).setOnClickListener {
                startActivity<ZjlxActivity>()
            }
            requireView().findViewById<ImageView>(R.id.iv_txjx).setOnClickListener {
                // The same activity opens with a different querystr filter and title for each
                // button: "selecttype = 2" here and "isfar = 1" below.
                startActivity<MinescActivity>("querystr" to "selecttype = 2","title" to "错题集")
            }
            requireView().findViewById<ImageView>(R.id.iv_zxxl).setOnClickListener {
                startActivity<MinescActivity>("querystr" to "isfar = 1","title" to "收藏夹")
            }
        // Uses the same type-to-name mapping as the popup, so on start the label agrees with the
        // list that reloadChapters loads.
        requireView().findViewById<TextView>(R.id.tv_name).text = if (App.getContext().getSubjectType() == 1) "会计实务" else "经济法基础"
        reloadChapters()

    }
    private lateinit var adapter:ChapterAdapter
}
