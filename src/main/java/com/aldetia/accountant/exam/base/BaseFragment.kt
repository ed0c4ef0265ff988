/*
 * Adds an access gate before opening content. openFreeItem opens directly, while openPaidItem
 * sends logged-out users to registration and non-VIP users to VipActivity, and calls openItem only
 * for VIP users.
 */
package com.aldetia.accountant.exam.base

import android.content.Intent
import com.aldetia.accountant.exam.loginAndVip.ui.RegisterActivity
import com.aldetia.accountant.exam.loginAndVip.ui.VipActivity
import com.aldetia.accountant.exam.util.UserManager

abstract class BaseFragment : com.aldetia.accountant.exam.ui.BaseFragment() {
    open fun openItem() {}

    fun openFreeItem() = openItem()

    fun openPaidItem() {
        val users = UserManager.getInstance()
        when {
            !users.isLogin() -> RegisterActivity.start(context, true)
            users.getUser().getIsVip() == 0 -> startActivity(Intent(context, VipActivity::class.java))
            else -> openItem()
        }
    }
}
