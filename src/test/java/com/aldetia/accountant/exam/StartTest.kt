/*
 * Robolectric tests of first launch and privacy consent. A first launch must finish the launch
 * activity and lead to MainActivity, whose tab bar, pager adapter and fragment manager must each
 * hold four pages, all with their views built. A second launch must show no dialog. Declining in
 * the dialog must finish the activity, start nothing and leave privacy_agreed unset.
 */
package com.aldetia.accountant.exam

import android.view.View
import com.aldetia.accountant.exam.activity.LauncherActivity
import com.aldetia.accountant.exam.activity.MainActivity
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstStartAsksConsentThenOpensMainWithFourTabs() {
        val start = Robo.start()
        assertTrue(start.isFinishing)
        val main = Robo.main(start)
        assertEquals(4, main.findViewById<QMUITabSegment>(R.id.tabs).tabCount)
        assertEquals(4, main.findViewById<QMUIViewPager>(R.id.pager).adapter!!.count)
        val pages = main.supportFragmentManager.fragments
        assertTrue(pages.size == 4 && pages.all { it.view != null })

        // Cleared first so that the null check below sees only dialogs from the second launch, not
        // the one left over from the first.
        ShadowDialog.reset()
        val again = Robo.start(agree = false)
        assertNull(ShadowDialog.getLatestDialog())
        Robo.next(again, LauncherActivity::class.java)
    }

    @Test
    fun disagreeClosesTheApp() {
        val start = Robo.start(agree = false)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_disagree).performClick()
        assertTrue(start.isFinishing)
        assertNull(shadowOf(start).nextStartedActivity)
        assertFalse(App.getContext().prefs.getBoolean("privacy_agreed", false))
    }
}
