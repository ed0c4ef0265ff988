/*
 * Robolectric tests of the question bank: loading it into LitePal, switching subjects, opening
 * chapters and past papers, answering and grading, the answer card and bookmarks. Grading results
 * are read back as WrongModel rows. rows() flattens each into a "selecttype answernum errornum
 * selectcheck isfar" string, with one row per graded question. Most tests reach ExerciseActivity
 * as a user does and wait for the question counter before checking anything.
 */
package com.aldetia.accountant.exam

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.aldetia.accountant.exam.activity.DtkActivity
import com.aldetia.accountant.exam.activity.ExerciseActivity
import com.aldetia.accountant.exam.activity.FFActivity
import com.aldetia.accountant.exam.activity.LnztActivity
import com.aldetia.accountant.exam.activity.MainActivity
import com.aldetia.accountant.exam.activity.ZjlxActivity
import com.aldetia.accountant.exam.catalog.AppInitializer
import com.aldetia.accountant.exam.entity.QuestionInfo
import com.aldetia.accountant.exam.entity.WrongModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.aldetia.accountant.exam.fragment.HomeFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuestionBankTest {
    private fun home(m: MainActivity) = Robo.page(m, HomeFragment::class.java)
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString().trim()
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).isShown
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick().also { Robo.idle() }
    private fun icon(e: Activity) = shadowOf(e.findViewById<ImageView>(R.id.qmui_dialog_edit_right_icon).drawable).createdFromResId
    private fun rows(w: String = "id > 0") =
        LitePal.where(w).find(WrongModel::class.java).map { "${it.selecttype} ${it.answernum} ${it.errornum} ${it.selectcheck} ${it.isfar}" }
    /**
     * Depth-first search for the first ListView, used to reach the list inside the subject popup.
     */
    private fun listIn(v: View): ListView? =
        v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

    private fun pick(m: MainActivity, i: Int) {
        home(m).findViewById<View>(R.id.tv_name).performClick()
        Robo.idle()
        val l = listIn(shadowOf(App.getContext()).latestPopupWindow.contentView)!!
        l.performItemClick(l.getChildAt(i), i, i.toLong())
        Robo.idle()
    }

    private fun exercise(from: Activity) =
        Robo.follow(from, ExerciseActivity::class.java).also { e -> Robo.idle { text(e, R.id.tv_num).isNotEmpty() } }

    /**
     * The group row is the label's grandparent. Clicking it expands the group, so the entry
     * becomes visible to tap.
     */
    private fun chapter(m: Activity, group: String, entry: String): ExerciseActivity {
        (Robo.find(m.window.decorView, group)!!.parent.parent as View).performClick()
        Robo.idle()
        Robo.tap(m, entry)
        return exercise(m)
    }

    private fun papers(m: MainActivity): LnztActivity {
        home(m).findViewById<View>(R.id.iv_lnzt).performClick()
        return Robo.follow(m, LnztActivity::class.java).also { l -> Robo.idle { l.findViewById<RecyclerView>(R.id.rv_lnzt).childCount > 0 } }
    }

    /**
     * Clicks the given option indices in order, each click taking effect before the next, then
     * submits. With no indices, an empty answer is submitted.
     */
    private fun answer(e: Activity, vararg options: Int) {
        val rv = e.findViewById<RecyclerView>(R.id.rv_option)
        options.forEach { rv.getChildAt(it).performClick(); Robo.idle() }
        click(e, R.id.qtv_submit)
    }

    @Test
    fun bankIsLoadedOnceUnderEveryCatalogId() {
        Robo.start()
        val all = { LitePal.where().find(QuestionInfo::class.java) }
        assertEquals((1..85).toSet(), all().map { it.jsonbasemodel_id }.toSet())
        assertEquals(1, LitePal.where("jsonbasemodel_id = ?", "15").find(QuestionInfo::class.java).size)
        // Running the initializer a second time must not add the bank again, so the count stays at
        // 96.
        AppInitializer().init(App.getContext())
        assertEquals(96, all().size)
    }

    @Test
    fun questionWithoutScriptTailIsShownWholeInPracticeAndReview() {
        Robo.start()
        // A question whose content is a bare HTML paragraph is saved under catalog id 99 with a
        // WrongModel row. Practice loads it by catalog id and review by question id, and both must
        // show the text without tags.
        val q = QuestionInfo().apply { content = "<p>无脚本题</p>"; answers = "A"; textAnalysis = "解析"; questionType = 1; options = listOf("甲"); jsonbasemodel_id = 99 }
        q.save()
        WrongModel().apply { questioninfo_id = q.id }.save()
        val e = Robo.launch(ExerciseActivity::class.java, Intent().putExtra("querystr", "jsonbasemodel_id = 99"))
        Robo.idle { text(e, R.id.tv_num).isNotEmpty() }
        assertEquals("无脚本题", text(e, R.id.tv_centext))
        assertEquals("无脚本题", text(Robo.launch(FFActivity::class.java, Intent().putExtra("querystr", "questioninfo_id = ${q.id}")), R.id.tv_centext))
    }

    @Test
    fun subjectSwitchPersistsAndDrivesChaptersAndPapers() {
        val m = Robo.main()
        // Picking entry 0 swaps the home chapters to that subject's list.
        pick(m, 0)
        assertEquals("经济法基础", (home(m).findViewById<TextView>(R.id.tv_name)).text)
        assertTrue(Robo.find(home(m), "总论") != null && Robo.find(home(m), "会计概述") == null)
        // A fresh MainActivity must show the same subject, so the choice is stored rather than
        // kept in memory.
        val again = home(Robo.launch(MainActivity::class.java))
        assertNotNull(Robo.find(again, "总论"))
        assertEquals("经济法基础", again.findViewById<TextView>(R.id.tv_name).text)
        home(m).findViewById<View>(R.id.iv_zjcs).performClick()
        assertNotNull(Robo.find(Robo.follow(m, ZjlxActivity::class.java).window.decorView, "总论"))
        assertNotNull(Robo.find(papers(m).window.decorView, "经济法真题2013"))
        pick(m, 1)
        assertEquals(1, App.getContext().getSubjectType())
        assertTrue(Robo.find(home(m), "会计概述") != null && Robo.find(home(m), "总论") == null)
        home(m).findViewById<View>(R.id.banner).performClick()
        assertNotNull(Robo.find(Robo.follow(m, ZjlxActivity::class.java).window.decorView, "会计概述"))
    }

    @Test
    fun chapterGroupExpandsAndEntryOpensItsQuestions() {
        val m = Robo.main()
        assertNull(Robo.find(home(m), "政府单位会计核算"))
        val e = chapter(m, "政府会计基础", "政府单位会计核算")
        // The chapter entry opens ExerciseActivity with a LitePal where clause for its catalog id.
        // Catalog 15 holds a single question, hence 1/1.
        assertEquals("jsonbasemodel_id = 15", e.intent.getStringExtra("querystr"))
        assertEquals("政府单位会计核算", e.intent.getStringExtra("title"))
        assertEquals("1/1", text(e, R.id.tv_num))
        assertEquals("下列不属于单位财务会计要素的是（）。", text(e, R.id.tv_centext))
        assertEquals("A. 资产", (e.findViewById<RecyclerView>(R.id.rv_option).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun answeringGradesEachTypeAndEndsOnTheLastQuestion() {
        val e = chapter(Robo.main(), "会计概述", "会计概念、职能和目标")
        // Submitting shows the chosen answer, the correct answer and the analysis, and hides the
        // submit button until the next question.
        answer(e, 0)
        assertEquals("您的答案是：A", text(e, R.id.tv_srda))
        assertEquals("正确答案是：A", text(e, R.id.tv_zqda))
        assertEquals("会计的基本职能是核算和监督。", text(e, R.id.tv_jx))
        assertFalse(shown(e, R.id.qtv_submit))
        click(e, R.id.qib_downyt)
        assertEquals("2/4", text(e, R.id.tv_num))
        assertFalse(shown(e, R.id.tv_jx))
        // Options clicked as C, A, B are reported sorted as A,B,C.
        answer(e, 2, 0, 1)
        assertEquals("您的答案是：A,B,C", text(e, R.id.tv_srda))
        click(e, R.id.qib_downyt)
        // Choosing A on the third question is graded wrong, so its row counts one error.
        answer(e, 0)
        click(e, R.id.qib_downyt)
        assertEquals("4/4", text(e, R.id.tv_num))
        assertTrue(shown(e, R.id.etinput) && !shown(e, R.id.rv_option))
        answer(e)
        assertTrue(!shown(e, R.id.tv_srda) && !shown(e, R.id.tv_zqda) && shown(e, R.id.tv_jx))
        // Worked rows: the two right answers give "1 1 0", the wrong one gives "2 1 1", and the
        // text question gives "3 0 0" with an empty selection. Nothing is bookmarked, so isfar is
        // 0.
        assertEquals(listOf("1 1 0 A 0", "1 1 0 A,B,C 0", "2 1 1 A 0", "3 0 0  0"), rows("jsonbasemodel_id = 3"))
        click(e, R.id.qib_downyt)
        assertEquals("已经最后一题", ShadowToast.getTextOfLatestToast())
        assertTrue(e.isFinishing)
    }

    @Test
    fun gradingCountersAndOptionSelectionRules() {
        Robo.start()
        val e = Robo.launch(ExerciseActivity::class.java, Intent().putExtra("querystr", "jsonbasemodel_id = 3"))
        Robo.idle { text(e, R.id.tv_num).isNotEmpty() }
        // An empty submit on the first question is graded wrong: one answer and one error.
        answer(e)
        assertEquals("您的答案是：", text(e, R.id.tv_srda))
        assertEquals(listOf("2 1 1  0"), rows())
        click(e, R.id.qib_upyt)
        assertTrue(text(e, R.id.tv_num) == "1/4" && shown(e, R.id.qtv_submit))
        // The first question takes only one option, so clicking B then A leaves A. The same row is
        // updated to two answers with still one error.
        answer(e, 1, 0)
        assertEquals(listOf("1 2 1 A 0"), rows())
        click(e, R.id.qib_downyt)
        // An empty submit on the second question adds no row.
        answer(e)
        assertEquals(1, rows().size)
        click(e, R.id.qib_upyt)
        answer(e, 2)
        click(e, R.id.qib_downyt)
        // Multiple-choice options toggle, so clicking D, C, A and then D again leaves A and C,
        // which is graded wrong. The first question's third answer, C, is its second error.
        answer(e, 3, 2, 0, 3)
        assertEquals(listOf("2 3 2 C 0", "2 1 1 A,C 0"), rows())
    }

    @Test
    fun answerCardMarksAnsweredQuestionsAndOpensTheChosenOne() {
        val e = chapter(Robo.main(), "会计概述", "会计概念、职能和目标")
        answer(e, 0)
        click(e, R.id.qib_downyt)
        answer(e)
        // Only the first question is marked; the empty submit on the second does not count.
        click(e, R.id.dtk)
        val d = Robo.follow(e, DtkActivity::class.java)
        val grid = d.findViewById<RecyclerView>(R.id.rv_option)
        val on = ContextCompat.getColor(d, R.color.item_card_on)
        assertEquals(listOf(true, false, false, false), (0 until grid.childCount).map { (grid.getChildAt(it).background as ColorDrawable).color == on })
        grid.getChildAt(3).performClick()
        assertTrue(d.isFinishing)
        // DtkActivity's result is handed back to the exercise by hand, since Robolectric does not
        // deliver it. The exercise must jump to question 4 with that question still unanswered.
        shadowOf(e).receiveResult(shadowOf(e).nextStartedActivityForResult.intent, shadowOf(d).resultCode, shadowOf(d).resultIntent)
        Robo.idle()
        assertEquals("4/4", text(e, R.id.tv_num))
        assertTrue(shown(e, R.id.etinput) && shown(e, R.id.qtv_submit) && !shown(e, R.id.tv_zqda))
    }

    @Test
    fun bookmarkTogglesIsfarAndItsIcon() {
        val e = chapter(Robo.main(), "会计概述", "会计概念、职能和目标")
        assertEquals(R.mipmap.ic_collect, icon(e))
        // Bookmarking before answering still reaches the row that the answer creates, which stores
        // isfar 1.
        click(e, R.id.qmui_dialog_edit_right_icon)
        assertEquals(R.mipmap.ic_collected, icon(e))
        answer(e, 0)
        assertEquals(listOf("1 1 0 A 1"), rows())
        click(e, R.id.qib_downyt)
        // The icon follows the question shown: the next question is not bookmarked, and going back
        // shows the mark again.
        assertEquals(R.mipmap.ic_collect, icon(e))
        click(e, R.id.qib_upyt)
        assertEquals(R.mipmap.ic_collected, icon(e))
        click(e, R.id.qmui_dialog_edit_right_icon)
        assertEquals(R.mipmap.ic_collect, icon(e))
        assertEquals(listOf("1 1 0 A 0"), rows())
    }

    @Test
    fun pastPapersListTheSubjectsNineAndOpenOne() {
        val l = papers(Robo.main())
        // Under the default subject, nine past papers are listed. The one opened here is catalog
        // 62, with four questions.
        assertEquals(9, l.findViewById<RecyclerView>(R.id.rv_lnzt).adapter!!.itemCount)
        Robo.tap(l, "会计实务真题2013")
        val e = exercise(l)
        assertEquals("jsonbasemodel_id = 62", e.intent.getStringExtra("querystr"))
        assertEquals("1/4", text(e, R.id.tv_num))
        assertEquals("预付款项不多的企业，可将预付款项记入（）。", text(e, R.id.tv_centext))
    }
}
