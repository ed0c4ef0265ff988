/*
 * Drives the app under Robolectric from a scripted list of taps and records each screen that
 * results. run starts the first activity through Robo, then handles each tap text in turn: it
 * finds the view, clicks it, drains pending work and follows any activities that were started.
 * show renders whatever root is on top and counts screenshots in the shared shots field, so file
 * names stay in order.
 */
package com.aldetia.accountant.exam

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Example host: starts the app (StartActivity) under Robolectric with the server stand-in, taps the
 * texts given in -Dtaps (comma-separated, default 同意), and writes a PNG of each screen shown to
 * target/ and prints its texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {
    /**
     * Incremented before each write, so files are numbered from 1 in the order they were taken.
     */
    private var shots = 0

    /**
     * A hidden view drops its whole subtree; buttons and edit fields are TextViews, so their texts
     * are collected too.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(root: View, name: String) {
        // Width is fixed at 1080, and height shrinks to the content up to a cap of 1920.
        root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST))
        root.layout(0, 0, 1080, root.measuredHeight)
        // Bitmap creation rejects a height of zero, so an empty layout still gets a one-pixel
        // strip.
        val bitmap = Bitmap.createBitmap(1080, maxOf(root.measuredHeight, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen-${++shots}-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $file\n" + texts(root).joinToString(" | "))
    }

    /**
     * A showing dialog covers the activity, so its window is captured and searched instead.
     */
    private fun root(screen: Activity) = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: screen.window.decorView

    @Test
    fun run() {
        Robo.server()
        var screen = Robo.start(agree = false)
        show(root(screen), screen.javaClass.simpleName)
        // With -Dtaps=A,B two taps run and three PNGs result; blank pieces, such as one left by a
        // trailing comma, are dropped.
        for (tap in System.getProperty("taps", "同意").split(',').filter { it.isNotBlank() }) {
            val shown = Robo.find(root(screen), tap) ?: error("nothing shows $tap")
            (generateSequence(shown) { it.parent as? View }.firstOrNull { it.isClickable } ?: shown).performClick()
            Robo.idle()
            // Each started activity is built and set up in turn and its own starts are followed
            // too, so screen ends on the newest one.
            while (true) {
                val next = shadowOf(screen).nextStartedActivity ?: break
                @Suppress("UNCHECKED_CAST")
                screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                Robo.idle()
            }
            show(root(screen), screen.javaClass.simpleName)
        }
    }
}
