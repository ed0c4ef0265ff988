/*
 * Hosts the app's main screen: four fragments in a pager, switched by a bottom tab bar. init fixes
 * the order: initTabs first fills the tab bar, then initPager attaches the fragment adapter and
 * links the bar to the pager, and finally a banner is shown. Tab i and fragment i match by
 * position, so the four addTab calls and the four fragmentList.add calls must stay in the same
 * order.
 */
package com.aldetia.accountant.exam.activity

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.adapter.ExamPagerAdapter
import com.aldetia.accountant.exam.base.BaseActivity
import com.aldetia.accountant.exam.fragment.ExamPointFragment
import com.aldetia.accountant.exam.fragment.HomeFragment
import com.aldetia.accountant.exam.fragment.MineFragment
import com.aldetia.accountant.exam.fragment.NewsFragment
import com.aldetia.accountant.exam.ui.BaseFragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import kotlinx.android.synthetic.main.activity_main.*
import java.util.ArrayList

class MainActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Reuses the caller's builder and overwrites only the two drawables and the text, so the
     * styling set once in initTabs carries into every tab built from it.
     */
    private fun buildTab(
        builder: QMUITabBuilder,
        normalDrawableId: Int,
        selectDrawableId: Int,
        title: String
    ): QMUITab {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normalDrawableId))
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectDrawableId))
        builder.setText(title)
        return builder.build(this)
    }

    private fun initPager() {
        val fragmentList = ArrayList<BaseFragment>()
        fragmentList.add(HomeFragment())
        fragmentList.add(ExamPointFragment())
        fragmentList.add(NewsFragment())
        fragmentList.add(MineFragment())

        pager.adapter = ExamPagerAdapter(supportFragmentManager, fragmentList)
        // A limit equal to the page count (4) keeps every fragment alive once it is created,
        // instead of recreating it when the user leaves a tab and comes back.
        pager.offscreenPageLimit = fragmentList.size
        tabs.setupWithViewPager(pager, false)

    }

    private fun initTabs() {
        pager.setSwipeable(false)
        val builder = tabs.tabBuilder()
        builder.setTypefaceUpdateAreaPercent(1f)
        // The normal and selected text sizes are the same 13sp, converted to pixels, so selecting
        // a tab changes the color but not the text size.
        builder.setTextSize(
            QMUIDisplayHelper.sp2px(this, 13),
            QMUIDisplayHelper.sp2px(this, 13)
        )
        builder.setColor(Color.parseColor("#999999"), Color.parseColor("#58A0DF"))
        builder.setDynamicChangeIconColor(false)
        builder.skinChangeWithTintColor(false)
        tabs.addTab(buildTab(builder, R.mipmap.main_icon_home_normal, R.mipmap.main_icon_home_select, "题库"))
        tabs.addTab(buildTab(builder, R.mipmap.main_icon_examine_normal, R.mipmap.main_icon_examine_select, "视频考点"))
        tabs.addTab(buildTab(builder, R.mipmap.main_icon_news_normal, R.mipmap.main_icon_news_select, "考点图文"))
        tabs.addTab(buildTab(builder, R.mipmap.main_icon_mine_normal, R.mipmap.main_icon_mine_select, "我的"))
        // Called after all four addTab calls so that the tab bar redraws with the complete set of
        // tabs.
        tabs.notifyDataChanged()
    }


    override fun init() {
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)
        initTabs()
        initPager()
        showBanner(bannerView)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
