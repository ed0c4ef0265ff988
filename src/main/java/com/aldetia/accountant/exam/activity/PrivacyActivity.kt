/*
 * Shows one of three documents in a WebView, chosen by the integer "type" extra. A type of 0 asks
 * the server for the privacy-policy page, 2 loads the bundled purchase notice, and any other value
 * loads the bundled user agreement. The page-finished listener is registered before any load, so
 * each finished page gets the company name, the app name and, when it applies, extra text through
 * JavaScript functions called by name. When the server request fails, the bundled privacy policy
 * is loaded instead.
 */
package com.aldetia.accountant.exam.activity

import android.content.Context
import android.webkit.ValueCallback
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.base.TTAdManagerHolder
import com.aldetia.accountant.exam.config.AppConfig
import com.aldetia.accountant.exam.loginAndVip.model.ChannelIdConfig
import com.aldetia.accountant.exam.loginAndVip.model.PolicyInfoModel
import com.aldetia.accountant.exam.ui.BaseActivity
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

/**
 * 隐私政策页面
 */
class PrivacyActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }


    companion object {
        @JvmStatic
        fun start(context: Context?, type: Int) {
            if (context == null)
                return
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        val type = intent.getIntExtra("type", 0)
        webView.settings.defaultTextEncodingName = "UTF-8"
        // The listener fires on each finished load, so these calls repeat for every page the
        // WebView finishes, not only the first one.
        webView.setOnPageFinishedListener {
            webView.evaluateJavascript("setCompany('${getString(R.string.company)}')", NoopCallback)
            webView.evaluateJavascript("textModify('${getString(R.string.app_name)}')", NoopCallback)
            if (type == 2)
                webView.evaluateJavascript(
                    "setVipContent('专业题库，视频课程，无广告打扰')",
                    NoopCallback
                )
            val personalized = TTAdManagerHolder.opNoticeState()
            if (personalized)
                webView.evaluateJavascript(
                    "setNotice('3.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')",
                    NoopCallback
                )
        }
        when (type) {
            0 -> {
                topBar.setTitle("隐私政策")
                loadPolicy()
            }
            2 -> {
                topBar.setTitle("购买须知")
                webView.loadUrl("file:///android_asset/vip.html")
            }
            else -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }


    private fun loadPolicy() {
        loading("加载中...")
        RxHttp.postForm("api/getPolicyInfo").apply {
            add("umengid", "com.aldetia.accountant.exam")
            add("channelId", ChannelIdConfig.getValue())
        }.asParser(PolicyInfoParser())
            .to(RxLife.toMain(this))
            .subscribe({
                dismissLoading()
                println("onNext: $it")
                if (it.code == 200)
                    // On code 200, the server's page path is appended to the server address setting.
                    webView.loadUrl(AppConfig.serverUrl + "m/" + it.obj.pageUrl)
                else
                    webView.loadUrl("file:///android_asset/privacy_policy.html")
            }, {
                dismissLoading()
                it.printStackTrace()
                println("onError: $Unit")
                webView.loadUrl("file:///android_asset/privacy_policy.html")
            })
    }

    /**
     * A concrete subclass fixes the type argument, so the parser can recover PolicyInfoModel from
     * its superclass and parse the response into it.
     */
    private class PolicyInfoParser : SimpleParser<PolicyInfoModel>()

    private object NoopCallback : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {}
    }
}
