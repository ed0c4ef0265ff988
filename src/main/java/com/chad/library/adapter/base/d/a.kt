@file:JvmName("a")

package com.chad.library.adapter.base.d

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Passing false applies the parent's layout params without attaching; the caller adds the view.
 */
fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View =
    LayoutInflater.from(context).inflate(layoutResId, this, false)
