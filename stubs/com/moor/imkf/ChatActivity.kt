// Stand-in for the Moor SDK's chat screen: says that the customer-service server is not available
package com.moor.imkf

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

class ChatActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "在线客服服务器在此不可用"
            gravity = Gravity.CENTER
            textSize = 16f
        })
    }
}
