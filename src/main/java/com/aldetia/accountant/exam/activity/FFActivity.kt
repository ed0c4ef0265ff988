/*
 * Steps through a list of WrongModel records, loaded from LitePal with a where clause passed in
 * the intent, and shows the linked QuestionInfo one at a time. init reads the intent extras and
 * wires the previous and next buttons, the analysis button and the option list, then calls
 * showQuestion. showQuestion reloads the current question by id and refills every view. Moving
 * forward stores the current selection as letters on the matching WrongModel for question types 1
 * and 2 before advancing. Question content and analysis are rendered by buildClickableHtml, which
 * turns the HTML into text with images and restyles its links.
 */
package com.aldetia.accountant.exam.activity

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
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

import kotlinx.android.synthetic.main.act_ff.*

import org.litepal.LitePal

/**
 * 按列表逐题显示错题
 * 内容进行HTML样式化显示（TextView + HtmlCompat.fromHtml）
 */
class FFActivity : BaseActivity(), View.OnTouchListener {

    /**
     * Records matched by the intent's "querystr"; position indexes into this list and must stay
     * between 0 and its size minus one.
     */
    private lateinit var listData: ArrayList<WrongModel>
    private var position: Int = 0
    /**
     * Shared by the RecyclerView and the answer-reading handlers; showQuestion refills it for each
     * question.
     */
    private var adapter = OptionAdapter(arrayListOf())
    /**
     * The question currently on screen; showQuestion replaces it, and the next button saves it
     * before advancing.
     */
    private var questionInfo = QuestionInfo()


    /**
     * 是否可以滑动
     * @param edit
     */
    private fun canScrollText(edit: EditText): Boolean {
        //内容滑动的距离
        val scrollY = edit.scrollY
        //控件内容的总高度
        val scrollRange = edit.layout.height
        //控件实际显示的高度
        val scrollExtent = edit.height - edit.compoundPaddingTop - edit.compoundPaddingBottom

        //控件内容总高度与实际显示高度的差值
        val scrollDiff: Int = scrollRange - scrollExtent

        //如果控件没有滑动距离
        if (scrollDiff == 0) {
            // Content height equals the visible height exactly, so there is nothing to scroll.
            return false
        }

        // For example, with a range of 500 and an extent of 300 the difference is 199 after
        // subtracting one, so scrollY 0 gives true. With content 50 pixels shorter than the view,
        // scrollY 0 gives 0 < -51, which is false.
        return scrollY > 0 || scrollY < scrollDiff - 1
    }

    /**
     * 将HTML转换为可显示的文本，并把其中的链接替换为自定义样式
     */
    private fun buildClickableHtml(html: String, tv: TextView): CharSequence {
        // Legacy mode is used with HtmlImageGetter bound to tv, so img tags load into that view;
        // no tag handler is passed.
        val spanned = HtmlCompat.fromHtml(
            html,
            HtmlCompat.FROM_HTML_MODE_LEGACY,
            HtmlImageGetter(this, tv),
            null
        )

        // The parsed text is copied into a builder so that new spans can be added over the
        // existing links.
        val ssb = SpannableStringBuilder(spanned)
        ssb.getSpans(0, spanned.length, URLSpan::class.java)
            .forEach { span ->
                applyLinkSpan(ssb, span)
            }
        return ssb
    }

    /**
     * Lays a GreenLinkSpan over the same range with the same flags as the URLSpan; the URLSpan
     * itself is not removed.
     */
    private fun applyLinkSpan(ssb: SpannableStringBuilder, span: URLSpan) {
        val start = ssb.getSpanStart(span)
        val end = ssb.getSpanEnd(span)
        val flags = ssb.getSpanFlags(span)

        ssb.setSpan(
            GreenLinkSpan(),
            start,
            end,
            flags
        )
    }

