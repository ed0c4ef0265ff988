/*
 * Robolectric tests of accounts: registering, password login, a failing WeChat login, the user
 * centre with VIP purchase, and the checks on the register and login forms. Results are read from
 * toasts, tips, the mine page and the stored "user" preferences. Started activities do not run on
 * their own, so each screen change is followed by hand with the Robo helpers.
 */
package com.aldetia.accountant.exam

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import billing.BillingClient
import com.aldetia.accountant.exam.activity.MainActivity
import com.aldetia.accountant.exam.activity.PrivacyActivity
import com.aldetia.accountant.exam.fragment.MineFragment
import com.aldetia.accountant.exam.loginAndVip.ui.LoginActivity
import com.aldetia.accountant.exam.loginAndVip.ui.RegisterActivity
import com.aldetia.accountant.exam.loginAndVip.ui.UserActivity
import com.aldetia.accountant.exam.loginAndVip.ui.VipActivity
import com.aldetia.accountant.exam.util.PasswordEncoder
import com.aldetia.accountant.exam.util.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var main: MainActivity
    private lateinit var mine: View

    private fun open() {
        Robo.server()
        main = Robo.main()
        mine = Robo.page(main, MineFragment::class.java)
    }

    private fun name() = mine.findViewById<TextView>(R.id.tv_personal).text.toString()

    /**
     * Fills the account, password and confirmation fields in that order. Missing values become
     * empty text, so nothing from an earlier try remains. The ?. call skips screens that lack a
     * field.
     */
    private fun fill(a: Activity, vararg v: String) =
        listOf(R.id.et_account, R.id.et_password, R.id.et_password1).forEachIndexed { i, id -> a.findViewById<EditText>(id)?.setText(v.getOrElse(i) { "" }) }

    private fun click(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        Robo.idle()
    }

    /**
     * Advances looper time in 100 ms steps until the text shows in the window. It then advances
     * three more seconds, so that a tip still showing does not satisfy the next call.
     */
    private fun tip(a: Activity, text: String) {
        val looper = shadowOf(Looper.getMainLooper())
        Robo.idle { looper.idleFor(Duration.ofMillis(100)); Robo.find(a.window.decorView, text) != null }
        looper.idleFor(Duration.ofSeconds(3))
    }

    private fun register(a: Activity, user: String, done: Boolean = true) {
        fill(a, user, "secret1", "secret1")
        // The agreement row toggles, so it is clicked only when it is not yet ticked; a second
        // click would untick it.
        if (!a.findViewById<View>(R.id.agree).isSelected) click(a, R.id.agreeLayout)
        click(a, R.id.register)
        // A successful registration closes the screen. Callers that expect a refusal pass done =
        // false, because the screen then stays open.
        if (done) Robo.idle { a.isFinishing }
    }

    @Test
    fun registerFromMineSavesUserAndNamesMinePage() {
        open()
        Robo.tap(main, "登录/注册")
        register(Robo.follow(main, RegisterActivity::class.java), "reguser1")
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())
        assertEquals("reguser1", name())
        // The stored user JSON must hold the encoded password and never the plain one as a quoted
        // string.
        val saved = App.getContext().getSharedPreferences("user", 0).getString("user", "")!!
        assertTrue(saved.contains(PasswordEncoder.encode("secret1")) && !saved.contains("\"secret1\""))
    }

    @Test
    fun passwordLoginReturnsOkAndClosesRegister() {
        Robo.server()
        register(Robo.launch(RegisterActivity::class.java), "loguser1")
        // Clearing the local user data logs the app out while the account stays on the server, so
        // only the server still knows loguser1.
        App.getContext().getSharedPreferences("user", 0).edit().clear().commit()
        open()
        Robo.tap(main, "登录/注册")
        val reg = Robo.follow(main, RegisterActivity::class.java)
        Robo.tap(reg, "密码登录")
        val intent = Robo.next(reg, LoginActivity::class.java)
        // LoginActivity is built from the exact intent that RegisterActivity sent, so its result
        // can be handed back below.
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        fill(login, "loguser1", "secret1")
        click(login, R.id.btn_login)
        Robo.idle { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // Robolectric does not deliver activity results itself. Passing RESULT_OK back must make
        // RegisterActivity close as well.
        shadowOf(reg).receiveResult(intent, Activity.RESULT_OK, null)
        assertTrue(reg.isFinishing)
        assertEquals("loguser1", name())
    }

    @Test
    fun wechatLoginWithoutWechatFails() {
        val reg = Robo.launch(RegisterActivity::class.java)
        click(reg, R.id.wechatLogin)
        tip(reg, "请阅读并勾选用户协议")
        click(reg, R.id.agreeLayout)
        // No WeChat client exists under Robolectric, so the attempt ends in the failure toast and
        // leaves no user logged in.
        click(reg, R.id.wechatLogin)
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast())
        assertFalse(UserManager.getInstance().isLogin())
    }

    @Test
    fun userCentreShowsUserAndVipPurchaseStaysUnpaid() {
        open()
        register(Robo.launch(RegisterActivity::class.java), "vipuser1")
        Robo.tap(main, "vipuser1")
        val user = Robo.follow(main, UserActivity::class.java)
        assertEquals("vipuser1", user.findViewById<TextView>(R.id.tv_username).text)
        assertEquals("普通用户", user.findViewById<TextView>(R.id.tv_vip).text)
        click(main, R.id.iv_vip)
        val vip = Robo.follow(main, VipActivity::class.java)
        Robo.tap(vip, "立即开通")
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast())
        assertEquals(0, UserManager.getInstance().getUser().getIsVip())
        Robo.tap(vip, "购买须知")
        val notes = Robo.follow(vip, PrivacyActivity::class.java)
        assertEquals("file:///android_asset/vip.html", shadowOf(notes.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // BillingClient.testPaid makes the next purchase succeed. It is reset in finally, so a
        // failed tap cannot leave later tests paying.
        BillingClient.testPaid = true
        try {
            Robo.tap(vip, "立即开通")
        } finally {
            BillingClient.testPaid = false
        }
        assertTrue(vip.isFinishing && UserManager.getInstance().getUser().getIsVip() == 1)
    }

    @Test
    fun registerChecksAndServerRefusals() {
        Robo.server()
        val reg = Robo.launch(RegisterActivity::class.java, Intent().putExtra("isBuy", true))
        // Each row gives the field values to type and the tip expected. The rows run in order,
        // each one correcting the previous refusal. An account of 5 characters and a password of 5
        // are refused. The last row has valid fields but the agreement unticked.
        for ((v, t) in listOf(
            arrayOf("") to "请输入账号", arrayOf("abcde") to "账号的长度不能少于6个字符",
            arrayOf("refuse1") to "请输入密码", arrayOf("refuse1", "12345") to "密码的长度不能少于6个字符",
            arrayOf("refuse1", "123456", "123457") to "密码不一致", arrayOf("refuse1", "123456", "123456") to "请阅读并勾选用户协议")) {
            fill(reg, *v)
            click(reg, R.id.register)
            tip(reg, t)
        }
        for ((op, et) in listOf(R.id.passwordOp to R.id.et_password, R.id.password1Op to R.id.et_password1)) {
            click(reg, op)
            assertTrue(reg.findViewById<EditText>(et).transformationMethod is HideReturnsTransformationMethod)
            click(reg, op)
            assertTrue(reg.findViewById<EditText>(et).transformationMethod is PasswordTransformationMethod)
        }
        click(reg, R.id.userRule)
        assertEquals(1, Robo.next(reg, PrivacyActivity::class.java).getIntExtra("type", -1))
        click(reg, R.id.privateRule)
        assertEquals(0, Robo.next(reg, PrivacyActivity::class.java).getIntExtra("type", -1))
        // Because isBuy is set, a finished registration also starts VipActivity.
        register(reg, "refuse1")
        Robo.next(reg, VipActivity::class.java)
        val again = Robo.launch(RegisterActivity::class.java)
        // A second RegisterActivity for the same name is refused by the server and stays open.
        register(again, "refuse1", false)
        tip(again, "账号已存在")
        val login = Robo.launch(LoginActivity::class.java)
        click(login, R.id.btn_login)
        tip(login, "请输入账号和密码")
        fill(login, "refuse1", "wrong11")
        click(login, R.id.btn_login)
        tip(login, "账号或密码错误")
        assertFalse(login.isFinishing)
    }
}
