/*
 * Runs a practice-question screen. init reads a LitePal where-clause from the intent and loads the
 * matching QuestionInfo rows on a background thread, then binds the current question to
 * optionAdapter on the UI thread. The index pos selects the question that showQuestion, submit,
 * bookmark and navigation all work on, so listdata must be loaded before any handler reads it.
 * Submitting stores the outcome in a WrongModel row looked up by questioninfo_id, records pos in
 * answeredList, and switches the screen to answer mode. The bookmark button toggles isfar on that
 * same row, and the answer-card activity returns a new pos through onActivityResult.
 */
package com.aldetia.accountant.exam.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.adapter.OptionAdapter
import com.aldetia.accountant.exam.base.BaseActivity
import com.aldetia.accountant.exam.catalog.HtmlImageGetter
import com.aldetia.accountant.exam.entity.QuestionInfo
import com.aldetia.accountant.exam.entity.WrongModel
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

import kotlinx.android.synthetic.main.activity_exercise.*

import org.litepal.LitePal

import kotlin.concurrent.thread

class ExerciseActivity : BaseActivity(), View.OnTouchListener {

    /**
     * lateinit and assigned only inside the background thread in init, so every handler that reads
     * it depends on that load having finished.
     */
    private lateinit var listdata: ArrayList<QuestionInfo>
    /**
     * One adapter is reused for every question: showQuestion swaps its data with setNewInstance
     * and calls reset with the new question type.
     */
    private val optionAdapter = OptionAdapter(ArrayList())
    /**
     * Index into listdata of the question on screen; previous, next, nextQuestion and the
     * answer-card result change it.
     */
    private var pos = 0
    /**
     * Indexes of submitted questions, sent to DtkActivity as "listinput"; it is not checked for
     * duplicates, so submitting the same question twice adds its index twice.
     */
    private val answeredList = ArrayList<Int>()
    private lateinit var bookmarkButton: QMUIAlphaImageButton

    override fun getLayoutId(): Int = R.layout.activity_exercise

    @SuppressLint("SetTextI18n")
    override fun init() {
        val title = intent.getStringExtra("title")
        topBar.setTitle(title)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        bookmarkButton = topBar.addRightImageButton(R.mipmap.ic_collect, R.id.qmui_dialog_edit_right_icon)
        bookmarkButton.setOnClickListener { onBookmarkClick() }

        val querystr = intent.getStringExtra("querystr")
        showLoading("加载中")

        // The query runs off the main thread, and all view work is posted back with runOnUiThread.
        thread {
            // LitePal 查询题目
            listdata = LitePal.where(querystr).find(QuestionInfo::class.java, true) as ArrayList<QuestionInfo>

            //传到主线程刷新UI
            runOnUiThread {

                rv_option.layoutManager = GridLayoutManager(this, 1)
                rv_option.adapter = optionAdapter
                // Prepares the adapter with the first question's options before the click listener
                // is attached; showQuestion then sets them again.
                optionAdapter.setList(listdata[pos].options)
                optionAdapter.reset(listdata[pos].questionType)

                optionAdapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // Selection state is kept in optionAdapter, and submit reads it back
                        // through getSelectedPosition or getSelectedPositions.
                        optionAdapter.toggleSelection(position)
                    }
                })

                showQuestion()

                // Starts in question mode, with the answer, the analysis and the navigation hidden
                // and submit shown.
                setAnswerVisible(false)

                updateBookmarkIcon()

