// Stand-in for NiceVideoPlayer's manager: keeps the one playing player and releases it
package com.xiao.nicevideoplayer

object NiceVideoPlayerManager {
    private var current: NiceVideoPlayer? = null

    @JvmStatic
    fun instance() = this

    internal fun setCurrent(player: NiceVideoPlayer) {
        if (current !== player) current?.release()
        current = player
    }

    fun releaseNiceVideoPlayer() {
        current?.release()
        current = null
    }
}
