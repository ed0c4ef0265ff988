/*
 * Lists VideoItem entries, binding only the title into item_video_title; the url is not shown.
 */
package com.aldetia.accountant.exam.adapter

import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.catalog.video.VideoItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VideoAdapter(list: MutableList<VideoItem>) :
    BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.item_video, list) {
    override fun convert(holder: BaseViewHolder, item: VideoItem) {
        holder.setText(R.id.item_video_title, item.title)
    }
}