                hideLoading()
            }
        }

        /**
         * 提交答案：qtv_submit
         */
        qtv_submit.setOnClickListener {
            qib_upyt.visibility = View.VISIBLE
            qib_downyt.visibility = View.VISIBLE
            qtv_submit.visibility = View.GONE
            // Switches to answer mode before grading, so the correct answer and the analysis
            // appear whatever the outcome.
            setAnswerVisible(true)
            var select = ""
            // Type 1 compares one letter with answers and type 2 compares the comma-joined
            // letters; any other type is not graded and is stored with selecttype 3.
            when (listdata[pos].questionType) {
                1 -> {//单选题
                    // LitePal 查询+||+添加
                    var wrongModel = LitePal.where("questioninfo_id =?", "${listdata[pos].id}").findFirst(WrongModel::class.java)
                    if (wrongModel == null) {
                        wrongModel = WrongModel()
                    }

                    select = optionLetter(optionAdapter.getSelectedPosition())
                    // Example: a selected position of 2 gives "C"; if answers is "C" the row gets
                    // selecttype 1, otherwise selecttype 2 and errornum goes up by one.
                    if (TextUtils.equals(select, listdata[pos].answers)) {
                        wrongModel.selecttype = 1
                    } else {
                        wrongModel.selecttype = 2
                        wrongModel.errornum = wrongModel.errornum + 1
                    }
                    wrongModel.questiontype = listdata[pos].questionType
                    wrongModel.questioninfo_id = listdata[pos].id
                    wrongModel.jsonbasemodel_id = intent.getIntExtra("jsonbasemodel_id", 0)
                    wrongModel.selectcheck = select
                    wrongModel.questioninfocontent = listdata[pos].content
                    // answernum grows on every submit of a single- or multiple-choice question,
                    // right or wrong.
                    wrongModel.answernum = wrongModel.answernum + 1

                    // LitePal 保存
                    wrongModel.save()
                }

                2 -> {//多选题
                    // When getSelectedPositions() returns null, nothing is saved for this
                    // multiple-choice question.
                    if (optionAdapter.getSelectedPositions() != null) {
                        val positionlist = optionAdapter.getSelectedPositions()
                        // Sorting before the join makes the string independent of tap order; a
                        // sorted list 0, 1, 3 joins to "A,B,D", and that exact string is compared
                        // with answers.
                        positionlist.sortWith(AscIntComparator)
                        for (item in positionlist) {
                            if (select == "") {
                                select = optionLetter(item)
                            } else {
                                select += "," + optionLetter(item)
                            }
                        }

                        // LitePal 保存
                        listdata[pos].save()

                        // LitePal 查询+||+添加
                        var wrongModel = LitePal.where("questioninfo_id =?", "${listdata[pos].id}").findFirst(WrongModel::class.java)
                        if (wrongModel == null) {
                            wrongModel = WrongModel()
                        }
                        wrongModel.questiontype = listdata[pos].questionType
                        wrongModel.questioninfo_id = listdata[pos].id
                        wrongModel.jsonbasemodel_id = intent.getIntExtra("jsonbasemodel_id", 0)
                        wrongModel.selectcheck = select
                        wrongModel.questioninfocontent = listdata[pos].content
                        wrongModel.answernum = wrongModel.answernum + 1
                        // The comparison is exact text, so answers must use the same separator and
                        // letter order as the joined selection.
                        if (TextUtils.equals(select, listdata[pos].answers)) {
                            wrongModel.selecttype = 1
                        } else {
                            wrongModel.selecttype = 2
                            wrongModel.errornum = wrongModel.errornum + 1
                        }

                        // LitePal 保存
                        wrongModel.save()
                    }
                }

                else -> {//综合题
                    // LitePal 查询+||+添加
                    var wrongModel = LitePal.where("questioninfo_id =?", "${listdata[pos].id}").findFirst(WrongModel::class.java)
                    if (wrongModel == null) {
                        wrongModel = WrongModel()
                    }
                    select = optionLetter(optionAdapter.getSelectedPosition())
                    // Type 3 is never compared, and its answernum and errornum are left unchanged.
                    wrongModel.selecttype = 3
                    wrongModel.questiontype = listdata[pos].questionType
                    wrongModel.questioninfo_id = listdata[pos].id
                    wrongModel.jsonbasemodel_id = intent.getIntExtra("jsonbasemodel_id", 0)
                    wrongModel.selectcheck = select
                    wrongModel.questioninfocontent = listdata[pos].content

                    // LitePal 保存
                    wrongModel.save()
                }
            }

            //答题卡收集记录
            when (listdata[pos].questionType) {
                // A single-choice question counts as answered only if an option is selected; other
                // types use the checks below.
                1 -> {//单选题
                    if (optionAdapter.getSelectedPosition() != -1) {
                        answeredList.add(pos)
                    }
                }
                2 -> {//多选题
                    if (optionAdapter.getSelectedPositions() != null) {
                        answeredList.add(pos)
                    }
                }
                else -> {//综合题
                    // Types other than 1 and 2 are added to the answer card unconditionally.
                    answeredList.add(pos)
                }
            }

            // Rebuilds select for the "your answer" line; the type 1 and 2 branches repeat the
            // letter mapping used for grading.
            when (listdata[pos].questionType) {
                1 -> {//单选题
                    select = optionLetter(optionAdapter.getSelectedPosition())
                }
                2 -> {//多选题
                    if (optionAdapter.getSelectedPositions() != null) {
                        val positionlist = optionAdapter.getSelectedPositions()
                        positionlist.sortWith(AscIntComparator)
                        select = ""
                        for (item in positionlist) {
                            if (select == "") {
                                select = optionLetter(item)
                            } else {
                                select += "," + optionLetter(item)
                            }
                        }
                    }
                }
                else -> {//综合题
                    // Hides the your-answer and correct-answer lines that setAnswerVisible(true)
                    // just showed, so these questions display only the analysis.
                    tv_srda.visibility = View.GONE
                    tv_zqda.visibility = View.GONE
                }
            }

            tv_srda.text = "您的答案是：$select"
            // Sets the field on the in-memory question only; it reaches the database only if this
            // row is saved later.
            listdata[pos].cc_CutVideoId = "1"
        }

        // Request code 1 is the code onActivityResult checks; DtkActivity receives the answered
        // indexes and the total count.
        dtk.setOnClickListener {
            startActivityForResult(
                Intent(this, DtkActivity::class.java).putExtra("listinput", answeredList).putExtra("count", listdata.size),
                1
            )
        }
        // The touch listener lets a long input box scroll on its own inside the page.
        etinput.setOnTouchListener(this)

        // 上一题 qib_upyt
        qib_upyt.setOnClickListener {
            // Going back hides the answer; at pos 0 the index stays put and the question is not
            // redrawn.
            setAnswerVisible(false)
            if (pos != 0) {
                pos--
                showQuestion()
            } else {
                pos = 0
            }

            updateBookmarkIcon()
        }

        // 下一题 qib_downyt
        qib_downyt.setOnClickListener {
            // From pos 2 onward the move goes through showAdThenNext, while at positions 0 and 1
            // nextQuestion is called directly.
            if (pos > 1) {
                showAdThenNext()
            } else {
                nextQuestion()
            }
        }

        showBanner(bannerView)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Reads the chosen index from the "pos" extra; the !! requires a non-null data Intent,
            // and a missing extra gives 0.
            pos = data?.getIntExtra("pos", 0)!!
            setAnswerVisible(false)
            showQuestion()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showQuestion() {
        // Example: pos 0 of 20 questions shows "1/20".
        tv_num.text = "${pos + 1}/${listdata.size}"
        optionAdapter.reset(listdata[pos].questionType)
        // Questions without options show the free-text box instead of the option list.
        if (listdata[pos].options == null) {
            etinput.visibility = View.VISIBLE
            rv_option.visibility = View.GONE
        } else {
            etinput.visibility = View.GONE
            rv_option.visibility = View.VISIBLE
        }
        optionAdapter.setNewInstance(listdata[pos].options)
        // Scrolls back to the top so a new question does not open at the old scroll position.
        nscr.scrollTo(0, 0)
        with(listdata[pos]) {
            // 题目
            val index = content.indexOf("(function(){")
            val s = if (index < 0) "" else content.substring(index)
            val copy = content.replace(s, "")
            tv_centext.text = makeHtmlText(copy, tv_centext)
            // 正确答案
            tv_zqda.text = "正确答案是：$answers"
            // 解析
            if (textAnalysis.contains("(function(){")) {
                // The script part is cut from the marker on, wherever the marker stands.
                val indexX = textAnalysis.indexOf("(function(){")
                val sX = textAnalysis.substring(indexX)
                val copyX = textAnalysis.replace(sX, "")
                tv_jx.text = makeHtmlText(copyX, tv_jx)
            } else {
                tv_jx.text = makeHtmlText(textAnalysis, tv_jx)
            }

            // 标签
            tv_texttype.text = questionTypeName(questionType)
        }
        // Keeps the bookmark icon in step with the question now on screen.
        updateBookmarkIcon()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only the input box is handled, and returning false leaves the event to the EditText's
        // own scrolling and editing.
        if (v != null && v.id == R.id.etinput) {
            // 首先进行滚动能力判断
            if (isTextScrollable(etinput)) {
                // 当此textView具备纵向滚动能力时，进行事件的拦截，防止页面的滚动
                v.parent.requestDisallowInterceptTouchEvent(true)
                // 触摸后的动作判断，当手指抬起时，将事件还原
                if (event?.action == MotionEvent.ACTION_UP) {
                    // Once the finger lifts, parents may intercept again, so page scrolling
                    // resumes after the touch.
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return false
    }

    /**
     * 判断此视图是否可以被纵向滚动,返回值为true时，可以滚动，否则，不能进行滚动
     */
    private fun isTextScrollable(textView: EditText): Boolean {
        val offset: Int = textView.scrollY
        // range is the text layout height minus the visible content height; example: layout 500,
        // view 300 with 20 padding at top and bottom leaves 260 visible, so range is 240.
        val range: Int = textView.layout.height - (textView.height - textView.compoundPaddingTop - textView.compoundPaddingBottom)
        if (range == 0) {
            return false
        }
        // In that example, scrollY 0 gives 0 < 239, which is true; if the text fits, range is
        // negative and an unscrolled box returns false.
        return offset > 0 || offset < range - 1
    }

    /**
     * 将 HTML 转为可显示的文本，并把其中的链接替换为绿色样式
     */
    private fun makeHtmlText(string: String, view: TextView): CharSequence {
        // Flag 0 selects HtmlCompat's legacy mode; HtmlImageGetter supplies drawables for img
        // tags, and no tag handler is used.
        val spanedText = HtmlCompat.fromHtml(string, 0, HtmlImageGetter(this, view), null)
        val sb = SpannableStringBuilder(spanedText)
        // Every URLSpan in the rendered text gets a GreenLinkSpan over the same range.
        val urls = sb.getSpans(0, spanedText.length, URLSpan::class.java)
        for (span in urls) {
            makeLinkGreen(sb, span)
        }
        return sb
    }

    /**
     * 用绿色无下划线样式替换链接
     */
    private fun makeLinkGreen(sb: SpannableStringBuilder, span: URLSpan) {
        val start = sb.getSpanStart(span)
        val end = sb.getSpanEnd(span)
        val flags = sb.getSpanFlags(span)
        // The URLSpan is not removed; GreenLinkSpan is added over the same start, end and flags.
        sb.setSpan(GreenLinkSpan(), start, end, flags)
    }

    private fun optionLetter(position: Int): String {
        return when (position) {
            0 -> "A"
            1 -> "B"
            2 -> "C"
            3 -> "D"
            4 -> "E"
            5 -> "F"
            else -> ""
        }
    }

    private fun questionTypeName(questionType: Int): String {
        return when (questionType) {
            1 -> "单选题"
            2 -> "多选题"
            else -> "综合题"
        }
    }

    /**
     * Bookmarks live in isfar on the same per-question WrongModel row that submit updates; if no
     * row exists, one is created with isfar 1 and selecttype 3.
     */
    private fun onBookmarkClick() {
        val current = listdata[pos]
        val exist = LitePal.where("questioninfo_id = ?", current.id.toString())
            .findFirst(WrongModel::class.java)
        if (exist == null) {
            bookmarkButton.setImageResource(R.mipmap.ic_collected)
            val wm = WrongModel().apply {
                isfar = 1
                questiontype = current.questionType
                questioninfo_id = current.id
                jsonbasemodel_id = intent.getIntExtra("jsonbasemodel_id", 0)
                selecttype = 3
                questioninfocontent = current.content
            }
            wm.save()
        } else {
            // Toggles between 1 and 0; any other stored value becomes 1.
            if (exist.isfar == 1) {
                exist.isfar = 0
                bookmarkButton.setImageResource(R.mipmap.ic_collect)
            } else {
                exist.isfar = 1
                bookmarkButton.setImageResource(R.mipmap.ic_collected)
            }
            exist.save()
        }
    }

    private fun updateBookmarkIcon() {
        val current = listdata[pos]
        val exist = LitePal.where("questioninfo_id = ?", current.id.toString())
            .findFirst(WrongModel::class.java)
        // The filled icon appears only when a row exists and its isfar is exactly 1.
        if (exist != null && exist.isfar == 1) {
            bookmarkButton.setImageResource(R.mipmap.ic_collected)
        } else {
            bookmarkButton.setImageResource(R.mipmap.ic_collect)
        }
    }

    /**
     * One switch for both modes: true shows previous, next, the correct answer, the analysis and
     * your answer and hides submit, and false does the reverse.
     */
    private fun setAnswerVisible(show: Boolean) {
        findViewById<QMUIAlphaTextView>(R.id.qib_upyt).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<QMUIAlphaTextView>(R.id.qib_downyt).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<QMUIAlphaImageButton>(R.id.qtv_submit).visibility = if (show) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_zqda).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_jx).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_srda).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * At the last question it shows a toast and calls finish; showQuestion still runs with the
     * unchanged pos before the activity closes.
     */
    override fun nextQuestion() {
        setAnswerVisible(false)
        if (pos != listdata.size - 1) {
            pos++
        } else {
            Toast.makeText(this, "已经最后一题", Toast.LENGTH_SHORT).show()
            finish()
        }
        showQuestion()
    }
}
