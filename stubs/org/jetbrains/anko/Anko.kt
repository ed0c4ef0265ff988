// Stand-in for Anko: startActivity with extras and View.backgroundColorResource.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import java.io.Serializable

/**
 * Every extra is cast to Serializable, whereas Anko picks putExtra by value type.
 */
fun createIntent(ctx: Context, cls: Class<*>, params: Array<out Pair<String, Any?>>) =
    Intent(ctx, cls).apply { params.forEach { putExtra(it.first, it.second as Serializable?) } }

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(createIntent(this, T::class.java, params))

var View.backgroundColorResource: Int
    get() = throw UnsupportedOperationException()
    set(v) = setBackgroundColor(ContextCompat.getColor(context, v))
