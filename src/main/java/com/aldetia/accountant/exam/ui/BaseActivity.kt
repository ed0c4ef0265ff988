/*
 * Base screen template. onCreate runs beforeSetContentView, sets getLayoutId as the content,
 * optionally sets a light status bar and then calls init, so init can use the views. The activity
 * registers with the QMUI skin manager while started and offers a loading dialog and Snackbar
 * tips.
 */
package com.aldetia.accountant.exam.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

abstract class BaseActivity : AppCompatActivity() {
    private var tipDialog: QMUITipDialog? = null

    abstract fun getLayoutId(): Int

    abstract fun init()

    open fun beforeSetContentView() {}

    open fun isTopBarEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so subclasses can do work that must come before creation.
        beforeSetContentView()
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        if (isTopBarEnabled()) QMUIStatusBarHelper.setStatusBarLightMode(this)
        init()
    }

    override fun onStart() {
        super.onStart()
        QMUISkinManager.defaultInstance(this).register(this)
    }

    override fun onStop() {
        super.onStop()
        QMUISkinManager.defaultInstance(this).unRegister(this)
    }

    fun showLoading(msg: String) {
        // Each call builds a new dialog and keeps only the newest, so dismissLoading closes only
        // that one.
        tipDialog = QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(msg).create()
        tipDialog!!.show()
    }

    fun loading(msg: String) = showLoading(msg)

    fun dismissLoading() {
        // Does nothing when no loading dialog was ever shown.
        tipDialog?.dismiss()
    }

    fun showTip(view: View, msg: String) = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show()

    fun showError(view: View, msg: String) = showTip(view, msg)
}
