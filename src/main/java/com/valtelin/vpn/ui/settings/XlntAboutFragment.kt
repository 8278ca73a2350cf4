/*
 * Shows the app version and whether a newer release exists, offering the upgrade flow when one
 * does. Opening the view shows the version name, asks the activity-scoped MainViewModel to refresh
 * the global config, and renders the cached update info at once; each later configUpdate emission
 * re-renders it from mainViewModel.globalConfig.
 */
package com.valtelin.vpn.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.valtelin.vpn.lib.utils.ext.setDebouncedClick as setDebouncedClickListener
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentAboutBinding
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.network.NetworkUtils
import com.valtelin.vpn.lib.utils.ext.isTrue
import com.valtelin.vpn.lib.utils.ext.resColor
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.utils.ext.setVisibilityGone
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisible
import com.valtelin.vpn.ui.profile.ProfileViewModel
import com.valtelin.vpn.util.XlntHelper
import com.valtelin.vpn.viewmodel.MainViewModel

class XlntAboutFragment : BaseFragment() {
    /**
     * Inflated once per fragment instance, so each onCreateView call returns this same root view.
     */
    private val binding by lazy { FragmentAboutBinding.inflate(layoutInflater) }
    /**
     * Both view models are scoped to the activity, so the config they hold is shared with the
     * activity's other screens.
     */
    private val profileViewModel: ProfileViewModel by activityViewModels()
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Toggles the version row between two states: an upgrade prompt with a click handler and
     * description, or the up-to-date label with the divider and description hidden.
     */
    private fun checkNewRelease(updateConfig: GlobalConfig.UpdateResponse?) {
        if (updateConfig?.hasNewRelease().isTrue()) {
            binding.tvCheckVersion.text = resString(R.string.version_need_update)
            binding.tvCheckVersion.setTextColor(
                resources.getColorStateList(
                    R.color.color_primary_text,
                    null
                )
            )
            binding.tvCheckVersion.setDebouncedClickListener {
                // Without a connection only a toast is shown, and the upgrade flow runs only when
                // a context is still available.
                if (!NetworkUtils.isNetNetworkConnected())
                    ToastHelper.showToast(
                        resString(R.string.can_not_connect_reason_network_not_available)
                    )
                else
                    context?.let {
                        XlntHelper.processUpgradeByFlavor(it)
                    }
            }

            binding.vDivider.setVisibilityVisible()
            binding.tvUpdateDes.setVisibilityVisible()
            // Fills the description with the release's versionNameDes through a formatted string
            // resource.
            binding.tvUpdateDes.text =
                resString(R.string.dlg_content_update_app, updateConfig!!.versionNameDes)
        } else {
            // This branch does not clear the click handler set in the upgrade branch.
            binding.tvCheckVersion.text = resString(R.string.version_is_lastest)
            binding.tvCheckVersion.setTextColor(resColor(R.color.black_80FFFFFF))
            binding.vDivider.setVisibilityGone()
            binding.tvUpdateDes.setVisibilityGone()
        }
    }

    private fun initView() {
        binding.tvVersionCode.text = AppContext.versionName
        // The callback is empty because results arrive through configUpdate, which initViewModel
        // observes.
        mainViewModel.refreshGlobalConfig {
            // donothing
        }
    }

    private fun initViewModel() {
        // Bound to the view lifecycle, so updates stop reaching a destroyed view.
        mainViewModel.configUpdate.observe(viewLifecycleOwner) {
            checkNewRelease(mainViewModel.globalConfig.update)
        }
        // Renders the config already cached without waiting for the refresh to emit.
        checkNewRelease(mainViewModel.globalConfig.update)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initView()
        initViewModel()
        return binding.root
    }
}
