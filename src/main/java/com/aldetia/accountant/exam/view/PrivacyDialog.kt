/*
 * Shows the privacy agreement once. If the agreed flag is already stored, it returns false and
 * shows nothing. Otherwise it shows a dialog that back or outside taps cannot dismiss, and returns
 * true.
 */
package com.aldetia.accountant.exam.view

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import com.aldetia.accountant.exam.App
import com.aldetia.accountant.exam.R

object PrivacyDialog {
    interface OnClickBottomListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    @JvmStatic
    fun showPrivacy(activity: Activity, listener: OnClickBottomListener): Boolean {
        val prefs = App.getContext().prefs
        if (prefs.getBoolean("privacy_agreed", false)) return false
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy, null)
        val dialog = AlertDialog.Builder(activity).setView(view).setCancelable(false).show()
        view.findViewById<View>(R.id.btn_agree)!!.setOnClickListener {
            // Only agreeing stores the flag, so after a refusal the dialog shows again on the next
            // call.
            prefs.edit().putBoolean("privacy_agreed", true).apply()
            dialog.dismiss()
            listener.onPositiveClick()
        }
        view.findViewById<View>(R.id.btn_disagree)!!.setOnClickListener {
            dialog.dismiss()
            listener.onNegativeClick()
        }
        return true
    }
}
