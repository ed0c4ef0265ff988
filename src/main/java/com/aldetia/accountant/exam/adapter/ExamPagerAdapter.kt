/*
 * Serves a fixed, pre-built list of fragments as pager pages; with the resume-only-current
 * behaviour, only the visible page reaches the resumed state.
 */
package com.aldetia.accountant.exam.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.aldetia.accountant.exam.ui.BaseFragment

class ExamPagerAdapter(fm: FragmentManager, private val list: List<BaseFragment>) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment = list[position]

    override fun getCount() = list.size
}
