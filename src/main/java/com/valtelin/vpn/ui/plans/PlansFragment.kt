/*
 * Shows the subscription plans and runs checkout for the chosen one, ending with a check that the
 * user's profile now holds the new subscription. Plans come from PlansViewModel, may be narrowed
 * to a renewal's successors, then feed both the RecyclerView adapter and the billing client's
 * product-id query. Selecting an item sets selectProductId, which checkout, Play purchase handling
 * and status polling all read. Tapping subscribe fetches a checkout from the server, may first
 * raise a temporary VPN tunnel (permission request, then a self-removing tunnel observer), then
 * dispatches by cashier to the Stripe page, the Play billing flow or a direct status check. Stripe
 * results, matching Play purchases and the System cashier all lead to checkPurchaseStatus, while
 * subButtonIsEnable and the shared progress dialog are toggled around each async step.
 */
package com.valtelin.vpn.ui.plans

import android.app.Activity
import android.graphics.Color
import android.net.VpnService
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtelin.vpn.lib.utils.ext.setDebouncedClick as onClick
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.valtelin.vpn.PlansClickListener
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentPlansBinding
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.googlebillingv6_api.IGooglePlayBillingV6
import com.valtelin.vpn.lib.googlebillingv6_api.isTrail
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.Cashier
import com.valtelin.vpn.lib.httpclient.dto.CheckoutBean
import com.valtelin.vpn.lib.httpclient.dto.CheckoutTracker
import com.valtelin.vpn.lib.httpclient.dto.PayState
import com.valtelin.vpn.lib.httpclient.dto.PlansData
import com.valtelin.vpn.lib.httpclient.dto.ProfileGPBLPurchase
import com.valtelin.vpn.lib.httpclient.dto.activatedSubscription
import com.valtelin.vpn.lib.httpclient.dto.hasSubTrailPlanIn24h
import com.valtelin.vpn.lib.httpclient.utils.ErrorCodeHelper
import com.valtelin.vpn.lib.network.NetworkUtils
import com.valtelin.vpn.lib.provider.ServiceManager
import com.valtelin.vpn.lib.thread.ThreadUtils
import com.valtelin.vpn.lib.utils.TimeUtils
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.WebViewExt
import com.valtelin.vpn.lib.utils.ext.getNavControllerIfExist
import com.valtelin.vpn.lib.utils.ext.isNotNull
import com.valtelin.vpn.lib.utils.ext.isNull
import com.valtelin.vpn.lib.utils.ext.resPxSize
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.widget.BottomDialogFragment
import com.valtelin.vpn.lib.widget.XlntDialogConstants
import com.valtelin.vpn.lib.widget.XlntProgressDialog
import com.valtelin.vpn.ui.ItemSpacingDecoration
import com.valtelin.vpn.ui.profile.ProfileViewModel
import com.valtelin.vpn.util.MmkvManager
import com.valtelin.vpn.viewmodel.MainViewModel
import app.tracking.TrackerManager.trackCheckout
import app.tracking.TrackerManager.trackCheckoutDone
import vpn.tunnel.ConnectionState

class PlansFragment : Fragment() {

    companion object {
        /**
         * checkPurchaseStatus stops retrying once times reaches this value; starting from 1, that
         * gives at most three profile queries.
         */
        private const val MAX_CHECK_TIMES = 3

        /**
         * Delay in ms before the first status check after a payment, and also the base of the
         * retry backoff (3000 + 1000 × times).
         */
        private const val CHECK_PURCHASE_INTERVAL = 3000L

        private const val TAG = "VpnApp"

        /**
         * These static entry points forward to private instance handlers, so code holding only a
         * fragment reference can deliver results to it.
         */
        @JvmStatic fun onVpnPermissionResult(fragment: PlansFragment, result: ActivityResult) = fragment.onVpnPermissionResult(result)

        @JvmStatic fun onRepeatTrailDialogClick(view: View) = Unit

        @JvmStatic fun onVpnDialogTipClick(view: View) = Unit

        @JvmStatic fun onStripePayStateChanged(fragment: PlansFragment, payState: PayState) = fragment.onStripePayStateChanged(payState)
    }

