/*
 * Lists videos from two repository folders in a two-column grid and opens the tapped video in a
 * player. Both fetch callbacks append to one shared list and hand the whole list to the adapter. A
 * click stores the tapped item in selectedItem and then routes by position, either to openFreeItem
 * or to openPaidItem. openItem reads that stored item, so it depends on a click having set it
 * first.
 */
package com.aldetia.accountant.exam.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.activity.SimplePlayer
import com.aldetia.accountant.exam.adapter.VideoAdapter
import com.aldetia.accountant.exam.base.BaseFragment
import com.aldetia.accountant.exam.catalog.DensityUtils
import com.aldetia.accountant.exam.catalog.video.VideoItem
import com.aldetia.accountant.exam.catalog.video.VideoRepository
import com.aldetia.accountant.exam.view.DividerItemDecoration
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.support.v4.startActivity

class ExamPointFragment : BaseFragment() {

    /**
     * Holds the combined results of both fetches, appended in whatever order their callbacks run.
     */
    private val videoItems = mutableListOf<VideoItem>()
    private lateinit var adapter: VideoAdapter

    private fun loadVideoLists() {

        VideoRepository.getInstance().fetchVideos("video/证券从业/基本法律法规/") {
            videoItems += it
            // Passes the whole accumulated list, so after the second callback the grid shows both
            // batches together.
            adapter.setList(videoItems)
        }

        VideoRepository.getInstance().fetchVideos("video/证券从业/金融市场基础/") {
            videoItems += it
            adapter.setList(videoItems)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.exam_point_fragment
    }

    override fun initView() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("考点教学")

        requireView().findViewById<RecyclerView>(R.id.rv_jx).layoutManager=GridLayoutManager(activity,2)
        // The adapter must be set before loadVideoLists, because both fetch callbacks write to it.
        adapter= VideoAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.rv_jx).adapter=adapter
        requireView().findViewById<RecyclerView>(R.id.rv_jx).visibility=View.VISIBLE
        loadVideoLists()
        adapter.setOnItemClickListener { _, _, position ->
            selectedItem = adapter.getItem(position)

            // Positions 0 and 1, the first two items in the list, take the free path, and position
            // 2 onward takes the paid path.
            if (position<2) {
               openFreeItem()
            }else{
                openPaidItem()
            }

        }
        requireView().findViewById<RecyclerView>(R.id.rv_jx).addItemDecoration(
            DividerItemDecoration(activity,2,DensityUtils.dp2px(activity,16f),resources.getColor(
                R.color.black_alpha20))
        )
    }

    /**
     * Only the click listener assigns this, so openItem running before any click would throw an
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectedItem: VideoItem

    override fun openItem() {
        startActivity<SimplePlayer>(
            "title" to selectedItem.title,
            "url" to selectedItem.url
        )
    }
}
