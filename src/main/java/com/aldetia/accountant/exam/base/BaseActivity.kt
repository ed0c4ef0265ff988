/*
 * Extends the ui BaseActivity with aliases and with hooks that subclasses override. Back presses
 * route through doOnBackPressed, showAdThenNext through nextQuestion, and requestOpen through
 * openExercise.
 */
package com.aldetia.accountant.exam.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

abstract class BaseActivity : com.aldetia.accountant.exam.ui.BaseActivity() {
    val activity: Activity get() = this
    val activityContext: Context get() = this
    val mContext: Context get() = this

    fun showBanner(container: ViewGroup) {
        // Never shows anything; the container is always hidden.
        container.visibility = View.GONE
    }

    fun hideLoading() = dismissLoading()

    open fun isSwipeEnabled(): Boolean = true

    open fun doOnBackPressed() {
        // The default keeps the normal back behaviour; overrides decide whether to call it.
        super.onBackPressed()
    }

    override fun onBackPressed() {
        doOnBackPressed()
    }

    open fun nextQuestion() {}

    fun showAdThenNext() = nextQuestion()

    open fun openExercise() {}

    fun requestOpen() = openExercise()
}
