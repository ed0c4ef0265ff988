/*
 * Password login screen. login checks both fields, hashes the password with PasswordEncoder and
 * posts it to api/dologin. On code 200 it stores the user, posts UserEvent, opens VipActivity if
 * needed and finishes with RESULT_OK.
 */
package com.aldetia.accountant.exam.loginAndVip.ui

import android.content.Context
import android.content.Intent
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.entity.UserEvent
import com.aldetia.accountant.exam.loginAndVip.model.ApiModel
import com.aldetia.accountant.exam.ui.BaseActivity
import com.aldetia.accountant.exam.util.PasswordEncoder
import com.aldetia.accountant.exam.util.UserManager
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class LoginActivity : BaseActivity() {
    companion object {
        /**
         * With isBuy true, a successful login by a non-VIP user goes on to VipActivity.
         */
        @JvmStatic
        fun newIntent(context: Context, isBuy: Boolean): Intent =
            Intent(context, LoginActivity::class.java).putExtra("isBuy", isBuy)
    }

    override fun getLayoutId() = R.layout.activity_login

    override fun init() {
        topBar.setTitle("密码登录")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        btn_login.setOnClickListener { login() }
    }

    private fun login() {
        val username = et_account.text.toString()
        val password = et_password.text.toString()
        // Empty fields stop here with a tip, and no request is sent.
        if (username.isEmpty() || password.isEmpty()) {
            showTip(btn_login, "请输入账号和密码")
            return
        }
        showLoading("正在登录...")
        val pwd = PasswordEncoder.encode(password)
        RxHttp.postForm("api/dologin")
            .add("username", username)
            .add("pwd", pwd)
            .add("loginType", "1")
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ m ->
                dismissLoading()
                if (m.code == 200) {
                    val user = m.obj
                    // The hash that was sent is stored on the user before saving, so the saved
                    // record carries it.
                    user.setPassword(pwd)
                    UserManager.getInstance().saveUser(user)
                    // Posted after saving, so any subscriber that reads UserManager sees the new
                    // user.
                    EventBus.getDefault().post(UserEvent())
                    if (intent.getBooleanExtra("isBuy", false) && user.getIsVip() == 0) {
                        startActivity<VipActivity>()
                    }
                    // The result reaches the caller even when VipActivity was opened just before.
                    setResult(RESULT_OK)
                    finish()
                } else {
                    showError(btn_login, m.msg)
                }
            }, {
                dismissLoading()
                // Network or parse failures show a fixed message, while refusals from the server
                // show msg instead.
                showError(btn_login, "登录失败")
            })
    }
}
