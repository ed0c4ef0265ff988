// Stand-in for NiceVideoPlayer's controller: title, cover image and a full-screen button, built in code
package com.xiao.nicevideoplayer

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * There is no play button or seek bar, unlike NiceVideoPlayer's TxVideoPlayerController, so
 * playback starts only when code calls the player's start().
 */
class TxVideoPlayerController(context: Context) : FrameLayout(context) {
    internal lateinit var player: NiceVideoPlayer
    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val title = label()
    private val full = label().apply {
        text = "全屏"
        setOnClickListener { if (player.isFullScreen()) player.exitFullScreen() else player.enterFullScreen() }
    }

    init {
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        addView(full, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
    }

    private fun label() = TextView(context).apply {
        setTextColor(Color.WHITE)
        setPadding(32, 24, 32, 24)
    }

    fun setTitle(text: String?) {
        title.text = text
    }

    fun setImage(@DrawableRes res: Int) = cover.setImageResource(res)

    internal fun onPlaying() {
        cover.visibility = GONE
    }

    internal fun onFullScreen(on: Boolean) {
        full.text = if (on) "退出全屏" else "全屏"
    }
}
