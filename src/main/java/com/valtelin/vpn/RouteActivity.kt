/*
 * Decides at startup whether the user goes on to HomeActivity or to LauncherActivity. onCreate
 * only starts observing sign-in data. Each time that data emits, the observer weighs it against
 * the global config's email-verification flag and the stored device ID, then finishes this
 * activity and starts the chosen one. Both view models are created lazily from this activity's own
 * store, factory and extras.
 */
package com.valtelin.vpn

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.httpclient.dto.isCanSignIn
import com.valtelin.vpn.ui.sign.SignViewModel
import com.valtelin.vpn.viewmodel.MainViewModel

class RouteActivity : AppCompatActivity() {
    companion object {
        const val TAG = "RouteActivity"
        const val KEY_ENTRY_CAUSE = "com.valtelin.vpn.ENTRY_CAUSE"
        /**
         * Value put under KEY_ENTRY_CAUSE when the user is routed to LauncherActivity because
         * sign-in is not possible.
         */
        const val NOT_SIGN_IN = "NEED_SIGN_IN"
    }

    private val signViewModel: SignViewModel by ViewModelLazy(
        SignViewModel::class,
        RouteStoreGetter(this),
        RouteFactoryGetter(this),
        RouteExtrasGetter(this)
    )
    private val mainViewModel: MainViewModel by ViewModelLazy(
        MainViewModel::class,
        RouteMainStoreGetter(this),
        RouteMainFactoryGetter(this),
        RouteMainExtrasGetter(this)
    )

    private fun entryHomePage() {
        // Once finish has been called, later emissions must not start a second activity, so only
        // the first routing decision takes effect.
        if (isFinishing) {
            return
        }
        finish()

        startActivity(
            Intent(
                this@RouteActivity,
                HomeActivity::class.java
            )
        )
    }

    private fun entryLauncherPage() {
        if (isFinishing) {
            return
        }
        finish()
        startActivity(Intent(
            this@RouteActivity,
            LauncherActivity::class.java
        ).apply {
            putExtra(KEY_ENTRY_CAUSE, NOT_SIGN_IN)
        })
    }

    private fun initViewModel() {
        signViewModel.signData.observe(this) {
            if (isFinishing) {
                return@observe
            }
            // mainViewModel is first created here, on the first emission, not in onCreate.
            val isNeedEmailVerify = mainViewModel.globalConfig.verifyEmail
            val canSignIn = it.isCanSignIn(isNeedEmailVerify)
            // HomeActivity needs both a non-empty device ID and sign-in data that allows sign-in;
            // every other case goes to the launcher.
            if ((!AppContext.deviceId.isNullOrEmpty()) && canSignIn) {
                entryHomePage()
            } else {
                entryLauncherPage()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }
}