    /**
     * Callers must set position first; this reads listData[position] and redraws every part of the
     * screen from it.
     */
    @SuppressLint("SetTextI18n")
    private fun showQuestion() {
        if (listData.size == 0) {
            // An empty list leaves nothing to show, so the screen closes.
            finish()
            return
        }
        // Passing true loads associated data eagerly, so fields such as options are filled along
        // with the question.
        questionInfo = LitePal.where(
            "id = ?",
            listData[position].questioninfo_id.toString()
        ).findFirst(QuestionInfo::class.java, true)
        adapter.reset(questionInfo.questionType)
        adapter.setList(questionInfo.options)
        tv_num.text = "${position + 1}/${listData.size}"
        adapter.reset(questionInfo.questionType)
        // A question without options is answered in the free-text EditText instead of the option
        // list.
        if (questionInfo.options == null) {
            etinput.visibility = View.VISIBLE
            rv_option.visibility = View.GONE
        } else {
            etinput.visibility = View.GONE
            rv_option.visibility = View.VISIBLE
        }
        adapter.setNewInstance(questionInfo.options)

        // Each new question starts at the top with the analysis hidden.
        nscr.scrollTo(0, 0)

        setAnalysisVisible(false)

        // 去掉内容中从 "(function(){" 开始的脚本部分
        tv_centext.text =
            buildClickableHtml(
                questionInfo.content.replace(
                    questionInfo.content.substring(
                        questionInfo.content.indexOf("(function(){")
                            .takeIf { it >= 0 } ?: questionInfo.content.length
                    ), ""
                ), tv_centext
            )
        tv_zqda.text = "正确答案是：${questionInfo.answers}"
        // The analysis is cut at the first "(function(){" only when that marker is present. The
        // content above is cut at its length instead when the marker is missing, which makes the
        // removed part empty.
        if (questionInfo.textAnalysis.contains("(function(){")) {
            tv_jx.text =
                buildClickableHtml(
                    questionInfo.textAnalysis.replace(
                        questionInfo.textAnalysis.substring(
                            questionInfo.textAnalysis.indexOf("(function(){")
                        ), ""
                    ), tv_jx
                )
        } else {
            tv_jx.text =
                buildClickableHtml(questionInfo.textAnalysis, tv_jx)
        }
        tv_texttype.text = questionTypeName(questionInfo.questionType)
    }

    /**
     * true shows the correct answer, the analysis and the user's answer and hides the button that
     * reveals them; false does the reverse.
     */
    private fun setAnalysisVisible(visible: Boolean) {
        iv_jx.visibility = if (visible) View.GONE else View.VISIBLE

        tv_zqda.visibility = if (visible) View.VISIBLE else View.GONE
        tv_jx.visibility = if (visible) View.VISIBLE else View.GONE
        tv_srda.visibility = if (visible) View.VISIBLE else View.GONE
    }


