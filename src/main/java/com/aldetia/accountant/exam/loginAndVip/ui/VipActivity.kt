/*
 * VIP purchase screen that buys through BillingClient.purchase. A paid result marks the stored
 * user as VIP locally, saves it, posts UserEvent and closes the screen. An unpaid result shows a
 * toast and stays on the screen.
 */
package com.aldetia.accountant.exam.loginAndVip.ui

import android.widget.Toast
import billing.BillingClient
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.activity.PrivacyActivity
import com.aldetia.accountant.exam.entity.UserEvent
import com.aldetia.accountant.exam.ui.BaseActivity
import com.aldetia.accountant.exam.util.UserManager
import kotlinx.android.synthetic.main.activity_vip.*
import org.greenrobot.eventbus.EventBus

class VipActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_vip

    override fun init() {
        topBar.setTitle("开通VIP")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Opens PrivacyActivity with 2 as its second argument.
        tv_notice.setOnClickListener { PrivacyActivity.start(this, 2) }
        btn_buy.setOnClickListener {
            BillingClient.purchase(this, "vip") { paid ->
                if (paid) {
                    val user = UserManager.getInstance().getUser()
                    // Only the local record changes here; nothing is sent to the server.
                    user.setIsVip(1)
                    UserManager.getInstance().saveUser(user)
                    EventBus.getDefault().post(UserEvent())
                    finish()
                } else {
                    Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
