package com.aldetia.accountant.exam.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.aldetia.accountant.exam.App
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.adapter.ChapterAdapter
import com.aldetia.accountant.exam.base.BaseActivity
import com.aldetia.accountant.exam.catalog.ExamCatalog
import kotlinx.android.synthetic.main.activity_lrxz.*

class ZjlxActivity : BaseActivity() {

    private lateinit var adapter: ChapterAdapter

    override fun init() {
        topBar.setTitle("章节目录")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        adapter = ChapterAdapter(ExamCatalog.buildAccountingPracticeGroups())
        rv_lnzt.layoutManager = LinearLayoutManager(mContext)
        rv_lnzt.adapter = adapter
        adapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                adapter.onChapterClick(position)
            }
        })
        loadChapters()
        showBanner(bannerView)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lrxz
    }

    /**
     * 按当前题组重新加载章节列表。
     */
    private fun loadChapters() {
        adapter.reset()
        val src = if (App.getContext().getSubjectType() == 1) ExamCatalog.buildAccountingPracticeGroups()
                  else ExamCatalog.buildEconomicLawGroups()
        adapter.setList(src)
    }
}
