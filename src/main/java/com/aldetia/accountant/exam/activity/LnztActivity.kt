/*
 * Lists past exam papers from ExamCatalog, choosing one of two entry sets by the app's subject
 * type, and opens ExerciseActivity for the paper tapped. init shows a loading state and loads the
 * list on a worker thread. It then switches to the UI thread to attach the adapter and the click
 * handler. A tap records clickPos, which openExercise reads to build the intent extras.
 */
package com.aldetia.accountant.exam.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.aldetia.accountant.exam.App
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.adapter.ZoneAdapter
import com.aldetia.accountant.exam.base.BaseActivity
import com.aldetia.accountant.exam.catalog.ExamCatalog
import com.aldetia.accountant.exam.entity.NameModel

import kotlinx.android.synthetic.main.act_lnzt.*

import org.jetbrains.anko.startActivity

/**
 * 历年真题
 */
class LnztActivity : BaseActivity() {
    private lateinit var listDatas: ArrayList<NameModel>
    private var clickPos: Int = 0
    private var adapter = ZoneAdapter(arrayListOf())

    /**
     * Passes a where clause on jsonbasemodel_id, the id itself, and the name as the title;
     * clickPos must be a valid index into listDatas.
     */
    override fun openExercise() {
        startActivity<ExerciseActivity>(
            "querystr" to "jsonbasemodel_id = ${listDatas[clickPos].id}",
            "jsonbasemodel_id" to listDatas[clickPos].id,
            "title" to listDatas[clickPos].name
        )
    }

    override fun init() {
        topBar.setTitle("历年真题")
        showLoading("数据加载中")
        // Catalog loading runs off the UI thread; adapter.setList fills the data before the RecyclerView
        // is attached.
        Thread {
            // Subject type 1 selects one catalog range, and any other value selects the other.
            listDatas = if (App.getContext().getSubjectType() == 1) {
                ExamCatalog.loadEntriesIds62To70()
            } else {
                ExamCatalog.loadEntriesIds71To79()
            }
            adapter.setList(listDatas)
            runOnUiThread {
                hideLoading()
                // The back button is added only after loading finishes.
                topBar.addLeftBackImageButton().setOnClickListener {
                    finish()
                }
                rv_lnzt.layoutManager = LinearLayoutManager(activityContext)
                rv_lnzt.adapter = adapter
                adapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // Stored so that openExercise knows which entry to open.
                        clickPos = position
                        requestOpen()
                    }
                })
            }
        }.start()

        showBanner(
            bannerView
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.act_lnzt
    }
}
