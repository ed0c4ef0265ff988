package com.aldetia.accountant.exam.activity

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 无下划线的绿色链接样式
 *
 * Draws links green without an underline. Tapping does nothing, because onClick is empty.
 */
class GreenLinkSpan : ClickableSpan() {
    /**
     * Only the underline and colour change; other paint settings stay as passed in.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = Color.parseColor("#00ce88")
    }
    override fun onClick(widget: View) {
        // 点击不做任何操作
        // 仅改变链接样式，点击不做处理
    }
}
