/*
 * Acts as the splash entry point: it keeps the system splash on screen until init's coroutine
 * runs, then shows the privacy dialog and either moves on to LauncherActivity or closes. The
 * splash is installed in beforeSetContentView because installSplashScreen must run before the
 * content view is set. The dialog is started either by the coroutine, when the activity is already
 * resumed, or by onResume once isReady is true, so whichever of the two happens later triggers it.
 */
package com.aldetia.accountant.exam.activity

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.lifecycle.Lifecycle
import com.aldetia.accountant.exam.App
import com.aldetia.accountant.exam.R
import com.aldetia.accountant.exam.catalog.AppInitializer
import com.aldetia.accountant.exam.ui.BaseActivity
import com.aldetia.accountant.exam.view.PrivacyDialog
import com.umeng.commonsdk.UMConfigure
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

/**
 * 启动页
 */
class StartActivity : BaseActivity() {
    /**
     * Read by the splash keep-on-screen condition: true holds the splash, and setting it to false
     * lets the splash dismiss.
     */
    private val keepOnScreenFlag = AtomicBoolean(true)
    /**
     * Touched only on the main thread, in the Dispatchers.Main coroutine and in lifecycle
     * callbacks, so a plain var is enough.
     */
    private var isReady = false
    private lateinit var mSplashScreen: SplashScreen
    private lateinit var mCoroutineScope: CoroutineScope
    override fun beforeSetContentView() {
        super.beforeSetContentView()
        mSplashScreen = installSplashScreen()
    }

    override fun init() {
        AppInitializer().init(this)
        mSplashScreen.setKeepOnScreenCondition(object : SplashScreen.KeepOnScreenCondition {
            override fun shouldKeepOnScreen(): Boolean {
                return keepOnScreenFlag.get()
            }
        })
        mCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        // This coroutine runs on the main thread after the current step. It marks the screen ready and,
        // when onResume has already run, starts the privacy flow. The flag goes from true to false
        // once and never back.
        mCoroutineScope.launch {
            isReady = true
            keepOnScreenFlag.compareAndSet(true, false)
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) showPrivacy()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mCoroutineScope.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The privacy flow starts on resume only after init's coroutine has marked the screen ready.
        if (isReady)
            showPrivacy()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }

    private fun showPrivacy(callback: SplashScreenViewProvider? = null) {
        val showPrivacy = PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                callback?.remove()
                openLauncher()
            }

            override fun onNegativeClick() {
                callback?.remove()
                finish()
            }
        })
        // A false result means no dialog was shown, so the flow goes on as if the user had
        // accepted.
        if (!showPrivacy) {
            callback?.remove()
            openLauncher()
        }
    }

    private fun openLauncher() {
        // Reports consent to the Umeng SDK before leaving; the negative-button path finishes
        // without making this call.
        UMConfigure.submitPolicyGrantResult(App.getContext(), true)
        startActivity<LauncherActivity>()
        finish()
        // Zero animation ids suppress the transition, so the launcher replaces this screen without
        // a visible animation.
        overridePendingTransition(0, 0)
    }
}
