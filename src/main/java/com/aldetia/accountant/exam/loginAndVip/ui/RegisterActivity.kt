/*
 * Drives the sign-up screen: account sign-up with a username and password, and sign-up or sign-in
 * through WeChat. Taps arrive in onItemBtnClick, which toggles password visibility and the
 * agreement checkbox, opens the privacy pages, or starts one of the two flows. The form flow is
 * validated in checkRegisterForm and then posts to the register endpoint. The WeChat flow runs
 * from the auth callback to the code exchange, the user-info fetch and registration, falling back
 * to login when the account already exists. Every success path stores the returned user, posts a
 * UserEvent, may open VipActivity when buyMode is set, and finishes.
 */
package com.aldetia.accountant.exam.loginAndVip.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts

import com.aldetia.accountant.exam.App
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.activity.PrivacyActivity
import com.aldetia.accountant.exam.config.AppConfig
import com.aldetia.accountant.exam.util.PasswordEncoder
import com.aldetia.accountant.exam.util.UserManager
import com.aldetia.accountant.exam.util.WechatAuth
import com.aldetia.accountant.exam.entity.UserEvent
import com.aldetia.accountant.exam.loginAndVip.model.ApiModel
import com.aldetia.accountant.exam.loginAndVip.wechatpay.WechatLoginModel
import com.aldetia.accountant.exam.loginAndVip.wechatpay.WechatUserInfo
import com.aldetia.accountant.exam.ui.BaseActivity
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp

/**
 * 注册页
 */
class RegisterActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context?, isBuy: Boolean) {
            context?.startActivity<RegisterActivity>("isBuy" to isBuy)
        }
    }
    /**
     * True when the screen was opened for a purchase; then a successful sign-up or sign-in whose
     * user has isVip 0 also opens VipActivity. Stays false until init reads the extra.
     */
    private var buyMode = false

    override fun getLayoutId() = R.layout.layout_register

    override fun isTopBarEnabled() = true

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.addLeftImageButton(R.mipmap.ic_back, R.id.topbar_left_back).setOnClickListener {
            finish()
        }
        // Closes this screen when the password-login screen returns RESULT_OK, so a login finished
        // there does not drop the user back on sign-up; any other result leaves this screen open.
        val activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    finish()
                }
            }


        topBar.addRightTextButton("密码登录", R.id.topbar_right_login).apply {
            setTextColor(Color.parseColor("#212832"))
            setOnClickListener {
                // Passes the current buyMode to LoginActivity.newIntent; a tap can only happen
                // after init has read it from the intent.
                activityResultLauncher.launch(LoginActivity.newIntent(this@RegisterActivity, buyMode))
            }
        }
        // With the configured WeChat login mode equal to 2 the WeChat button is set to GONE, so
        // the WeChat flow cannot be started from this screen.
        if(AppConfig.wechatLoginMode == 2){
            val wx = findViewById<QMUIAlphaImageButton>(R.id.wechatLogin)
            wx.visibility = View.GONE
        }
        topBar.setBackgroundAlpha(0)
        //微信注册
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).apply {
            registerApp("YOUR_WECHAT_APP_ID")
        }

        // Defaults to false when the isBuy extra is absent, as when the activity is opened without
        // start.
        buyMode =intent.getBooleanExtra("isBuy", false)
    }

    /**
     * Single click handler for the screen: the tapped view is compared against each view looked up
     * by id, and the first match decides the action. A view that matches none of them does
     * nothing.
     */
    fun onItemBtnClick(v: View) {
        //密码按钮
        if(v == findViewById<QMUIAlphaImageButton>(R.id.passwordOp)){
            val op = findViewById<QMUIAlphaImageButton>(R.id.passwordOp)
            // The button's selected flag is the only record of the field's state: selected means
            // plain text with the open-eye icon, unselected means masked with the closed-eye icon.
            op.isSelected = !op.isSelected
            if(op.isSelected){
                op.setImageResource(R.drawable.openeye)
                findViewById<EditText>(R.id.et_password).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                op.setImageResource(R.drawable.closeeye)
                findViewById<EditText>(R.id.et_password).transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Changing the transformation method can move the cursor, so it is put back at the
            // end; with 8 typed characters the selection becomes 8.
            findViewById<EditText>(R.id.et_password).setSelection(findViewById<EditText>(R.id.et_password).length())
        }else  if(v == findViewById<QMUIAlphaImageButton>(R.id.password1Op)){
            // Same toggle as above for the repeat-password field, kept independent of the first
            // field's state.
            val op = findViewById<QMUIAlphaImageButton>(R.id.password1Op)
            op.isSelected = !op.isSelected
            if(op.isSelected){
                op.setImageResource(R.drawable.openeye)
                findViewById<EditText>(R.id.et_password1).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                op.setImageResource(R.drawable.closeeye)
                findViewById<EditText>(R.id.et_password1).transformationMethod = PasswordTransformationMethod.getInstance()
            }
            findViewById<EditText>(R.id.et_password1).setSelection(findViewById<EditText>(R.id.et_password1).length())
        }else if(v == findViewById<QMUIAlphaImageButton>(R.id.register)){
            //注册按钮
            checkRegisterForm()
        }else if(v == findViewById<QMUIAlphaImageButton>(R.id.wechatLogin)) {
            //微信登录
            startWechatLogin()
        }else if(v == findViewById<LinearLayout>(R.id.agreeLayout)) {
            //是否隐私同意
            val agree = findViewById<ImageView>(R.id.agree)
            // This selected flag is the agreement state that both checkRegisterForm and
            // startWechatLogin test before sending any request.
            agree.isSelected = !agree.isSelected
            if(agree.isSelected){
                agree.setImageResource(R.drawable.selected)
            }else{
                agree.setImageResource(R.drawable.unselected)
            }
        }else if(v == findViewById<TextView>(R.id.privateRule)){
            // The argument is 0 for the privateRule link and 1 for the userRule link.
            PrivacyActivity.start(this, 0)
        }else if(v == findViewById<TextView>(R.id.userRule)){
            PrivacyActivity.start(this, 1)
        }
    }
    /**
     * Checks run in a fixed order and stop at the first failure, showing one tip with agreeLayout
     * as its view: empty account, account under 6 characters, empty password, password under 6,
     * mismatched repeat, then the unchecked agreement. For example, account "abcdef" with password
     * "12345" passes the account checks and stops at the password length tip. registerAccount is
     * called only when every check passes.
     */
    private fun checkRegisterForm(){
        val username = findViewById<EditText>(R.id.et_account).text.toString()
        if (username.isEmpty()) {
            showTip(findViewById<LinearLayout>(R.id.agreeLayout), "请输入账号")
            return
        }
        if (username.length < 6) {
            showTip(findViewById<LinearLayout>(R.id.agreeLayout), "账号的长度不能少于6个字符")
            return
        }

        val password = findViewById<EditText>(R.id.et_password).text.toString()
        if (password.isEmpty()) {
            showTip(findViewById<LinearLayout>(R.id.agreeLayout), "请输入密码")
            return
        }
        if (password.length < 6) {
            showTip(findViewById<LinearLayout>(R.id.agreeLayout), "密码的长度不能少于6个字符")
            return
        }

        val repeat = findViewById<EditText>(R.id.et_password1).text.toString()
        // The comparison is exact with no trimming, so a trailing space in only one field counts
        // as a mismatch.
        if (password != repeat) {
            showTip(findViewById<LinearLayout>(R.id.agreeLayout),  "密码不一致")
            return
        }

        if(!findViewById<ImageView>(R.id.agree).isSelected){
            showTip(findViewById<LinearLayout>(R.id.agreeLayout), "请阅读并勾选用户协议")
            return
        }
        registerAccount(username, password)
    }
    /**
     * 微信登录
     */
    private fun startWechatLogin() {
        // WeChat sign-in requires the same agreement checkbox as the form but none of the form
        // fields.
        if(!findViewById<ImageView>(R.id.agree).isSelected){
            showTip(findViewById<LinearLayout>(R.id.agreeLayout), "请阅读并勾选用户协议")
            return
        }
        WechatAuth.register(this, "YOUR_WECHAT_APP_ID")
        // The callback is set on the shared WechatAuth instance; onSuccess passes the
        // authorization code on to loginByWechatCode, while cancel and failure only show a toast
        // and leave the screen unchanged.
        WechatAuth.getInstance().setCallback(object : WechatAuth.Callback{
            override fun onCancel() {
                Toast.makeText(this@RegisterActivity, "用户取消", Toast.LENGTH_LONG).show()
            }

            override fun onFail() {
                Toast.makeText(this@RegisterActivity, "登录失败", Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(code: String) {
                loginByWechatCode(code)
            }
        })

    }

    /**
     * Exchanges the authorization code for an openid and access token. The loading dialog shown
     * here stays up through the following requests and is dismissed by whichever step ends the
     * chain. RxLife.toMain delivers results on the main thread and ties each request to this
     * activity's lifecycle.
     */
    private fun loginByWechatCode(code: String){
        showLoading("正在登录...")
        val url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code)
        RxHttp.get(url)
            .asClass(WechatLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ m ->
                fetchWechatUserInfo(m.openid, m.access_token)
            }, { t ->
                dismissLoading()
                Toast.makeText(this,"登录失败，请重试", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * A profile whose errcode is null or empty counts as success and is handed to
     * registerWechatUser with the loading dialog still shown; a non-empty errcode or a request
     * error ends the chain with a toast.
     */
    private fun fetchWechatUserInfo(openId: String, token : String){
        val url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN", token, openId)
        RxHttp.get(url)
            .asClass(WechatUserInfo::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ m ->
                if(m.errcode == null || m.errcode.isEmpty()){
                    registerWechatUser(m)
                }else{
                    Toast.makeText(this,"登录失败，请重试", Toast.LENGTH_SHORT).show()
                    dismissLoading()
                }
            }, { t ->
                dismissLoading()
                Toast.makeText(this,"登录失败，请重试", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * Registers with the openid as username and its encoded form as password, loginType 2. Code
     * 200 stores the user and finishes. Code 1 is treated as an existing account and signs in
     * through loginWithPassword with the openid as both username and password, so the encoded
     * password matches the one sent here. Any other code shows the server message, or a fallback
     * when it is empty.
     */
    private fun registerWechatUser(userInfo : WechatUserInfo) {
        val pwd = PasswordEncoder.encode(userInfo.openid)
        val url = "api/doRegister"
        val req = RxHttp.postForm(url)
        req.add("appid", "YOUR_APP_ID")
        req.add("username", userInfo.openid)
        req.add("pwd", pwd)
        req.add("loginType", "2")
        req.add("nickName", userInfo.nickname)
        req.add("appname", App.getContext().getString(R.string.app_name))
        req.add("packageName", App.getContext().packageName)
        req.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ m ->
                if (m.code == 200) {
                    dismissLoading()
                    Toast.makeText(this,"登录成功", Toast.LENGTH_LONG).show()
                    val user = m.obj
                    // The encoded password, not the raw one, is what is stored with the user.
                    user.setPassword(pwd)
                    UserManager.getInstance().saveUser(user)
                    // Posted after saveUser, so the new user is already stored when the event goes
                    // out.
                    org.greenrobot.eventbus.EventBus.getDefault().post(UserEvent())
                    // VipActivity opens only when buyMode is set and the returned user has isVip
                    // 0; finish runs in either case.
                    if(buyMode && user.getIsVip() == 0){
                        startActivity<VipActivity>()
                    }
                    finish()
                } else if(m.code == 1){
                    // Loading is not dismissed on this branch; loginWithPassword dismisses it when
                    // its own request ends.
                    loginWithPassword(userInfo.openid, userInfo.openid)
                } else {
                    dismissLoading()
                    if(TextUtils.isEmpty(m.msg)){
                        showError(findViewById<LinearLayout>(R.id.agreeLayout), "网络异常，请重试！")
                    }else{
                        showError(findViewById<LinearLayout>(R.id.agreeLayout), m.msg)
                    }
                }

            }, { t ->
                dismissLoading()
                showError(findViewById<LinearLayout>(R.id.agreeLayout), "网络异常，请重试！")
            })
    }

    /**
     * Signs in with loginType 2 and the encoded password, and is called only as the fallback when
     * WeChat registration reports an existing account. The loading dialog is dismissed first on
     * every outcome, and code 200 is then handled the same way as the other success paths.
     */
    private fun loginWithPassword(username: String, password: String) {
        val pwd = PasswordEncoder.encode(password)
        val url = "api/dologin"
        val req = RxHttp.postForm(url)
        req.add("appid", "YOUR_APP_ID")
        req.add("username", username)
        req.add("pwd", pwd)
        req.add("loginType", "2")
        req.add("appname", App.getContext().getString(R.string.app_name))
        req.add("packageName", App.getContext().packageName)
        req.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ m ->
                dismissLoading()
                if (m.code == 200) {
                    Toast.makeText(this,"登录成功", Toast.LENGTH_LONG).show()
                    val user = m.obj
                    user.setPassword(pwd)
                    UserManager.getInstance().saveUser(user)
                    org.greenrobot.eventbus.EventBus.getDefault().post(UserEvent())
                    if(buyMode && user.getIsVip() == 0){
                        startActivity<VipActivity>()
                    }
                    finish()
                } else {
                    if(TextUtils.isEmpty(m.msg)){
                        showError(findViewById<LinearLayout>(R.id.agreeLayout), "网络异常，请重试！")
                    }else{
                        showError(findViewById<LinearLayout>(R.id.agreeLayout), m.msg)
                    }
                }
            }, { t ->
                dismissLoading()
                showError(findViewById<LinearLayout>(R.id.agreeLayout), "登录失败")
            })
    }
    /**
     * Registers a form account with loginType 1 and the encoded password. Unlike the WeChat path,
     * code 1 is not retried as a login: it reports that the account already exists and leaves the
     * form open for editing.
     */
    private fun registerAccount(username: String, password: String) {
        showLoading("请稍后...")
        val pwd = PasswordEncoder.encode(password)
        val url = "api/doRegister"
        val req = RxHttp.postForm(url)
        req.add("appid", "YOUR_APP_ID")
        req.add("username", username)
        req.add("pwd", pwd)
        req.add("loginType", "1")
        req.add("appname", App.getContext().getString(R.string.app_name))
        req.add("packageName", App.getContext().packageName)
        req.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ m ->
                dismissLoading()
                if (m.code == 200) {
                    Toast.makeText(this,"注册成功", Toast.LENGTH_LONG).show()
                    val user = m.obj
                    user.setPassword(pwd)
                    UserManager.getInstance().saveUser(user)
                    org.greenrobot.eventbus.EventBus.getDefault().post(UserEvent())
                    if(buyMode && user.getIsVip() == 0){
                        startActivity<VipActivity>()
                    }
                    finish()
                } else if(m.code == 1){
                    showError(findViewById<LinearLayout>(R.id.agreeLayout), "账号已存在")
                }else {
                    if(TextUtils.isEmpty(m.msg)){
                        showError(findViewById<LinearLayout>(R.id.agreeLayout), "网络异常，请重试！")
                    }else{
                        showError(findViewById<LinearLayout>(R.id.agreeLayout), m.msg)
                    }
                }

            }, { t ->
                dismissLoading()
                showError(findViewById<LinearLayout>(R.id.agreeLayout), "网络异常，请重试！")
            })
    }
}
