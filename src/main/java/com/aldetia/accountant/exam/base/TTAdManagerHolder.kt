/*
 * Reads a notice switch from the op_notice boolean resource and keeps a personalized flag in the
 * "app" preferences, which stays true until set.
 */
package com.aldetia.accountant.exam.base

import com.aldetia.accountant.exam.App
import com.aldetia.accountant.exam.R

object TTAdManagerHolder {
    fun opNoticeState() = App.getContext().resources.getBoolean(R.bool.op_notice)

    fun isPersonalized() = App.getContext().prefs.getBoolean("personalized", true)

    fun setPersonalized(on: Boolean) = App.getContext().prefs.edit().putBoolean("personalized", on).apply()
}
