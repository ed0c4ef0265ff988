// Stand-in for NiceVideoPlayer: a FrameLayout that plays a url with android.media.MediaPlayer on a TextureView
package com.xiao.nicevideoplayer

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout

class NiceVideoPlayer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), TextureView.SurfaceTextureListener {
    companion object {
        const val TYPE_NATIVE = 222
    }

    private val box = FrameLayout(context)
    private var url: String? = null
    private var headers: Map<String, String>? = null
    private var player: MediaPlayer? = null
    private var surface: Surface? = null
    private var controller: TxVideoPlayerController? = null
    private var fullScreen = false

    init {
        box.setBackgroundColor(Color.BLACK)
        box.addView(TextureView(context).also { it.surfaceTextureListener = this })
        addView(box, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * The type is ignored and android.media.MediaPlayer is always used, unlike NiceVideoPlayer,
     * which chooses between IjkPlayer and MediaPlayer by type.
     */
    fun setPlayerType(type: Int) {}

    fun setUp(url: String?, headers: Map<String, String>?) {
        this.url = url
        this.headers = headers
    }

    fun setController(controller: TxVideoPlayerController) {
        this.controller?.let(box::removeView)
        this.controller = controller
        controller.player = this
        box.addView(controller, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun start() {
        NiceVideoPlayerManager.setCurrent(this)
        release()
        player = MediaPlayer().apply {
            setOnPreparedListener {
                it.start()
                controller?.onPlaying()
            }
            // Errors are swallowed, so the controller keeps its cover, unlike NiceVideoPlayer,
            // which moves to an error state and tells its controller.
            setOnErrorListener { _, _, _ -> true }
            try {
                setSurface(surface)
                setDataSource(context, Uri.parse(url), headers)
                prepareAsync()
            } catch (e: Exception) {
            }
        }
    }

    fun isFullScreen() = fullScreen

    fun enterFullScreen() {
        if (fullScreen) return
        val activity = context as Activity
        removeView(box)
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(box, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        fullScreen = true
        controller?.onFullScreen(true)
    }

    fun exitFullScreen(): Boolean {
        if (!fullScreen) return false
        (box.parent as ViewGroup).removeView(box)
        addView(box, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        fullScreen = false
        controller?.onFullScreen(false)
        return true
    }

    fun release() {
        player?.release()
        player = null
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture)
        player?.setSurface(surface)
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        player?.setSurface(null)
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
}
