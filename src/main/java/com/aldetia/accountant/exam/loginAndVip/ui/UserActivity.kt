/*
 * Shows the stored user's name and VIP status.
 */
package com.aldetia.accountant.exam.loginAndVip.ui

import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.ui.BaseActivity
import com.aldetia.accountant.exam.util.UserManager
import kotlinx.android.synthetic.main.activity_user.*

class UserActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_user

    override fun init() {
        topBar.setTitle("个人中心")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        val user = UserManager.getInstance().getUser()
        // Password logins send loginType "1" and show the account name; other login types show the
        // nickname.
        tv_username.text = if ("1" == user.loginType) user.username else user.nickName
        tv_vip.text = if (user.getIsVip() == 0) "普通用户" else "VIP会员"
    }
}
