/*
 * Answer-card screen: it reads from its Intent which question indices were answered and how many
 * questions exist, turns them into one answered flag per question, and shows them in a five-column
 * grid. Tapping a card stores its index, which finishWithResult returns to the caller as the "pos"
 * extra.
 */
package com.aldetia.accountant.exam.activity

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.adapter.AnswerCardAdapter
import com.aldetia.accountant.exam.base.BaseAdActivity
import kotlinx.android.synthetic.main.activity_dtk.*

class DtkActivity : BaseAdActivity() {


    // Index of the last tapped card, returned as "pos"; stays 0 until a card is tapped.
    private var selectedPosition = 0

    // 每道题是否已作答
    private val answerStates = ArrayList<Boolean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_dtk
    }

    // Sets RESULT_OK with the stored index so the calling screen can read which question was
    // picked.
    override fun finishWithResult() {
        // 封装数据
        val intent = Intent()
        intent.putExtra(
            "pos", selectedPosition
        )
        // 设置结果
        setResult(RESULT_OK, intent)
        // 销毁当前界面
        finish()
    }

    override fun init() {
        topBar.setTitle("答题卡")
        // The back button finishes without setting a result, so no "pos" is returned on that path.
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // 获取传递过来的用户选择的数据
        val arrayList: List<Int>? = intent.getIntegerArrayListExtra("listinput")
        // A missing "count" defaults to 0, which yields an empty card list.
        val count = intent.getIntExtra("count", 0)

        // 遍历数据
        for (i in 0 until count) {
            // For example, count 4 with list [0, 2] gives [true, false, true, false]; a null list
            // makes every flag false, and indices at or above count are ignored.
            if (arrayList != null && arrayList.contains(i)) {
                answerStates.add(true)
            } else {
                answerStates.add(false)
            }
        }

        // 答题卡 adapter
        val ansAdapter: BaseQuickAdapter<Boolean, BaseViewHolder> = AnswerCardAdapter(ArrayList())


        // 设置答题卡的 recycler view
        rv_option.layoutManager = GridLayoutManager(this, 5) // 每行显示5个item
        rv_option.adapter = ansAdapter // 添加adapter
        // The adapter is created empty and receives the flags only after being attached to the
        // grid.
        ansAdapter.setList(answerStates)

        ansAdapter.setOnItemClickListener { _, _, position -> // item 点击之后，返回到上级界面
            selectedPosition = position

            // Cards 0 to 2 return at once, while any later card goes through requestFinish from
            // BaseAdActivity instead.
            if (position > 2) {
                requestFinish()
            } else {
                finishWithResult()
            }
        }

        showBanner(bannerView)
    }
}
