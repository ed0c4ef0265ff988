/*
 * Fixed feature settings, plus a server URL read from resources on every access, so App must be
 * created first.
 */
package com.aldetia.accountant.exam.config

import com.aldetia.accountant.exam.App
import com.aldetia.accountant.exam.R

object AppConfig {
    val showCustomerService: Boolean = true
    val customerServiceQq: String = "800012345"
    val wechatLoginMode: Int = 1
    val serverUrl: String get() = App.getContext().getString(R.string.server_url)
}
