/*
 * Robolectric tests of the wrong-answer book, the favourites list and the news list, reached from
 * the HomeFragment and NewsFragment pages of MainActivity. Answers and bookmarks are made in
 * ExerciseActivity, which is opened on jsonbasemodel_id 62 and waited on until its counter reads
 * 1/4. They must then appear as rows in MinescActivity, and a tapped row opens FFActivity to
 * review those questions there. An empty book must close at once with a toast. The news test
 * checks that the first article's title and HTML body reach ZxDetailActivity.
 */
package com.aldetia.accountant.exam

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldetia.accountant.exam.activity.*
import com.aldetia.accountant.exam.fragment.HomeFragment
import com.aldetia.accountant.exam.fragment.NewsFragment
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WrongBookTest {
    private lateinit var main: MainActivity

    @Before
    fun start() {
        main = Robo.main()
    }

    private fun open(button: Int): MinescActivity {
        Robo.page(main, HomeFragment::class.java).findViewById<View>(button).performClick()
        return Robo.follow(main, MinescActivity::class.java)
    }

    /**
     * Clicks the row, then waits with Robo.idle(), and returns the row's view. The !! throws if
     * the row is not laid out yet.
     */
    private fun row(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView.also { it.performClick(); Robo.idle() }

    /**
     * Waits until tv_num reads 1/4, so that the questions are loaded before any tap.
     */
    private fun exercise() = Robo.launch(ExerciseActivity::class.java, Intent().putExtra("querystr", "jsonbasemodel_id = 62")
        .putExtra("jsonbasemodel_id", 62).putExtra("title", "2013")).also { e -> Robo.idle { text(e, R.id.tv_num) == "1/4" } }

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun wrongAnswersFromExerciseAreReviewedInFFActivity() {
        // Opened before anything is answered, so the book is empty, closes itself and shows the
        // 暂无数据 toast.
        val empty = open(R.id.iv_txjx)
        assertTrue(empty.isFinishing)
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast())

        val e = exercise()
        // One wrong answer is given on each of the first two questions. The second is a
        // multiple-choice question whose correct answer is A,B,C, so picking only A counts as
        // wrong.
        Robo.tap(e, "B. 应收账款贷方")
        e.findViewById<View>(R.id.qtv_submit).performClick()
        Robo.tap(e, "下一题")
        Robo.tap(e, "A. 购买价款")
        e.findViewById<View>(R.id.qtv_submit).performClick()

        val book = open(R.id.iv_txjx)
        val rv = book.findViewById<RecyclerView>(R.id.rv_fa)
        // Two rows, one for each question answered wrongly, and a row shows 错误次数：1.
        assertEquals(2, rv.adapter!!.itemCount)
        assertNotNull(Robo.find(rv, "预付款项不多的企业，可将预付款项记入（）。"))
        assertNotNull(Robo.find(rv, "错误次数：1"))
        // Row 1 holds the second question, so FFActivity opens at 2/2.
        row(rv, 1)
        val ff = Robo.follow(book, FFActivity::class.java)
        assertEquals("2/2", text(ff, R.id.tv_num))
        assertEquals("多选题", text(ff, R.id.tv_texttype))
        assertNotNull(Robo.find(ff.window.decorView, "A. 购买价款"))
        // The analysis stays hidden until 查看解析 is tapped, and it is hidden again after moving to
        // another question.
        assertEquals(View.GONE, ff.findViewById<View>(R.id.tv_jx).visibility)
        Robo.tap(ff, "A. 购买价款")
        Robo.tap(ff, "查看解析")
        assertEquals("您的答案是：A", text(ff, R.id.tv_srda))
        assertEquals("正确答案是：A,B,C", text(ff, R.id.tv_zqda))
        assertEquals(View.VISIBLE, ff.findViewById<View>(R.id.tv_jx).visibility)
        Robo.tap(ff, "上一题")
        assertEquals("1/2", text(ff, R.id.tv_num))
        assertEquals(View.GONE, ff.findViewById<View>(R.id.tv_jx).visibility)
        // From 1/2, the first step reaches 2/2. The second goes past the last question, shows
        // 已经最后一题 and finishes FFActivity.
        Robo.tap(ff, "下一题")
        Robo.tap(ff, "下一题")
        assertEquals("已经最后一题", ShadowToast.getTextOfLatestToast())
        assertTrue(ff.isFinishing)
    }

    @Test
    fun bookmarkedQuestionIsInFavourites() {
        val e = exercise()
        // Tapping qmui_dialog_edit_right_icon on the first question is what puts it into the
        // favourites list that iv_zxxl opens.
        e.findViewById<View>(R.id.qmui_dialog_edit_right_icon).performClick()
        val fav = open(R.id.iv_zxxl)
        val rv = fav.findViewById<RecyclerView>(R.id.rv_fa)
        assertEquals(1, rv.adapter!!.itemCount)
        row(rv, 0)
        val ff = Robo.follow(fav, FFActivity::class.java)
        assertEquals("1/1", text(ff, R.id.tv_num))
        assertEquals("预付款项不多的企业，可将预付款项记入（）。", text(ff, R.id.tv_centext).trim())
    }

    @Test
    fun newsListOpensArticle() {
        val rv = Robo.page(main, NewsFragment::class.java).findViewById<RecyclerView>(R.id.rv_zx)
        // childCount > 0 is needed so that row 0 has a view holder to click.
        Robo.idle { rv.adapter!!.itemCount == 3 && rv.childCount > 0 }
        row(rv, 0)
        val z = Robo.follow(main, ZxDetailActivity::class.java)
        assertEquals("初级会计考试科目介绍", z.intent.getStringExtra("title"))
        // The article body goes in through loadDataWithBaseURL, so its HTML is read from the
        // WebView shadow.
        assertTrue(shadowOf(z.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("两个科目"))
    }
}
