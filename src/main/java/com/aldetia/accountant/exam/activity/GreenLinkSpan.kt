package com.aldetia.accountant.exam.activity

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Draws links green without an underline. Tapping does nothing, because onClick is empty.
 */
class GreenLinkSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = Color.parseColor("#00ce88")
    }
    override fun onClick(widget: View) {
        // 仅改变链接样式，点击不做处理
    }
}
