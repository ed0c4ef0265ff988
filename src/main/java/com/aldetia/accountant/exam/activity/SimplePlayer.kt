/*
 * Plays a single video given by the "url" and "title" extras, with a controller that shows the
 * title and a fixed cover image, and shows a banner. init builds and starts the player; onDestroy
 * releases it through the shared NiceVideoPlayerManager before the base class tears down.
 */
package com.aldetia.accountant.exam.activity

import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.base.BaseActivity
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NiceVideoPlayerManager
import com.xiao.nicevideoplayer.TxVideoPlayerController
import kotlinx.android.synthetic.main.activity_simple_player.*

class SimplePlayer : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_simple_player
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    private fun setupPlayer() {
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        topBar.setTitle(title)
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        videoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE)
        // The null second argument means the request carries no extra headers.
        videoPlayer.setUp(url, null)
        val controller = TxVideoPlayerController(this)
        controller.setTitle(title)
        controller.setImage(R.mipmap.hbyks)
        videoPlayer.setController(controller)
        videoPlayer.start()
    }

    override fun init() {
        setupPlayer()
        showBanner(bannerView)
    }

    override fun onDestroy() {
        // The player is released through the manager before super.onDestroy, so playback does not
        // outlive the screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
        super.onDestroy()
    }


    override fun doOnBackPressed() {
        // While videoPlayer.isFullScreen() is true, back is consumed here and the activity stays open.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen()
            return
        }
        super.doOnBackPressed()
    }
}
