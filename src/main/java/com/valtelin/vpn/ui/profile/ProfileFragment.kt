/*
 * Shows the account's profile screen: display name, one subscription's id, quota, usage and dates,
 * and a renew or subscribe entry. Data arrives through the ProfileViewModel.profileData LiveData,
 * which initViewModel observes. Each update is passed to updateSubInfo, with the first
 * subscription or one picked from the popup menu, and to showSubscriptionIfNeed, which uses
 * PlansViewModel plans and the traffic record from MmkvManager to decide what tvRenew shows. The
 * view models are scoped to the activity, so their state is shared with the other screens in it.
 * onCreateView must set the binding before initViewModel and initView touch it, and onDestroyView
 * clears it.
 */
package com.valtelin.vpn.ui.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.valtelin.vpn.lib.httpclient.constants.SignConstants
import com.valtelin.vpn.lib.utils.ext.setDebouncedClick as bindClickListener
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentProfileBinding
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.dto.ProfileData
import com.valtelin.vpn.lib.httpclient.dto.SubscriptionStatus
import com.valtelin.vpn.lib.httpclient.dto.accountDes
import com.valtelin.vpn.lib.httpclient.dto.activatedSubscription
import com.valtelin.vpn.lib.httpclient.dto.availableSubscription
import com.valtelin.vpn.lib.httpclient.dto.isAnonym
import com.valtelin.vpn.lib.httpclient.dto.isYear
import com.valtelin.vpn.lib.utils.CalculationUtils
import com.valtelin.vpn.lib.utils.ClipboardManagerHelper
import com.valtelin.vpn.lib.utils.TimeUtils
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.isTrue
import com.valtelin.vpn.lib.utils.ext.getUrlEncoder
import com.valtelin.vpn.lib.utils.ext.getNavControllerIfExist
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.utils.ext.setVisibilityGone
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisible
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisibleOrGone
import com.valtelin.vpn.lib.widget.MiddleDialogFragment
import com.valtelin.vpn.ui.plans.LaunchCause
import com.valtelin.vpn.ui.plans.PlanExpiryUtils
import com.valtelin.vpn.ui.plans.PlansViewModel
import com.valtelin.vpn.ui.sign.SignViewModel
import com.valtelin.vpn.util.MmkvManager

class ProfileFragment : Fragment() {

    private var _binding: FragmentProfileBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; only valid while the view exists.
     */
    private val binding get() = _binding!!

    private val plansViewModel: PlansViewModel by activityViewModels()
    private val profileViewModel: ProfileViewModel by activityViewModels()
    private val signViewModel: SignViewModel by activityViewModels()

    // 获取从哪个入口进入订阅列表界面
    // The launch cause is passed as an int: 1 stands for EXPIRING_SOON, 0 for NO_SUB
    private val launchCause by lazy {
        // A missing argument reads as 0, so any value other than 1 falls back to NO_SUB.
        if (arguments?.getInt("KEY_LAUNCH_CAUSE", 0) == 1) {
            LaunchCause.EXPIRING_SOON
        } else {
            LaunchCause.NO_SUB
        }
    }

    /**
     * One dialog instance per fragment is reused; showSubscriptionDialog reconfigures it before
     * each show.
     */
    private val middleDialog = MiddleDialogFragment()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // The observer is registered before initView, so the binding must already be set here.
        initViewModel()
        initView()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initView() {
        binding.tvAnonymousSignUp.setOnClickListener {
            // Hands the token from the stored sign data to the sign-up destination under
            // SignConstants.KEY_TOKEN.
            val bundle = bundleOf(SignConstants.KEY_TOKEN to MmkvManager.decodeSignData().token)
            getNavControllerIfExist()?.navigate(R.id.nav_sign_up, bundle)
        }
        binding.sSubIdDrop.setOnClickListener { view ->
            view?.let { showMenu(it) }
        }

        // Hidden until showSubscriptionIfNeed decides an entry is needed.
        binding.tvRenew.setVisibilityGone()
        // This listener stays in place when subscriptions exist. When the list is empty,
        // showSubscriptionIfNeed replaces it with one that passes cause 0. Calling navigateUp
        // first pops this screen, so the plans screen replaces it instead of stacking on top.
        binding.tvRenew.setOnClickListener {
            // 开通或续费某个订阅
            getNavControllerIfExist()?.navigateUp()
            // EXPIRING_SOON
            val bundle = bundleOf("KEY_LAUNCH_CAUSE" to 1)
            getNavControllerIfExist()?.navigate(R.id.nav_plans_fragment, bundle)
        }

        // Applies a profile that is already cached. LiveData also sends the current value to the
        // new observer once the view starts, so this logic runs again then.
        profileViewModel.profileData.value?.let { showSubscriptionIfNeed(it) }

        binding.tvQrCode.bindClickListener {
            val value = profileViewModel.profileData.value?.uuid
            // A null uuid copies an empty string.
            val encode = value?.let { it.getUrlEncoder() } ?: ""
            ClipboardManagerHelper.copyToClipboard(encode)
        }
    }

