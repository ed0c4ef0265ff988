/*
 * Application that exposes itself through a static accessor and sets up LitePal and the RxHttp
 * base URL at launch. It also keeps a subject type in the "app" preferences.
 */
package com.aldetia.accountant.exam

import android.app.Application
import android.content.SharedPreferences
import com.aldetia.accountant.exam.config.AppConfig
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp

class App : Application() {
    val prefs: SharedPreferences get() = getSharedPreferences("app", MODE_PRIVATE)

    override fun onCreate() {
        super.onCreate()
        // Assigned first because AppConfig.serverUrl, read two lines below, goes through
        // getContext.
        instance = this
        LitePal.initialize(this)
        RxHttp.baseUrl = AppConfig.serverUrl
    }

    /**
     * Returns 1 until a value is stored.
     */
    fun getSubjectType() = prefs.getInt("subject_type", 1)

    fun setSubjectType(type: Int) = prefs.edit().putInt("subject_type", type).apply()

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getContext() = instance
    }
}
