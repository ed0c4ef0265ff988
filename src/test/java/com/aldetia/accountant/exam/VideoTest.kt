package com.aldetia.accountant.exam

import androidx.recyclerview.widget.RecyclerView
import com.aldetia.accountant.exam.activity.MainActivity
import com.aldetia.accountant.exam.activity.SimplePlayer
import com.aldetia.accountant.exam.catalog.video.VideoItem
import com.aldetia.accountant.exam.fragment.ExamPointFragment
import com.aldetia.accountant.exam.loginAndVip.model.User
import com.aldetia.accountant.exam.loginAndVip.ui.RegisterActivity
import com.aldetia.accountant.exam.loginAndVip.ui.VipActivity
import com.aldetia.accountant.exam.util.UserManager
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    private lateinit var main: MainActivity
    private lateinit var grid: RecyclerView

    @Before
    fun open() {
        Robo.server()
        main = Robo.main()
        grid = Robo.page(main, ExamPointFragment::class.java).findViewById(R.id.rv_jx)
        // childCount is checked as well, because tap looks up the row with
        // findViewHolderForAdapterPosition, which gives null for a row not yet laid out, and the
        // !! would then throw.
        Robo.idle { grid.adapter!!.itemCount == 6 && grid.childCount == 6 }
    }

    private fun tap(i: Int) = grid.findViewHolderForAdapterPosition(i)!!.itemView.performClick()

    @Test
    fun freeItemPlaysWithTitleAndUrl() {
        val item = (grid.adapter as com.aldetia.accountant.exam.adapter.VideoAdapter).getItem(0)
        tap(0)
        val intent = Robo.next(main, SimplePlayer::class.java)
        assertEquals(item, VideoItem(intent.getStringExtra("title")!!, intent.getStringExtra("url")!!))
        assertTrue(item.url.startsWith("http://127.0.0.1:8089/video/"))
    }

    @Test
    fun paidItemAsksForLoginThenVip() {
        tap(2)
        Robo.next(main, RegisterActivity::class.java)
        // The saved user carries over to the following taps, so row 3 sees a plain logged-in user
        // and row 5 a VIP.
        UserManager.getInstance().saveUser(User())
        tap(3)
        Robo.next(main, VipActivity::class.java)
        UserManager.getInstance().saveUser(User().apply { isVip = 1 })
        tap(5)
        Robo.next(main, SimplePlayer::class.java)
    }

    @Test
    fun playerShowsTitleAndBackLeavesFullScreenFirst() {
        tap(1)
        val p = Robo.follow(main, SimplePlayer::class.java)
        assertNotNull(Robo.find(p.window.decorView, p.intent.getStringExtra("title")!!))
        // After tapping 全屏, the same control must read 退出全屏.
        Robo.tap(p, "全屏")
        assertNotNull(Robo.find(p.window.decorView, "退出全屏"))
        p.onBackPressed()
        assertFalse(p.isFinishing)
        assertNotNull(Robo.find(p.window.decorView, "全屏"))
        p.onBackPressed()
        assertTrue(p.isFinishing)
    }
}
