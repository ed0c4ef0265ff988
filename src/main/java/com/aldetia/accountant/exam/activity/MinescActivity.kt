/*
 * Lists stored WrongModel rows that match a where clause passed in the "querystr" extra, under the
 * title from the "title" extra. LitePal supplies the rows, a WrongQuestionAdapter shows them, and
 * a tap opens FFActivity at the tapped position with a fixed query chosen by comparing the title.
 */
package com.aldetia.accountant.exam.activity

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.adapter.WrongQuestionAdapter
import com.aldetia.accountant.exam.base.BaseActivity
import com.aldetia.accountant.exam.catalog.DensityUtils
import com.aldetia.accountant.exam.entity.WrongModel
import com.aldetia.accountant.exam.view.DividerItemDecoration
import kotlinx.android.synthetic.main.activity_mine_sc.*
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

class MinescActivity : BaseActivity() {

    private val wrongList = ArrayList<WrongModel>()
    override fun getLayoutId(): Int {
        return R.layout.activity_mine_sc
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        val title = intent.getStringExtra("title")
        topBar.setTitle(title)
        val querystr = intent.getStringExtra("querystr")
        // Clearing the list before addAll keeps it from doubling if init runs again on the same
        // instance.
        wrongList.clear()
        wrongList.addAll(LitePal.where(querystr).find(WrongModel::class.java))
        // An empty result shows a short toast and calls finish(), which does not return from init,
        // so the setup below still runs.
        if (wrongList.size == 0) {
            Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show()
            finish()
        }
        rv_fa.layoutManager = LinearLayoutManager(activity)
        rv_fa.addItemDecoration(
            DividerItemDecoration(
                activity,
                0,
                DensityUtils.dp2px(activity, 16f),
                resources.getColor(R.color.color_D8D8D8)
            )
        )
        val wrongQuestionAdapter = WrongQuestionAdapter(wrongList)
        rv_fa.adapter = wrongQuestionAdapter
        wrongQuestionAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The title "错题集" sends selecttype = 2, and any other title sends isfar = 1 with
                // the favorites title. The clause passed on therefore depends on the title, not on
                // the incoming querystr, while pos is an index into this list.
                if (TextUtils.equals("错题集", title))
                    startActivity<FFActivity>("title" to "错题集", "querystr" to "selecttype = 2", "pos" to position)
                else
                    startActivity<FFActivity>("querystr" to "isfar = 1", "title" to "我的收藏", "pos" to position)
            }

        })
        showBanner(bannerView)
    }
}
