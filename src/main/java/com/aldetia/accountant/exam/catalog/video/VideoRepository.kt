/*
 * Fetches a folder's video list from the server with RxHttp and hands it to a callback on the main
 * thread.
 */
package com.aldetia.accountant.exam.catalog.video

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp

class VideoListModel(val code: Int, val obj: List<VideoItem>)

object VideoRepository {
    @JvmStatic
    fun getInstance() = this

    fun fetchVideos(folder: String, callback: (List<VideoItem>) -> Unit) {
        RxHttp.postForm("api/getVideoList").add("folder", folder).asClass(VideoListModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(it.obj) }, { callback(emptyList()) })
    }
}
