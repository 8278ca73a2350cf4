package com.valtelin.vpn.ui.settings

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupActionBarWithNavController
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.ActivityXlntSettingsBinding
import com.valtelin.vpn.lib.utils.ext.setVisibilityGone
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisible
import com.valtelin.vpn.ui.XlntBaseActivity

class XlntSettingsHomeActivity : XlntBaseActivity() {
    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController
    private val binding by lazy { ActivityXlntSettingsBinding.inflate(layoutInflater) }

    private fun initView() {
        navController =
            (supportFragmentManager.findFragmentById(R.id.settings_fragment_host) as NavHostFragment).findNavController()
        setSupportActionBar(binding.toolbar)
        // Ties the toolbar title and Up affordance to the navigation graph's destinations.
        setupActionBarWithNavController(navController)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The overlay is part of the activity layout; disabling it along with hiding it turns off the
     * root view's enabled state as well.
     */
    fun dismissProgressDialog() {
        binding.progressBar.progressBarRoot.isEnabled = false
        binding.progressBar.progressBarRoot.setVisibilityGone()
    }

    /**
     * Hosts the settings navigation graph under a toolbar whose title and Up button follow the
     * current destination, and exposes an in-layout progress overlay. onCreate must set the
     * content view before initView, because the NavHostFragment is looked up from that layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
    }

    /**
     * Enables and shows the overlay and replaces its message text on every call.
     */
    fun showProgressDialog(msg: String) {
        binding.progressBar.progressBarRoot.isEnabled = true
        binding.progressBar.progressBarRoot.setVisibilityVisible()
        binding.progressBar.progressMsg.text = msg
    }

    companion object
}
