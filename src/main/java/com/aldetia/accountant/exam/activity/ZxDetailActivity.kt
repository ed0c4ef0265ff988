/*
 * Shows one saved news article. It looks up the ZxModel row by the id extra and renders its HTML
 * content in a WebView, with the title extra shown in the top bar.
 */
package com.aldetia.accountant.exam.activity

import android.annotation.SuppressLint
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.base.BaseActivity
import com.aldetia.accountant.exam.entity.ZxModel
import kotlinx.android.synthetic.main.activity_zxdetail.*
import org.litepal.LitePal

class ZxDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_zxdetail
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun init() {
        // With no id extra, the row with id 1 is shown.
        val id = intent.getIntExtra("id", 1)
        val title = intent.getStringExtra("title")
        topBar.setTitle(title)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        //支持js
        webView.settings.javaScriptEnabled = true
        //获取article
        val content = LitePal.where("id = ?",id.toString()).findFirst(ZxModel::class.java)

        //添加Http(s)资源前缀
        webView.loadDataWithBaseURL(null,content.content.replace("<img src=\"","<img width=\"100%\" src=\"https://kaoshi.china.com/",false),"text/html","utf-8",null)

        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        //初始状态禁止缩放
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        webSettings.setDisplayZoomControls(false)

        // showBanner only hides this container.
        showBanner(bannerView)
    }
}
