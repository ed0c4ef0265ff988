/*
 * Robolectric tests of the mine tab. They cover its item list and the pages those items open, the
 * customer-service chat gate with its unread badge poll, the personalised-ads switch, and the
 * policy pages. Those pages load from the local server or fall back to bundled assets. Items are
 * found by their label and clicked through the label's parent row.
 */
package com.aldetia.accountant.exam

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.aldetia.accountant.exam.activity.AboutUsActivity
import com.aldetia.accountant.exam.activity.MainActivity
import com.aldetia.accountant.exam.activity.PrivacyActivity
import com.aldetia.accountant.exam.base.TTAdManagerHolder
import com.aldetia.accountant.exam.fragment.MineFragment
import com.aldetia.accountant.exam.loginAndVip.model.User
import com.aldetia.accountant.exam.loginAndVip.ui.RegisterActivity
import com.aldetia.accountant.exam.util.UserManager
import com.google.gson.Gson
import com.moor.imkf.ChatActivity
import com.moor.imkf.IMChatManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import rxhttp.wrapper.param.RxHttp
import java.time.Duration

/**
 * A 1000dp-tall screen gives the page room to lay out every item the tests look up, since find
 * only sees views that exist and are shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class MineTest {
    private lateinit var main: MainActivity
    private lateinit var mine: View

    private fun open() {
        Robo.server()
        main = Robo.main()
        mine = Robo.page(main, MineFragment::class.java)
    }

    private fun item(text: String) {
        (Robo.find(mine, text)!!.parent as View).performClick()
        Robo.idle()
    }

    private fun text(id: Int) = mine.findViewById<TextView>(id).text.toString()

    @Test
    fun mineTabListsItemsAndOpensPages() {
        open()
        assertEquals("登录/注册", text(R.id.tv_personal))
        for (t in listOf("个人中心", "客服", "关于我们", "服务协议", "隐私政策", "个性化推荐：已开启")) Robo.find(mine, t)!!
        item("个人中心")
        assertEquals(false, Robo.next(main, RegisterActivity::class.java).getBooleanExtra("isBuy", true))
        item("服务协议")
        assertEquals(1, Robo.next(main, PrivacyActivity::class.java).getIntExtra("type", -1))
        item("关于我们")
        val about = Robo.follow(main, AboutUsActivity::class.java)
        assertEquals("V1.6", about.findViewById<TextView>(R.id.tv_app_version).text)
        assertEquals("客服QQ: 800012345", about.findViewById<TextView>(R.id.tv_customer_service).text)
        assertTrue(about.findViewById<View>(R.id.tv_service_des).isShown)
    }

    @Test
    fun chatNeedsLoginAndUnreadBadgeIsPolled() {
        open()
        item("客服")
        // Without a login, the chat item sends the user to RegisterActivity. Saving a user
        // directly through UserManager then lets the second click open the chat.
        Robo.next(main, RegisterActivity::class.java)
        UserManager.getInstance().saveUser(Gson().fromJson("{username:'chatter1',loginType:'1'}", User::class.java))
        item("客服")
        Robo.next(main, ChatActivity::class.java)
        // Sets the unread count that the page reads. Four seconds of looper time are enough for a
        // poll to put it into the badge.
        IMChatManager.getInstance().unread = 3
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val badge = (Robo.find(mine, "客服")!!.parent as View).findViewById<TextView>(R.id.item_mine_badge)
        assertTrue(badge.isShown && badge.text == "3")
        val page = main.supportFragmentManager.fragments.single { it is MineFragment }
        // Removing the page must stop its polling. Afterwards, no message with what 258 may remain
        // on the page's private mHandler, which is read by reflection.
        main.supportFragmentManager.beginTransaction().remove(page).commitNow()
        val poll = MineFragment::class.java.getDeclaredField("mHandler").apply { isAccessible = true }.get(page) as Handler
        assertFalse(poll.hasMessages(258))
    }

    @Test
    fun adsSwitchTogglesBothWays() {
        open()
        // The item's label carries the current state, so after each click the item is looked up by
        // its new label.
        item("个性化推荐：已开启")
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast())
        assertFalse(TTAdManagerHolder.isPersonalized())
        item("个性化推荐：已关闭")
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast())
        assertTrue(TTAdManagerHolder.isPersonalized())
        Robo.find(mine, "个性化推荐：已开启")!!
    }

    @Test
    fun policyPagesLoadFromServerOrBundleWithTheirScripts() {
        open()
        item("隐私政策")
        val served = Robo.follow(main, PrivacyActivity::class.java).findViewById<WebView>(R.id.webView)
        // While the server runs, the privacy page loads from the local AppServer on port 8089. The
        // URL is set asynchronously, so the test waits until it appears.
        Robo.idle { shadowOf(served).lastLoadedUrl == "http://127.0.0.1:8089/m/privacy_policy.html" }
        // Pointing RxHttp at port 1, where nothing listens, makes each page fall back to its
        // bundled asset.
        RxHttp.baseUrl = "http://127.0.0.1:1/"
        for ((type, file) in listOf(0 to "privacy_policy.html", 1 to "user_agreement.html", 2 to "vip.html")) {
            val web = Robo.launch(PrivacyActivity::class.java, Intent().putExtra("type", type)).findViewById<WebView>(R.id.webView)
            Robo.idle { shadowOf(web).lastLoadedUrl == "file:///android_asset/$file" }
            assertTrue(web.settings.javaScriptEnabled)
            // Loading does not finish by itself under Robolectric. onPageFinished is called by
            // hand so that the page runs its script call.
            shadowOf(web).webViewClient.onPageFinished(web, "")
            assertTrue(shadowOf(web).lastEvaluatedJavascript.startsWith("setNotice('3."))
            val html = web.context.assets.open(file).reader().readText()
            // Each bundled page must define all four script functions.
            for (f in listOf("setCompany", "textModify", "setVipContent", "setNotice")) assertTrue(html.contains("function $f("))
        }
    }
}
