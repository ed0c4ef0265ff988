package com.aldetia.accountant.exam.fragment

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.activity.AboutUsActivity
import com.aldetia.accountant.exam.activity.PrivacyActivity
import com.aldetia.accountant.exam.adapter.MineAdapter
import com.aldetia.accountant.exam.base.TTAdManagerHolder
import com.aldetia.accountant.exam.chat.ImChatManager
import com.aldetia.accountant.exam.entity.UserEvent
import com.aldetia.accountant.exam.loginAndVip.ui.RegisterActivity
import com.aldetia.accountant.exam.loginAndVip.ui.UserActivity
import com.aldetia.accountant.exam.loginAndVip.ui.VipActivity
import com.aldetia.accountant.exam.util.UserManager
import com.aldetia.accountant.exam.ui.BaseFragment
import com.moor.imkf.IMChatManager
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.startActivity

class MineFragment : BaseFragment() {

    private lateinit var mAdapter: MineAdapter

    /**
     * 为 true 时才轮询未读消息
     */
    private var chatStarted: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

//未读信息循环查询

    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (chatStarted && ::mAdapter.isInitialized) {
                ImChatManager.getInstance()
                    .queryUnRead(object : IMChatManager.HttpUnReadListen {
                        override fun getUnRead(unread: Int) {
                            mAdapter.setBadgeCount(unread)
                        }
                    })
            }
            schedulePoll()
        }

        fun schedulePoll() {
            sendEmptyMessageDelayed(258, 3000)
        }
    }

    private fun openUserCenter() {
        if (UserManager.getInstance().isLogin()) {
            requireActivity().startActivity<UserActivity>()
        } else {
            RegisterActivity.start(context, false)
        }
    }

    private fun openVipPage() {
        if (UserManager.getInstance().isLogin()) {
            requireActivity().startActivity<VipActivity>()
        } else {
            RegisterActivity.start(context, true)
        }
    }

    private fun refreshUserName() {
        if (UserManager.getInstance().isLogin()) {
            val user = UserManager.getInstance().getUser()
            if ("1" == user.loginType) {
                tv_personal.text = user.username
            } else {
                tv_personal.text = user.nickName
            }
        } else {
            tv_personal.text = "登录/注册"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        refreshUserName()
    }

    override fun initView() {
        topBar.setTitle("我的").setTextColor(Color.WHITE)
        topBar.backgroundColorResource = R.color.accent
        registerEventBus()
        refreshUserName()
        tv_personal.setOnClickListener { openUserCenter() }
        iv_vip.setOnClickListener { openVipPage() }

        //更新listtxt
        val listtxt = arrayListOf(
            R.string.item_personal,
            R.string.part_service,
            R.string.about_us,
            R.string.service_agreement,
            R.string.privacy_right
        )

        //动态控制推荐广告是否显示
        if (TTAdManagerHolder.opNoticeState()) {
            if (TTAdManagerHolder.isPersonalized()) {
                listtxt.add(R.string.personalized_recommendation_turn_on)
            } else {
                listtxt.add(R.string.personalized_recommendation_turn_off)
            }
        }

        mAdapter = MineAdapter(listtxt)

        mAdapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                when (i) {
                    0 -> openUserCenter()
                    1 -> {
                        if (UserManager.getInstance().isLogin()) {
                            ImChatManager.getInstance().startChat()
                            chatStarted = true
                        } else {
                            RegisterActivity.start(hostContext, false)
                        }
                    }
                    2 -> {
                        requireActivity().startActivity<AboutUsActivity>()
                    }
                    3 -> PrivacyActivity.start(context, 1)
                    4 -> PrivacyActivity.start(context, 0)
                    5 -> {
                        //用于控制推荐广告
                        if (TTAdManagerHolder.isPersonalized()) {
                            mAdapter.setData(
                                i,
                                R.string.personalized_recommendation_turn_off
                            )
                            TTAdManagerHolder.setPersonalized(false)
                            Toast.makeText(
                                requireActivity(),
                                "个性化推荐已关闭",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            mAdapter.setData(
                                i,
                                R.string.personalized_recommendation_turn_on
                            )
                            TTAdManagerHolder.setPersonalized(true)
                            Toast.makeText(
                                requireActivity(),
                                "个性化推荐已开启",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        })
        recycler_mine.layoutManager = LinearLayoutManager(context)
        recycler_mine.adapter = mAdapter
        mHandler.schedulePoll()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // initView starts the polling again when the view is created anew.
        mHandler.removeCallbacksAndMessages(null)
    }
}
