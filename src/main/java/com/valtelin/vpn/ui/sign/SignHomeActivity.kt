/*
 * Hosts the sign-in and registration flow. It sets the bound layout as content and looks up the
 * NavController of its navigation host, through which the sign fragments move between steps.
 */
package com.valtelin.vpn.ui.sign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.ActivitySignHomeBinding

/**
 * 登录注册页面
 */
class SignHomeActivity : AppCompatActivity() {

    companion object {

        fun getLaunchIntent(ctx: Context): Intent {
            return Intent(ctx, SignHomeActivity::class.java)
        }
    }

    private var navController: NavController? = null

    private val binding by lazy {
        ActivitySignHomeBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Must come after setContentView, because the host view is found inside the inflated
        // layout.
        navController = findNavController(R.id.nav_host_fragment_sign_home)
        initView()
    }

    private fun initView() {
    }
}