    /**
     * Intent extras used: "title" for the top bar, "pos" as the starting index (default 0) and
     * "querystr" as the LitePal where clause.
     */
    @SuppressLint("SetTextI18n")
    override fun init() {
        val title = intent.getStringExtra("title")
        topBar.setTitle(title)
        topBar.addLeftBackImageButton()
            .setOnClickListener {
                finish()
            }
        position = intent.getIntExtra("pos", 0)
        // Passing true loads associations eagerly; the result is cast to ArrayList.
        listData = LitePal.where(intent.getStringExtra("querystr")).find(
            WrongModel::class.java,
            true
        ) as ArrayList<WrongModel>
        if (listData.size == 0) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT)
                .show()
            finish()
        }
        // Lets the EditText scroll its own text inside the scroll view; see onTouch.
        etinput.setOnTouchListener(this)
        // Going back saves no answer, and at the first question nothing changes.
        qib_upyt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (position != 0) {
                    position--
                    showQuestion()
                } else {
                    position = 0
                }

            }
        })

        // At the last index this shows a toast and closes the screen. Otherwise position moves
        // first, but questionInfo still holds the current question until showQuestion runs, so the
        // answer is saved against it.
        qib_downyt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (position != listData.size - 1) {
                    position++
                    when (questionInfo.questionType) {
                        1 -> {
                            // A selected index outside 0 to 5 is turned into an empty string by
                            // indexToLetter.
                            val yourAnswer = indexToLetter(adapter.getSelectedPosition())
                            questionInfo.save()
                            // An existing WrongModel for this question is reused, and a new one is
                            // created only if none is found.
                            val model = LitePal.where(
                                "questioninfo_id =?",
                                questionInfo.id.toString()
                            ).findFirst(WrongModel::class.java)
                                ?: WrongModel()
                            model.questiontype = questionInfo.questionType
                            model.questioninfo_id = questionInfo.id
                            model.selectcheck = yourAnswer
                            model.save()
                        }

                        2 -> {
                            var yourAs = ""
                            if (adapter.getSelectedPositions() != null) {
                                val selectedPositions = adapter.getSelectedPositions()
                                // Selected positions are sorted and joined with commas, so
                                // selections [2, 0] give "A,C".
                                selectedPositions.sortWith(AscIntComparator)
                                selectedPositions.forEach {
                                    if (yourAs == "") {
                                        yourAs = indexToLetter(it)
                                    } else {
                                        yourAs += ",${indexToLetter(it)}"
                                    }
                                }
                            }
                            // Unlike type 1, this only updates an existing WrongModel; if none is
                            // found, nothing is saved.
                            LitePal.where("questioninfo_id = ?", questionInfo.id.toString())
                                .findFirst(WrongModel::class.java)?.apply { selectcheck = yourAs }?.save()
                        }
                    }
                    showQuestion()
                } else {
                    Toast.makeText(this@FFActivity, "已经最后一题", Toast.LENGTH_SHORT)
                        .show()
                    finish()
                }
            }
        })
        // Reveals the analysis and fills the user's answer with the same letter conversion that
        // the next button uses.
        iv_jx.setOnClickListener {
            setAnalysisVisible(true)
            var yourAs: String = ""
            when (questionInfo.questionType) {


                1 -> {
                    yourAs = indexToLetter(adapter.getSelectedPosition())
                }

                2 -> {
                    if (adapter.getSelectedPositions() != null) {
                        val selectedPositions = adapter.getSelectedPositions()
                        yourAs = ""
                        selectedPositions.sortWith(AscIntComparator)
                        selectedPositions.forEach {
                            if (yourAs == "") {
                                yourAs = indexToLetter(it)
                            } else {
                                yourAs += ",${indexToLetter(it)}"
                            }
                        }
                    }

                }

                else -> {
                    // Other question types have no option letters, so both the user's answer line
                    // and the correct answer line are hidden.
                    tv_srda.visibility = View.GONE
                    tv_zqda.visibility = View.GONE
                }
            }

            tv_srda.text = "您的答案是：${yourAs}"
        }
        // A one-column grid lists the options vertically.
        rv_option.layoutManager = GridLayoutManager(this, 1)
        rv_option.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The listener's position parameter is the tapped item and shadows the activity
                // field, which stays unchanged.
                this@FFActivity.adapter.toggleSelection(position)
            }

        })
        showQuestion()
        showBanner(
            bannerView
        )
    }

    /**
     * EditText松开手结束滑动
     * @param view
     * @param event
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // For etinput, while its text can scroll, the parent is told not to intercept the gesture
        // until the finger lifts. Returning false lets the EditText still handle the event.
        if (view != null && view.id == R.id.etinput) {
            if (canScrollText(etinput)) {
                view.parent.requestDisallowInterceptTouchEvent(true)
                if (event?.action == MotionEvent.ACTION_UP) {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return false
    }

    /**
     * Maps a zero-based option index to a letter; only six options are covered.
     */
    private fun indexToLetter(index: Int): String = when (index) {
        0 -> "A"
        1 -> "B"
        2 -> "C"
        3 -> "D"
        4 -> "E"
        5 -> "F"
        else -> ""
    }

    private fun questionTypeName(type: Int): String = when (type) {
        1 -> "单选题"
        2 -> "多选题"
        else -> "综合题"
    }

    override fun getLayoutId(): Int {
        return R.layout.act_ff
    }

}