    private fun initViewModel() {
        profileViewModel.profileData.observe(viewLifecycleOwner) { data ->
            updateSubInfo(data.availableSubscription.getOrNull(0))
            binding.tvAccountDisplayName.text = data.accountDes

            // Whether the account is anonymous comes from the stored sign data, not from the
            // profile payload.
            val anonymous = MmkvManager.decodeSignData().isAnonym
            binding.tvAnonymousSignUp.setVisibilityVisibleOrGone(anonymous)
            // The dropdown only makes sense when there is more than one subscription to choose
            // from.
            binding.sSubIdDrop.setVisibilityVisibleOrGone(data.availableSubscription.size > 1)
            data.availableSubscription.forEach {
                XLog.d("wdebug", "sub: ${GsonUtils.toJson(it)}")
            }
            showSubscriptionIfNeed(data)
        }
        // Called after the observer is attached, so the fetched result reaches it.
        profileViewModel.fetchUserProfileIfNeed()
    }


    /**
     * 展示下拉框
     */
    private fun showMenu(v: View) {
        val context: Context = context ?: return
        // The list is captured when the popup opens, so menu indices stay tied to this snapshot
        // even if the profile updates meanwhile.
        val menuList = profileViewModel.profileData.value?.availableSubscription ?: return
        val popup = PopupMenu(context, v)
        // Group, id and order are all set to the index, so menuItem.order maps straight back to a
        // position in menuList.
        menuList.forEachIndexed { i, s ->
            popup.menu.add(i, i, i, s.plan)
        }
        popup.setOnMenuItemClickListener { menuItem ->
            updateSubInfo(menuList[menuItem.order])
            true
        }
        popup.show()
    }

    private fun showSubscriptionDialog() {
        // Skips the call while the dialog is already resumed, so a second request does not show it
        // twice.
        if (middleDialog.isResumed) return
        middleDialog.setTitle(resString(R.string.dlg_title_tip))
        middleDialog.setPositiveListener {
            // Uses the dialog's own nav controller, pops back, then opens plans with cause 0.
            middleDialog.getNavControllerIfExist()?.let {
                it.navigateUp()
                // NO_SUB
                val bundle = bundleOf("KEY_LAUNCH_CAUSE" to 0)
                it.navigate(R.id.nav_plans_fragment, bundle)
            }
        }
        middleDialog.setContent(resString(R.string.need_subscribe_plan_for_new_user))
        middleDialog.setPositiveButtonText(resString(R.string.dlg_btn_go_subscription))
        middleDialog.showDialog(parentFragmentManager)
    }

