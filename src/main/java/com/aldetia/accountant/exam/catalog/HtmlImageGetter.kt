/*
 * Supplies images for Html parsing from the app's assets, scaled down to fit the target TextView.
 */
package com.aldetia.accountant.exam.catalog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView

class HtmlImageGetter(private val context: Context, private val textView: TextView) : Html.ImageGetter {
    override fun getDrawable(source: String): Drawable = try {
        val path = source.removePrefix("file:///android_asset/").trimStart('/')
        val d = context.assets.open(path).use { Drawable.createFromStream(it, path) }!!
        val w = textView.width
        // Only ever shrinks: a 1080-wide image in a 540-wide view scales by 0.5 to 540 wide, and a
        // view width of 0 before layout leaves it unscaled.
        val scale = if (w in 1 until d.intrinsicWidth) w.toFloat() / d.intrinsicWidth else 1f
        d.setBounds(0, 0, (d.intrinsicWidth * scale).toInt(), (d.intrinsicHeight * scale).toInt())
        d
    } catch (e: Exception) {
        // Any failure, including a stream that cannot be decoded, yields a 1×1 transparent
        // placeholder.
        ColorDrawable(Color.TRANSPARENT).apply { setBounds(0, 0, 1, 1) }
    }
}
