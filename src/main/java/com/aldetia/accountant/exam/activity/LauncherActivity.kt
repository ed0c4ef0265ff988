/*
 * Opens MainActivity right away and finishes, so pressing back from the main screen does not
 * return here.
 */
package com.aldetia.accountant.exam.activity

import android.content.Intent
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.ui.BaseActivity

class LauncherActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_start

    override fun init() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