    // 没有订阅或者订阅到期，需要去订阅
    private fun showSubscriptionIfNeed(profileData: ProfileData) {
        if (profileData.availableSubscription.isEmpty().isTrue()) {
            binding.tvRenew.text = resString(R.string.dlg_btn_go_subscription)
            binding.tvRenew.setVisibilityVisible()
            // Overrides the listener from initView, so this entry opens plans with cause 0 instead
            // of 1.
            binding.tvRenew.setOnClickListener {
                getNavControllerIfExist()?.let {
                    it.navigateUp()
                    // NO_SUB
                    val bundle = bundleOf("KEY_LAUNCH_CAUSE" to 0)
                    it.navigate(R.id.nav_plans_fragment, bundle)
                }
            }
        } else {
            val subActivated = profileData.activatedSubscription
            // The chain goes from the activated subscription id to its stored traffic record. If
            // the subscription, its id or the record is null, the run block hides tvRenew.
            subActivated?.id?.let { MmkvManager.decodeTraffic(it) }?.let { traffic ->
                val plans = plansViewModel.plans.value?.plans ?: return
                val planBean =
                    plans.firstOrNull { it.id == traffic.productId } ?: return
                val renew = planBean.renew ?: return
                // Only indices 1 and 2 (usage or duration expiring soon) can show the renew entry;
                // the index is the renew status (1 DataNotReady .. 5 Unknown) counted from 0.
                val renewState = PlanExpiryUtils.getRenewStatus(profileData, traffic, renew) - 1
                // 查看列表中订阅是否有续费的，如果有就不显示续费信息
                if ((renewState == 1 || renewState == 2) && !PlanExpiryUtils.isPlanListWillEmpty(
                        profileViewModel.profileData.value, plansViewModel.plans.value
                    )
                ) {
                    // No listener is set here, so a click uses the one from initView, which passes
                    // cause 1.
                    binding.tvRenew.setVisibilityVisible()
                    binding.tvRenew.text = resString(R.string.renew)
                }
            } ?: run {
                binding.tvRenew.setVisibilityGone()
            }
        }

    }

    /**
     * Update sub info
     * */
    private fun updateSubInfo(sub: ProfileData.Subscription?) {
        // The check needs a non-null, non-empty id, which also guarantees that sub!! below is
        // non-null.
        if (sub?.id.isNullOrEmpty().not()) {
            binding.tvProfileNoSubscriptionLabel.setVisibilityGone()
            binding.contentRoot.setVisibilityVisible()
            // sub info
            binding.tvProfileSubscriptionContent.text = sub!!.id
            val usage = CalculationUtils.convertDataFlow(sub.usage)
            val monthly = CalculationUtils.convertDataFlow(sub.quota)
            // For yearly plans the quota is labelled per month, e.g. "<monthly>/" followed by the
            // R.string.montn text.
            val quota = if (sub.isYear()) {
                "$monthly/${resString(R.string.montn)}"
            } else {
                monthly
            }
            binding.tvProfileQuotaContent.text = quota
            binding.tvProfileUsageContent.text = usage
            // For any other status, the start and due fields keep the text of the previously shown
            // subscription.
            when (sub.status) {
                SubscriptionStatus.int(SubscriptionStatus.SubActivated) -> {
                    // 已激活
                    binding.tvProfileStartLabel.text =
                        resString(R.string.profile_start_from_label)
                    binding.tvProfileStartContent.text = TimeUtils.toTime(sub.startTs)
                    // Due time is the start plus validity, in whatever unit both fields use; a
                    // start of 1000 and a validity of 500 give 1500.
                    val dueTime = sub.startTs + sub.validity
                    binding.tvProfileDueContent.text = TimeUtils.toTime(dueTime)
                }
                // 未激活的订阅
                SubscriptionStatus.int(SubscriptionStatus.SubNotEffective) -> {
                    binding.tvProfileStartLabel.text =
                        resString(R.string.profile_create_time_label)
                    binding.tvProfileStartContent.text = TimeUtils.toTime(sub.createTs)
                    binding.tvProfileDueContent.text = resString(R.string.text_empty)
                }
                else -> {}
            }
        } else {
            // Empty state: shows the no-subscription label, hides the content and blanks every
            // field.
            binding.tvProfileNoSubscriptionLabel.setVisibilityVisible()
            binding.contentRoot.setVisibilityGone()
            binding.tvProfileSubscriptionContent.text = resString(R.string.text_empty)
            binding.tvProfileQuotaContent.text = resString(R.string.text_empty)
            binding.tvProfileUsageContent.text = resString(R.string.text_empty)
            binding.tvProfileStartContent.text = resString(R.string.text_empty)
            binding.tvProfileDueContent.text = resString(R.string.text_empty)
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissed on pause so the dialog is not left attached while the fragment is not in the
        // foreground.
        if (middleDialog.isAdded) middleDialog.dismiss()
    }

}
