/*
 * A popup dismiss listener that runs no action when the popup closes.
 */
package com.aldetia.accountant.exam.fragment

import android.widget.PopupWindow

internal object EmptyDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {
    }
}
