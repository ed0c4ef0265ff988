package com.aldetia.accountant.exam.fragment

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.activity.ZxDetailActivity
import com.aldetia.accountant.exam.adapter.NewsAdapter
import com.aldetia.accountant.exam.catalog.DensityUtils
import com.aldetia.accountant.exam.entity.ZxModel
import com.aldetia.accountant.exam.ui.BaseFragment
import com.aldetia.accountant.exam.view.DividerItemDecoration
import kotlinx.android.synthetic.main.fragment_zx.*
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

class NewsFragment : BaseFragment() {

    private lateinit var adapter: NewsAdapter
    private var listdata=arrayListOf<ZxModel>()
    override fun getLayoutId(): Int {
        return R.layout.fragment_zx
    }

    override fun initView() {
        topBar.setTitle("资讯")
        adapter = NewsAdapter(ArrayList())
        adapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                requireActivity().startActivity<ZxDetailActivity>(
                    "id" to listdata[position].id,
                    "title" to listdata[position].name
                )
            }
        })
        rv_zx.layoutManager = LinearLayoutManager(context)
        rv_zx.adapter = adapter
        rv_zx.addItemDecoration(
            DividerItemDecoration(
                hostActivity, 0, DensityUtils.dp2px(
                    hostActivity,
                    1.0f
                ), ContextCompat.getColor(hostContext, R.color.divide_line_color)
            )
        )
        Thread {
            listdata = LitePal.where("id != 0").find(ZxModel::class.java) as ArrayList<ZxModel>
            //刷新UI 一定不能直接操作 UI主线程
            activity?.runOnUiThread {
                adapter.setList(listdata)
            }
        }.start()
    }
}