    /**
     * Inflated once per fragment instance and reused, so onCreateView returns the same view
     * hierarchy each time; initView guards against adding the item decoration twice for this
     * reason.
     */
    private val binding by lazy { FragmentPlansBinding.inflate(layoutInflater) }

    /**
     * Activity-scoped view models are shared with the other fragments of the same activity, so
     * cached plans, profile data and tunnel state outlive this fragment.
     */
    private val plansViewModel: PlansViewModel by activityViewModels()

    private val tunnelViewModel: TunnelViewModel by activityViewModels()

    private val mainViewModel: MainViewModel by activityViewModels()

    private val profileViewModel: ProfileViewModel by activityViewModels()

    /**
     * Resolved on first access, which happens in onCreate when the service is registered as a
     * lifecycle observer.
     */
    private val billingClientLifecycle: IGooglePlayBillingV6 by lazy {
        ServiceManager.getService(IGooglePlayBillingV6::class.java)
    }

    /**
     * Reused for both the query-failure dialog and the repeat-trial dialog; each caller
     * reconfigures every field before showing it.
     */
    private val gotItDialog = BottomDialogFragment()

    private val bottomDialog = BottomDialogFragment()

    private val progressDialog = XlntProgressDialog()

    /**
     * Empty until selectItem runs; processGetCheckout returns early on empty,
     * handleGPBLPurchaseList ignores purchases while empty, and checkPurchaseStatus matches
     * subscriptions against it.
     */
    private var selectProductId = ""  // product id

    /**
     * Mirror of the billing client's product details, replaced wholesale on each emission;
     * launchGPBL polls it to learn when the query has answered.
     */
    private val productsDetailList = ArrayList<ProductDetails>()

    private val purchaseDetailList = ArrayList<Purchase>()  // purchase

    /**
     * Set on each successful checkout before the VPN dialog can appear, because the tunnel
     * observer reads it once the tunnel connects.
     */
    private var checkoutBean: CheckoutBean? = null

    /**
     * Set true only when the Play cashier is chosen and reset on every successful checkout, so
     * purchase-list emissions that arrive without a billing flow started here, such as the value
     * LiveData redelivers on observe, are not reported to the server.
     */
    private var isLaunchByGPBL = false

    /**
     * Compared against 3 in getPlansNow's error path and reset to 0 when that path gives up.
     */
    internal var planCount = 0

    private val launchCause by lazy {
        // 1 marks a launch for a subscription that expires soon
        val intCause = arguments?.getInt("KEY_LAUNCH_CAUSE", 0)
        // Any other value, including the default 0 when the argument or the arguments bundle is
        // missing, yields NO_SUB.
        if (intCause == 1) {
            LaunchCause.EXPIRING_SOON
        } else {
            LaunchCause.NO_SUB
        }
    }

    private val subButtonIsEnable by lazy {
        // Starts enabled and drives btnSub.isEnabled through the observer in initObserve; writers
        // use postValue, so a change reaches the button on a later main-thread pass.
        MutableLiveData<Boolean>(true)
    }

    //<editor-fold desc="Tracker Data">
    private var trackerCheckoutDone = CheckoutTracker()
    //</editor-fold>

