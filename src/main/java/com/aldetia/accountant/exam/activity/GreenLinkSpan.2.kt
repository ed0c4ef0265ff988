package com.aldetia.accountant.exam.activity

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 无下划线的绿色链接样式
 */
class GreenLinkSpan : ClickableSpan() {

    override fun onClick(widget: View) {
        // 点击不做任何操作
    }

    /**
     * Only the underline and colour change; other paint settings stay as passed in.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = Color.parseColor("#00ce88")
    }
}
