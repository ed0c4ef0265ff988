/*
 * Base fragment that inflates getLayoutId without attaching it, calls initView once the view
 * exists, and keeps the attached context in mContext. EventBus registration is opt-in through
 * registerEventBus and is undone when the view is destroyed.
 */
package com.aldetia.accountant.exam.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment() {
    /**
     * Set in onAttach; reading it before then throws.
     */
    lateinit var mContext: Context
    val hostActivity: FragmentActivity get() = requireActivity()
    val hostContext: Context get() = requireContext()

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun registerEventBus() = EventBus.getDefault().register(this)

    override fun onDestroyView() {
        super.onDestroyView()
        // Checked first because only fragments that called registerEventBus are registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
}
