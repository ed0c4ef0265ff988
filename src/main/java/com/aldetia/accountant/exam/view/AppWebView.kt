/*
 * A WebView with JavaScript turned on that can run one action each time a page finishes loading.
 */
package com.aldetia.accountant.exam.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

class AppWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
    }

    /**
     * Installs a new WebViewClient, which replaces whatever client was set before.
     */
    fun setOnPageFinishedListener(l: () -> Unit) {
        setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) = l()
        })
    }
}
