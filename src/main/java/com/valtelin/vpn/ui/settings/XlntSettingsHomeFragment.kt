/*
 * Builds the settings home screen with rows for per-app proxy, About and sign-out, each wired to a
 * debounced click handler. onCreateView wires the clicks, starts the view model's broadcast
 * listening and sets the About row's update dot before returning the binding root. Sign-out goes
 * through a confirmation dialog, then a progress dialog on the host activity, then
 * XlntHelper.signOut, whose callback finishes the activity.
 */
package com.valtelin.vpn.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import com.valtelin.vpn.lib.utils.ext.setDebouncedClick as setOnDebouncedClickListener
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentSettingsHomeBinding
import com.valtelin.vpn.lib.utils.ext.isTrue
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.widget.BottomDialogFragment
import com.valtelin.vpn.lib.widget.XlntDialogConstants
import com.valtelin.vpn.ui.PerAppProxyActivity
import com.valtelin.vpn.util.XlntHelper
import com.valtelin.vpn.viewmodel.MainViewModel
import vpn.tunnel.ConnectionState

class XlntSettingsHomeFragment : BaseFragment() {

    private val mainViewModel by viewModels<MainViewModel>()
    /**
     * Inflated once per fragment instance without a parent, so every onCreateView call returns the
     * same root view.
     */
    private val binding: FragmentSettingsHomeBinding by lazy {
        FragmentSettingsHomeBinding.inflate(layoutInflater)
    }
    /**
     * One dialog instance is kept for the fragment's lifetime and reconfigured each time sign-out
     * is tapped.
     */
    private val signOutDialog = BottomDialogFragment()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        initView()
        initViewModel()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, and casts the host to AppCompatActivity to enable the action bar's
        // up arrow.
        showBackArrow()
    }

    private fun initView() {
        binding.itemPerAppProxy.setOnDebouncedClickListener {
            context?.let { context ->
                val connected = mainViewModel.runState.value != ConnectionState.DISCONNECTED
                // Any run state other than DISCONNECTED is passed as connected, so connecting
                // states count too.
                context.startActivity(Intent(context, PerAppProxyActivity::class.java).putExtra("XLNT_IS_CONNECT", connected))
            }
        }
        binding.itemAbout.setOnDebouncedClickListener {
            navFragment(R.id.nav_settings_about)
        }
        binding.itemSignOut.setOnDebouncedClickListener {
            context?.let {
                showSignOutDialog()
            }
        }
    }

    private fun initViewModel() {
        mainViewModel.startListenBroadcast()
        // The About row shows its dot only when the global config's update info reports a new
        // release.
        val hasUpdate = mainViewModel.globalConfig.update?.hasNewRelease().isTrue()
        binding.itemAbout.showDot(hasUpdate)
    }

    private fun CustomSettingItem.showDot(show: Boolean) {
        setDotVisible(show)
    }

    private fun processSignOut(context: Context) {
        activity?.let { activity ->
            if (activity is XlntSettingsHomeActivity) {
                activity.showProgressDialog(resString(R.string.exiting))
                XlntHelper.signOut(context) {
                    // Reads the activity again when the callback runs, so nothing is finished if
                    // the fragment has detached by then.
                    getActivity()?.finish()
                }
            }
        }
    }

    private fun showBackArrow() {
        activity?.let {
            (it as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun showSignOutDialog() {
        activity?.let { activity ->
            signOutDialog.apply {
                setContent(R.string.dlg_content_sign_out)
                setDialogType(XlntDialogConstants.DialogType.Tips)
                // Confirming passes the current context on to processSignOut.
                setPositiveListener {
                    context?.let {
                        processSignOut(it)
                    }
                }
            }.showDialog(activity.supportFragmentManager)
        }
    }

}
