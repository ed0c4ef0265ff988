/*
 * Starts the local AppServer and boots the app through its start screens. Each started activity is
 * followed by building it from the recorded intent. Views are found and tapped by their shown
 * text. After every step, idle runs the main looper and also waits for work finished on other
 * threads.
 */
package com.aldetia.accountant.exam

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.aldetia.accountant.exam.activity.LauncherActivity
import com.aldetia.accountant.exam.activity.MainActivity
import com.aldetia.accountant.exam.activity.StartActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServer

/** Test helpers: the host's part (start, follow started activities, tap, wait) for Robolectric tests. */
object Robo {
    /**
     * Starts the local AppServer on port 8089, the port the app's requests reach during the tests.
     */
    fun server() = AppServer.start(8089)

    /** Runs the main looper until [done] holds, for results that arrive from worker threads. */
    fun idle(done: () -> Boolean = { true }) {
        // The timeout is five seconds of real time. The 10 ms sleeps let worker threads finish
        // before done is checked again.
        val end = System.currentTimeMillis() + 5000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        throw AssertionError("timed out")
    }

    /** Starts the app as the launcher does and agrees to the privacy dialog when it shows. */
    fun start(agree: Boolean = true): Activity {
        val c = Robolectric.buildActivity(StartActivity::class.java).setup()
        idle()
        // Clicks agree only when a dialog is still showing, so a run where privacy was already
        // accepted goes on without one.
        if (agree) ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.btn_agree)?.performClick()
        return c.get()
    }

    /** Follows the app from [start] through LauncherActivity to MainActivity. */
    fun main(start: Activity = start()): MainActivity = follow(follow(start, LauncherActivity::class.java), MainActivity::class.java)

    /** The view of MainActivity's page of type [cls]. */
    fun page(main: MainActivity, cls: Class<out Fragment>): View =
        main.supportFragmentManager.fragments.filter { cls.isInstance(it) }.single().requireView()

    /** Asserts that [from] started [cls] and launches it. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = next(from, cls)
        val a = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return a
    }

    fun next(from: Activity, cls: Class<*>): Intent {
        // nextStartedActivity removes the intent from Robolectric's queue, so each started
        // activity can be followed only once.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent?.component?.className)
        return intent
    }

    /**
     * setClass gives the intent its component, so callers can pass a bare Intent that carries only
     * extras.
     */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(App.getContext(), cls)).setup().get().also { idle() }

    /** The first shown view under [root] whose text is [text]. */
    fun find(root: View, text: String): View? {
        // Hidden views are skipped, and the search is depth-first, so the first match in child
        // order wins.
        if (root.isShown && root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    fun tap(a: Activity, text: String) {
        (find(a.window.decorView, text) ?: throw AssertionError("no view $text")).performClick()
        idle()
    }
}
