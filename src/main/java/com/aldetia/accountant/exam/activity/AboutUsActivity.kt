/*
 * Shows the about screen with a back-enabled top bar, a fixed version label, and a
 * customer-service QQ line and hours text that appear only when AppConfig.showCustomerService is
 * true.
 */
package com.aldetia.accountant.exam.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.config.AppConfig
import com.aldetia.accountant.exam.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    // Lint's SetTextI18n warning is suppressed because the label texts are set from literals and
    // string templates rather than string resources.
    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_app_version).text = "V1.6"
        if (AppConfig.showCustomerService) {
            tv_customer_service.visibility = View.VISIBLE
            tv_service_des.visibility = View.VISIBLE
            tv_customer_service.text = "客服QQ: ${AppConfig.customerServiceQq}"
            tv_service_des.text =
                "客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
        }else{
            // GONE, not INVISIBLE, so the hidden service views take no layout space.
            tv_customer_service.visibility = View.GONE
            tv_service_des.visibility = View.GONE
        }

    }

}
