package com.aldetia.accountant.exam

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.aldetia.accountant.exam.activity.LauncherActivity
import com.aldetia.accountant.exam.activity.MainActivity
import com.aldetia.accountant.exam.activity.StartActivity
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private fun start(): Activity {
        val c = Robolectric.buildActivity(StartActivity::class.java).create()
        val ready = StartActivity::class.java.getDeclaredField("isReady").apply { isAccessible = true }
        while (!(ready.get(c.get()) as Boolean)) Thread.sleep(5)
        c.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        return c.get()
    }

    private fun next(from: Activity, cls: Class<*>): Intent {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return intent
    }

    @Test
    fun firstStartAsksConsentThenOpensMainWithFourTabs() {
        val start = start()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_agree).performClick()
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, next(start, LauncherActivity::class.java)).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, next(launcher, MainActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, main.findViewById<QMUITabSegment>(R.id.tabs).tabCount)
        assertEquals(4, main.findViewById<QMUIViewPager>(R.id.pager).adapter!!.count)
        assertTrue(main.supportFragmentManager.fragments.size == 4 && main.supportFragmentManager.fragments.all { it.view != null })

        val again = start()
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.ownerActivity == again })
        next(again, LauncherActivity::class.java)
    }

    @Test
    fun disagreeClosesTheApp() {
        val start = start()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_disagree).performClick()
        assertTrue(start.isFinishing)
        assertNull(shadowOf(start).nextStartedActivity)
    }
}