    //<editor-fold desc="Vpn Permission">
    private val requestVpnPermission = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ::onVpnPermissionResult
    )

    /**
     * Any result other than RESULT_OK, such as the user declining, only hides progress and
     * re-enables the button; the checkout is left unfinished.
     */
    private fun onVpnPermissionResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            tunnelViewModel.createTunnel()  // create tunnel
            // The observer is attached after createTunnel and removes itself once the tunnel
            // reports FAILED or CONNECTED.
            setupTunnelObserve()
        } else {
            dismissProgress()
        }
    }

    //</editor-fold>

    fun checkPurchaseStatus(times: Int = 1) {
        // Polls the profile for a subscription to the selected product created within the last
        // minute, rescheduling itself with growing delays until found or MAX_CHECK_TIMES is
        // reached. The final outcome either navigates to the profile or shows an error dialog, and
        // in both cases it is uploaded to the tracker.
        XLog.d(TAG, "Check Purchase Status times: $times")
        showProgress(resString(R.string.payment_querying_need_wait))
        subButtonIsEnable.postValue(false)
        // needRetry is false because retries here are driven by the times counter instead.
        profileViewModel.getUserProfile(needRetry = false) { result ->
            var isSucceed = false
            when (result) {
                is HttpUtil.Result.Success -> {
                    // createTs is in seconds, hence the × 1000. Example: createTs = 1_000 and a
                    // current time of 1_045_000 ms give 45_000 < 60_000, so it matches, while the
                    // same product bought two minutes earlier does not.
                    val findSubscription = result.data.data.subscriptions
                        .firstOrNull {
                            val matchPid = it.productId == selectProductId
                            val matchedTime =
                                System.currentTimeMillis() - it.createTs * 1000L < 60_000
                            if (AppContext.isDebug) {
                                val log =
                                    "PlansFragment.GetUserProfile.find selectedPid: $selectProductId" +
                                            "\n cur time: ${TimeUtils.toTime(System.currentTimeMillis())}, create time: ${
                                                TimeUtils.toTime(it.createTs * 1000)
                                            }" +
                                            "\n subscription: ${GsonUtils.toJson(it)}" +
                                            "\n result: $matchPid && $matchedTime"
                                XLog.d(TAG, log)
                            }
                            matchPid && matchedTime
                        }
                    isSucceed = findSubscription.isNotNull()
                    if (!isSucceed && times < MAX_CHECK_TIMES) {
                        // times 1 waits 4000 ms and times 2 waits 5000 ms; the call with times 3
                        // falls through to the final branch.
                        val delayTime = CHECK_PURCHASE_INTERVAL + 1000 * times
                        XLog.i(
                            TAG,
                            "Check Purchase Status was failure, times: $times, retry the process after $delayTime ms"
                        )
                        ThreadUtils.postDelayedOnMainThread(delayTime) {
                            checkPurchaseStatus(times + 1)
                        }
                    } else { // call next page or show error dialog
                        if (isSucceed) {  // call next page
                            // The progress dialog is not dismissed here; navigation moves away
                            // from this page instead.
                            launchNextPage()
                            ToastHelper.showToast(
                                resString(
                                    R.string.subscription_success
                                )
                            )
                        } else {  // show error dialog

                            dismissProgress()
                            // The dialog is shown only while an activity is attached and this
                            // fragment is resumed; otherwise it is skipped, but progress is still
                            // dismissed and the button re-enabled.
                            activity?.supportFragmentManager?.let { fm ->
                                if (isResumed) {
                                    gotItDialog.apply {
                                        setDialogType(XlntDialogConstants.DialogType.Error)
                                        setTitle(R.string.payment_query_failed_title)
                                        setTextGravity(Gravity.START)
                                        setContent(
                                            resString(
                                                R.string.payment_query_failed_notify,
                                                resString(R.string.xlnt_service_email)
                                            )
                                        )
                                        setNegativeBtnVisibility(false)
                                        setPositiveDes(R.string.btn_got_it)
                                        setPositiveListener {}
                                        showDialog(fm)
                                    }
                                }
                            }
                            subButtonIsEnable.postValue(true)
                        }

                        // The result is recorded only once the outcome is final, so intermediate
                        // retries upload nothing.
                        trackerCheckoutDone.result =
                            if (isSucceed) "succeed" else "failed"
                        uploadTrackerCheckoutDone()
                    }
                }
                is HttpUtil.Result.Error -> {
                    // A request error ends polling at once, even when times is still below
                    // MAX_CHECK_TIMES.
                    dismissProgress()
                    XLog.e(TAG, "Check Purchase Status getUserProfile() error: ${result.response.code}")
                    ToastHelper.showToast("${result.response.msg}(${result.response.code})")

                    trackerCheckoutDone.result = "failed"
                    uploadTrackerCheckoutDone()
                }
            }
        }
    }

    //<editor-fold desc="Helper method">
    private fun dismissProgress() {
        // Also re-enables the subscribe button, which every failure path relies on to let the user
        // try again.
        progressDialog.dismiss()
        subButtonIsEnable.postValue(true)
    }

    /** Filters the plans by the launch cause and marks which of them can be selected. **/
    private fun filterPlanByType(type: LaunchCause, localPlans: List<PlansData.PlanBean>): List<PlansData.PlanBean> {
        // Mutates the enable flag of the passed beans in place as well as choosing which beans to
        // return.
        XLog.d(TAG, "filterPlanByType plansType: $type")
        when (type) {
            LaunchCause.NO_SUB -> {
                val load =
                    when (mainViewModel.runState.value) {
                        ConnectionState.CONNECTED -> {
                            // With the VPN connected, the trial is dropped and only "xlnt_product"
                            // is enabled; otherwise all plans are kept and only the trial is
                            // enabled. Example: [xlnt_trial, xlnt_product, x] while connected
                            // becomes [xlnt_product (on), x (off)].
                            val result = localPlans.filterNot { it.id.equals("xlnt_trial", true) }
                            result.forEach {
                                it.enable = it.id.equals("xlnt_product", true)
                            }
                            result
                        }
                        else -> {
                            localPlans.forEach {
                                it.enable = it.id.equals("xlnt_trial", true)
                            }
                            localPlans
                        }
                    }
                return load
            }
            else -> {
                // Uses the locally stored plan's successor ids; if no plan is stored or its id is
                // not in the list, successor is empty and so is the result.
                val plan = MmkvManager.decodeSubPlan()
                val targetId = plan?.productId ?: ""
                val successor =
                    (localPlans.find { it.id == targetId })?.renew?.successor ?: emptyList()
                val load = localPlans.filter { successor.contains(it.id) }
                load.forEach {
                    it.enable = true
                }
                return load
            }
        }
    }

    internal fun getPlansNow() {
        // Fetches only when the view model holds no plans; cached plans reach the plans observer
        // without a request.
        if (plansViewModel.plans.value.isNull()) {
            showProgress("")
            plansViewModel.getPlans {
                when (it) {
                    is HttpUtil.Result.Success -> {
                        dismissProgress()
                    }
                    is HttpUtil.Result.Error -> {
                        // While planCount is below 3, a PlanCountRefreshAction is scheduled after
                        // 1500 ms and the progress dialog stays up; after that the counter resets,
                        // a fixed toast appears and the page navigates up.
                        if (planCount < 3) {
                            ThreadUtils.postDelayedOnMainThread(1500, PlanCountRefreshAction(this@PlansFragment))
                            return@getPlans
                        }
                        planCount = 0
                        dismissProgress()
                        ToastHelper
                            .showToast("无法获得订阅列表，请稍后再试")
                        getNavControllerIfExist()
                            ?.navigateUp()
                    }
                }
            }
        }
    }

    private fun handleGPBLPurchaseList(purchaseList: List<Purchase>) {
        // find the curValid purchase within the purchaseList
        if (selectProductId.isNotEmpty()) {
            // Only the first product of each purchase is compared, and pending or other
            // non-PURCHASED states are ignored.
            val purchase =
                purchaseList.find {
                    it.products[0] == selectProductId &&
                            it.purchaseState == Purchase.PurchaseState.PURCHASED
                }
            if (purchase.isNull()) {
                return
            }

            if (!isLaunchByGPBL) {
                XLog.d(TAG, "Stop handlePurchaseList(), Didn't call the launchBilling...()")
                return
            }

            showProgress(resString(R.string.payment_querying_need_wait))

            // send purchaseInfo to service
            val productId = purchase!!.products[0]
            val token = purchase.purchaseToken
            // The device's current time is sent, not a time read from the Purchase.
            val purchaseTime = System.currentTimeMillis()
            val purchaseInfo = ProfileGPBLPurchase(
                "googleplay",
                productId,
                token,
                purchaseTime
            )
            // The server update and the status check run independently: the check is scheduled
            // 3000 ms later whatever the update returns, so an update error only dismisses
            // progress and logs.
            profileViewModel.updatePurchaseInfo(purchaseInfo) { result ->
                var log = ""
                when (result) {
                    is HttpUtil.Result.Success -> {
                        log = "handlePurchaseList(), update Purchase Info Success."
                    }
                    is HttpUtil.Result.Error -> {
                        dismissProgress()
                        log =
                            "handlePurchaseList(), updatePurchaseInfo Error.${result.response.msg}(${result.response.code})"
                    }
                }
                XLog.d(TAG, log)
            }

            ThreadUtils.postDelayedOnMainThread(CHECK_PURCHASE_INTERVAL) { checkPurchaseStatus(1) }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Launch Stripe">
    private fun setupStripeViewModel() {
        // Copies the Stripe page's description and duration into the tracker so they go out with
        // the next checkout-done upload.
        parentFragmentManager.setFragmentResultListener(
            "request_key_strip", viewLifecycleOwner
        ) { _, bundle ->
            trackerCheckoutDone.pageDes = bundle.getString("STRIP_DES").orEmpty()
            trackerCheckoutDone.pageDuration =
                bundle.getString("STRIP_PAGE_DURATION").orEmpty()
        }
        plansViewModel.stripeOrderConfirmation.observe(viewLifecycleOwner, PlansChangeObserver(this, 0))
    }

    private fun onStripePayStateChanged(payState: PayState) {
        XLog.d(TAG, "PlansFragment.stripeOrderConfirmation observe, it: $payState")
        // Setting End first consumes the state, so a later observer on the same LiveData does not
        // start another check. Successful also shows the success text; the other listed states
        // still poll, letting the server's profile decide. End and any remaining states are
        // ignored.
        when (payState) {
            PayState.Successful -> {
                plansViewModel.setStripeOrderConfirmation(PayState.End)
                showProgress(resString(R.string.payment_successful))

                ThreadUtils.postDelayedOnMainThread(CHECK_PURCHASE_INTERVAL) {
                    checkPurchaseStatus(1)
                }
            }
            PayState.Failed,
            PayState.Cancelled,
            PayState.Pending,
            PayState.InProcess,
            PayState.Idle -> {
                plansViewModel.setStripeOrderConfirmation(PayState.End)
                ThreadUtils.postDelayedOnMainThread(CHECK_PURCHASE_INTERVAL) {
                    checkPurchaseStatus(1)
                }
            }
            else -> {}
        }
    }
    //</editor-fold>

    //<editor-fold desc="Tunnel ViewModel">
    private fun setupTunnelObserve() {
        tunnelViewModel.tunnelConnectState.observe(
            viewLifecycleOwner,
            object : Observer<ConnectionState> {
                // An anonymous object is used instead of a lambda so it can remove itself through
                // this; states other than FAILED and CONNECTED return early and keep it attached.
                override fun onChanged(value: ConnectionState) {
                    when (value) {
                        ConnectionState.FAILED -> {
                            dismissProgress()
                            tunnelViewModel.stopTunnelConnect()
                            ToastHelper.showToast(
                                resString(R.string.toast_services_failure)
                            )
                        }
                        ConnectionState.CONNECTED   -> {
                            // checkoutBean was stored by processGetCheckout before the VPN dialog
                            // appeared.
                            launchPaymentByType(checkoutBean!!)
                        }
                        else                        -> {
                            return
                        }
                    }
                    tunnelViewModel.tunnelConnectState.removeObserver(this)
                }
            }
        )
    }
    //</editor-fold>

    //<editor-fold desc="Dialog">
    private fun showProgress(msg: String) {
        // The isAdded check prevents showing the same dialog instance twice; an empty msg leaves
        // the current text unchanged.
        if (!progressDialog.isAdded) {
            progressDialog.showDialog(childFragmentManager, "PlansFragment")
        }
        if (msg.isNotEmpty()) {
            progressDialog.updateContent(msg)
        }
    }

    private fun showRepeatSubTrailPlanDialog() {
        // Skips while the dialog is already on screen, and shows it only while this fragment is
        // visible.
        if (gotItDialog.isResumed) {
            return
        }
        if (isVisible) {
            activity?.let {
                gotItDialog
                    .apply {
                        setDialogType(XlntDialogConstants.DialogType.Tips)
                        setTitle(R.string.dlg_title_tip)
                        setContent(R.string.toast_repeat_subscribe_trial_plan)
                        setNegativeBtnVisibility(false)
                        setPositiveDes(R.string.btn_got_it)
                        setPositiveListener(PlansClickListener(1))
                        showDialog(it.supportFragmentManager)
                    }
            }
        }
    }

    private fun showVpnDialog() {
        // The dialog is not cancelable, so the user must pick a button; the positive button starts
        // the permission and tunnel sequence.
        if (!bottomDialog.isAdded) {
            activity?.let {
                bottomDialog.apply {
                    setDialogType(XlntDialogConstants.DialogType.Tips)
                    setCanCancelable(false)
                    setTitle(R.string.dlg_title_tip)
                    setContent(R.string.content_build_temporary_vpn_connnection)
                    setPositiveListener {
                        startTunnel()
                    }
                    setNegativeListener(VpnDialogCancelListener(0))
                    showDialog(it.supportFragmentManager)
                }
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Google Play Billing Library">
    private fun launchGPBL(pid: String, requestTimes: Int = 1) {
        // Asks the billing client to query this product, then checks productsDetailList after
        // requestTimes seconds. While it is empty, it retries with requestTimes up to 4 (waits of
        // 1, 2, 3 and 4 s, about 10 s in total), then shows a toast.
        showProgress("")
        // query productDetails ahead of launching
        billingClientLifecycle.setProductDetails(listOf(pid))
        ThreadUtils.postDelayedOnMainThread(requestTimes * 1000L) {
            if (productsDetailList.isEmpty()) {
                if (requestTimes <= 3) {
                    launchGPBL(pid, requestTimes + 1)
                } else {
                    ToastHelper.showToast(
                        resString(R.string.products_detail_is_empty)
                    )
                }
                // Each empty round hides progress; the retry call shows it again at once.
                dismissProgress()
                return@postDelayedOnMainThread
            }

            val prodDetails =
                productsDetailList.find { it.productId == pid }
            if (prodDetails == null) {
                ToastHelper.showToast(
                    resString(R.string.products_detail_is_absent)
                )
                XLog.e(TAG, "Can't find the pid: $pid in GPBL Product Id list.")
                return@postDelayedOnMainThread
            }
            activity?.let {
                // The result of the flow arrives later through the billingResponseCode and
                // inAppPurchasesList observers, not through this call.
                billingClientLifecycle.launchBillingFlow(
                    it,
                    MmkvManager.decodeUserId(),
                    prodDetails
                )
            }
            dismissProgress()
        }
    }
    //</editor-fold>

    private fun launchNextPage() {
        // Posted so navigation runs on the main thread; popping this page first puts the profile
        // page in its place.
        ThreadUtils.postOnMainThread {
            getNavControllerIfExist()?.apply {
                navigateUp()
                navigate(R.id.nav_profile_fragment)
            }
        }
    }

    private fun launchPaymentByType(checkout: CheckoutBean) {
        // Values that Cashier.fromString does not map to the three known cashiers reach the else
        // branch.
        when (Cashier.fromString(checkout.cashier)) {
            Cashier.Stripe -> {  // Show Stripe page
                launchStripePage(checkout)
            }

            Cashier.GooglePlay -> { // Launch Google Billing Library
                // Set before launching so the purchase update that follows is passed on to the
                // server.
                isLaunchByGPBL = true
                launchGPBL(selectProductId)
            }

            Cashier.System -> { // No launch action
                // No payment UI is involved; the status is polled immediately, without the 3000 ms
                // delay the other paths use.
                checkPurchaseStatus(1)
            }

            else -> {
                dismissProgress()
                XLog.w(TAG, "PlansFragment getCheckoutInfo Unknown cashier: ${checkout.cashier}")
                ToastHelper.showToast("Unknown status: ${checkout.cashier}")
            }
        }
    }

    private fun launchStripePage(checkoutBean: CheckoutBean) {
        val bundle = Bundle().apply {
            // The checkout is passed to the Stripe page as a JSON string under this argument key.
            putString("ARG_KEY_CHECKOUT_BEAN", GsonUtils.toJson(checkoutBean))
        }
        getNavControllerIfExist()
            ?.navigate(R.id.nav_stripe_privacy_fragment, bundle)
    }

    private fun processGetCheckout(pid: String?) {
        if (pid.isNullOrEmpty()) {
            XLog.e(TAG, "Plans fragment process launch billing was break, product id is null or empty.")
            return
        }

        // Disables the button and sends the checkout-start event before the request; latency is
        // measured from startTime to the response.
        subButtonIsEnable.postValue(false)
        uploadTrackerCheckout(pid)

        trackerCheckoutDone.pid = pid

        val startTime = System.currentTimeMillis()
        plansViewModel.getCheckout(pid, 1) {
            when (it) {
                is HttpUtil.Result.Success -> {
                    isLaunchByGPBL = false
                    checkoutBean = it.data.data
                    // The checkout's tunnel flag says whether payment must go through a VPN
                    // connection.
                    val import = checkoutBean?.tunnel ?: false
                    val cashier = checkoutBean?.cashier
                    XLog.v(TAG, "PlansFragment getCheckoutInfo Success, t: $import, c: $cashier")

                    trackerCheckoutDone.tunnel = import
                    trackerCheckoutDone.latency = System.currentTimeMillis() - startTime
                    trackerCheckoutDone.code = 200
                    trackerCheckoutDone.cashier = cashier.toString()

                    // Either the main VPN or the temporary tunnel counts; the VPN dialog appears
                    // only when the checkout needs a tunnel and neither is connected.
                    val isConnectedVpn =
                        mainViewModel.runState.value == ConnectionState.CONNECTED ||
                                tunnelViewModel.tunnelConnectState.value == ConnectionState.CONNECTED
                    if (import && !isConnectedVpn) {
                        dismissProgress()
                        showVpnDialog()
                    } else {
                        launchPaymentByType(checkoutBean!!)
                    }
                }
                is HttpUtil.Result.Error -> {
                    // Only the error code is recorded here; the done event is not uploaded on this
                    // path.
                    trackerCheckoutDone.code = it.response.code

                    dismissProgress()
                    XLog.d(TAG, "PlansFragment getCheckoutInfo Error: ${it.response.msg}(${it.response.code})")
                    ErrorCodeHelper.showErrorPrompt(
                        childFragmentManager,
                        it.response.code,
                        it.response.msg
                    )
                }
            }
        }
    }

    //<editor-fold desc="GPBL" >
    private fun initObserve() {
        subButtonIsEnable.observe(viewLifecycleOwner) { binding.btnSub.isEnabled = it }

        val runState = mainViewModel.runState.value
        XLog.v(TAG, "Plan fragment init, mainVM state: $runState")
        // The local plan list is display-only: its click handler does nothing.
        plansViewModel.localPlans.observe(viewLifecycleOwner) {
            val adapter = PlansAdapter(it.plans) {}
            binding.rvPlans.swapAdapter(adapter, true)
            XLog.d(TAG, "PlansFragment adapter: ${adapter.itemCount}}")
        }
        plansViewModel.plans.observe(viewLifecycleOwner) { data ->
            // when the subscription expires soon, only its successors are offered
            val plans = if (launchCause == LaunchCause.EXPIRING_SOON) {
                val productId =
                    profileViewModel.profileData.value?.activatedSubscription?.productId ?: ""
                val successor =
                    data.plans.find { it.id == productId }?.renew?.successor ?: emptyList()
                data.plans.filter { successor.contains(it.id) }
            } else {
                data.plans
            }
            // Product details are queried for exactly the plans on screen, ahead of any Play
            // launch.
            billingClientLifecycle.setProductDetails(plans.map { it.id })
            val adapter = PlansAdapter(plans) { position ->
                selectItem(binding.rvPlans.adapter as PlansAdapter, position)
            }
            binding.rvPlans.swapAdapter(adapter, true)
            if (adapter.itemCount > 0) {
                // Restores the previous selection by id; an id not in the list gives -1, coerced
                // to 0, which selects the first plan.
                val index = plans.indexOfFirst { it.id == selectProductId }
                selectItem(adapter, index.coerceAtLeast(0))
            }
        }

        // Strip
        setupStripeViewModel()

        //<editor-fold desc="GPBL">
        // listen response code
        billingClientLifecycle.billingResponseCode.observe(viewLifecycleOwner) {
            // control button is clickable
            subButtonIsEnable.postValue(true)

            // Every billing response re-enables the button and uploads the done tracker with that
            // code.
            trackerCheckoutDone.GpblCode = it
            uploadTrackerCheckoutDone()
        }

        // in app product details data
        billingClientLifecycle.inAppProductDetailsList.observe(viewLifecycleOwner) {
            productsDetailList.clear()
            productsDetailList.addAll(it)
        }
        // in app product purchases data
        billingClientLifecycle.inAppPurchasesList.observe(viewLifecycleOwner) {
            purchaseDetailList.clear()
            purchaseDetailList.addAll(it)

            // The full list is handled on each emission; handleGPBLPurchaseList decides whether it
            // is relevant.
            handleGPBLPurchaseList(it)
        }
        //</editor-fold>

        getPlansNow()
    }
    //</editor-fold>

    private fun initView() {
        binding.rvPlans.apply {
            // The binding is reused across view recreations, so without this check each recreation
            // would add another spacing decoration.
            if (itemDecorationCount == 0) {
                val spaceInPixels = resPxSize(R.dimen.plan_item_spacing)
                addItemDecoration(ItemSpacingDecoration(spaceInPixels))
            }
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Starts with an empty adapter until one of the plan observers swaps in real data.
            adapter = PlansAdapter(emptyList()) {}
        }
        binding.btnSub.onClick {
            if (!NetworkUtils.isNetNetworkConnected()) {
                ToastHelper.showToast(resString(R.string.can_not_connect_reason_network_not_available))
            } else if (selectProductId.isTrail()) {
                val profileData =
                    profileViewModel.profileData.value
                if (profileData?.hasSubTrailPlanIn24h() == true) {
                    showRepeatSubTrailPlanDialog()
                } else {
                    showProgress("")
                    processGetCheckout(selectProductId)
                }
            } else {
                showProgress("")
                processGetCheckout(selectProductId)
            }
        }
        binding.wvPlanDescription.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun selectItem(adapter: PlansAdapter, positionTag: Int) {
        // positionTag must be a valid index, which is why the plans observer selects only when
        // itemCount > 0.
        val data = adapter.getItem(positionTag)

        // The list is refreshed only when the position changes, but the product id and description
        // are reloaded on every call.
        if (adapter.selectPosition != positionTag) {
            adapter.selectPosition = positionTag
            adapter.notifyDataSetChanged()
        }
        selectProductId = data.id
        WebViewExt.loadStringData(binding.wvPlanDescription, data.description)
    }

    //<editor-fold desc="VPN Permission">
    private fun startTunnel() {
        if (!NetworkUtils.isNetNetworkConnected()) {
            ToastHelper.showToast(
                resString(R.string.can_not_connect_reason_network_not_available)
            )
            return
        }
        showProgress("")
        // VpnService.prepare returns an Intent when the user still has to grant permission and
        // null when it is already granted.
        VpnService.prepare(context)?.let {
            requestVpnPermission.launch(it)
        } ?: let { // already grant the permission
            tunnelViewModel.createTunnel()  // create tunnel
            setupTunnelObserve()
        }

    }
    //</editor-fold>

    private fun uploadTrackerCheckout(productId: String) {
        // The start event carries only the product id; the other fields are filled in later on
        // trackerCheckoutDone.
        val emptyData = CheckoutTracker(pid = productId)
        trackCheckout(emptyData)
    }

    private fun uploadTrackerCheckoutDone() {
        trackCheckoutDone(trackerCheckoutDone)
        // Replaced after each upload so the next checkout starts from an empty tracker.
        trackerCheckoutDone = CheckoutTracker()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lazy binding makes later calls return the same root, and the observers are
        // re-registered against the new viewLifecycleOwner.
        val view = binding.root

        initView()
        initObserve()

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // the billing client follows this fragment's lifecycle
        lifecycle.addObserver(billingClientLifecycle)
    }

    override fun onDetach() {
        super.onDetach()
        // Tears down the temporary tunnel only if it is connected, then unregisters the permission
        // launcher.
        if (tunnelViewModel.tunnelConnectState.value == ConnectionState.CONNECTED) {  // disconnect vpn
            tunnelViewModel.stopTunnelConnect()
        }
        requestVpnPermission.unregister()
    }
}
