/*
 * Ties the home screen's navigation, several activity-scoped view models and its dialogs together,
 * mostly by observing LiveData from MainViewModel. Each traffic update refreshes the profile, then
 * on success the plans, then checks whether the renew tip is due. The connect switch arrives from
 * fragments through onCallback and is handled by switchXlnt, which shares connectedRouteKey and
 * reconnecting with the runState observer so that a route change is applied by stopping and then
 * starting again. Scanned QR text, from the camera screen or an album image, is parsed once and
 * sent either to the sign-in approval or to the wholesale delivery dialog. The static handlers
 * reach the activity from a view or take it directly, and clear the dialog references it keeps.
 */
package com.valtelin.vpn

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import callbacks.Callback
import com.valtelin.vpn.databinding.ActivityHomeBinding
import com.valtelin.vpn.databinding.FragmentWholesaleBottomDialogBinding
import com.valtelin.vpn.databinding.LayoutNotificationBinding
import com.valtelin.vpn.databinding.NavHeaderHomeBinding
import com.valtelin.vpn.feedback.AppReviewRouteBottomDialog
import com.valtelin.vpn.feedback.FeedbackActivity
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.MyQrCodeData
import com.valtelin.vpn.lib.httpclient.dto.ProfileData
import com.valtelin.vpn.lib.httpclient.dto.getAccountDes
import com.valtelin.vpn.lib.httpclient.dto.getAvailableSubscription
import com.valtelin.vpn.lib.httpclient.dto.getFAQUrlByLanguage
import com.valtelin.vpn.lib.httpclient.utils.ErrorCodeHelper
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.widget.BottomDialogFragment
import com.valtelin.vpn.lib.widget.XlntDialogConstants
import com.valtelin.vpn.ui.BaseFragment
import com.valtelin.vpn.ui.XlntBaseActivity
import com.valtelin.vpn.ui.XlntScannerActivity
import com.valtelin.vpn.ui.plans.PlanExpiryUtils
import com.valtelin.vpn.ui.plans.PlansViewModel
import com.valtelin.vpn.ui.plans.TunnelViewModel
import com.valtelin.vpn.ui.privacy.WebViewFragment
import com.valtelin.vpn.ui.profile.MyQrCodeActivity
import com.valtelin.vpn.ui.profile.ProfileViewModel
import com.valtelin.vpn.ui.settings.XlntSettingsHomeActivity
import com.valtelin.vpn.ui.sign.SignViewModel
import com.valtelin.vpn.ui.wholesale.WholesaleViewModel
import com.valtelin.vpn.util.MmkvManager
import com.valtelin.vpn.util.QRCodeDecoder
import com.valtelin.vpn.util.XlntHelper
import com.valtelin.vpn.viewmodel.MainViewModel
import vpn.tunnel.ConnectionState
import vpn.tunnel.XlntServiceManager
import java.io.File

/**
 * The signed-in user's home: drawer, toolbar and the home navigation graph (home, lines, messages,
 * profile, plans, wholesale, web pages), the connect switch, server messages, the expiring-soon
 * tips, the upgrade prompt and QR codes scanned from the menu.
 */
class HomeActivity : XlntBaseActivity(), BaseFragment.CallbackListener {

    /** Where a launch intent asks home to go (extra KEY_LAUNCH_CAUSE). */
    enum class LaunchCause { CAUSE_LAUNCH, CAUSE_PLAN_PAGE, CAUSE_ACCOUNT }

    companion object {
        const val TAG = "HomeActivity"
        /**
         * Bundle key whose value in onCallback is a ProfileData.Message serialised as JSON.
         */
        const val DIALOG_KEY_SERVER_MESSAGE = "DIALOG_KEY_SERVER_MESSAGE"
        /**
         * Read in onCreate as a Serializable; a missing extra or one of another type falls back to
         * CAUSE_LAUNCH.
         */
        const val KEY_LAUNCH_CAUSE = "KEY_LAUNCH_CAUSE"

        /**
         * Walks the chain of ContextWrapper base contexts until it meets this activity or a
         * context that is not a wrapper, so it returns null when the view is not hosted by a
         * HomeActivity.
         */
        private fun activityOf(view: View): HomeActivity? {
            var context = view.context
            while (context is ContextWrapper && context !is HomeActivity) context = context.baseContext
            return context as? HomeActivity
        }

        /** Cancel on the deliver dialog: the scanned user is not delivered to. */
        @JvmStatic
        fun onWholesaleDeliverCancelled(view: View) {
            XLog.d(TAG, "wholesale deliver cancelled")
            // When no HomeActivity is found, the click does nothing.
            val activity = activityOf(view) ?: return
            // Drops the scanned user that showDeliverDialog stored in the view model.
            activity.wholesaleViewModel.deliverUserInfo.value = null
            // Null-safe because the reference is already cleared once the dialog has been
            // dismissed.
            activity.deliverDialog?.dismiss()
        }

        /** A tap on the expiring-soon tip leads to the plans that renew the current one. */
        @JvmStatic
        fun onTipsDialogClicked(view: View) {
            val activity = activityOf(view) ?: return
            // The tip is dismissed before navigating, so its dismiss listener clears the reference
            // first.
            activity.tipsDialog?.dismiss()
            HomeLaunchNavigation(LaunchCause.CAUSE_PLAN_PAGE, activity).navigate()
        }

        /**
         * Dropping the reference lets later dismiss calls through ?. do nothing.
         */
        @JvmStatic
        fun onDeliverDialogDismissed(activity: HomeActivity, dialog: DialogInterface) {
            activity.deliverDialog = null
        }

        /** The album permission's answer, handed to the handler that was waiting for it. */
        @JvmStatic
        fun onMenuAlbumPermissionResult(granted: Any?, handler: Function1<Any?, Unit>) {
            // The answer is passed on unchanged, whatever its type.
            handler(granted)
        }

        @JvmStatic
        fun onTipsDialogDismissed(activity: HomeActivity, dialog: DialogInterface) {
            // Only the reference is cleared: tipsShown stays true, so the tip does not come back
            // while this activity instance lives.
            activity.tipsDialog = null
        }

        @JvmStatic
        fun onUpdateDialogDismissed(update: GlobalConfig.UpdateResponse, activity: HomeActivity, dialog: DialogInterface) {
            // Closing the upgrade dialog only logs; nothing else happens.
            XLog.d(TAG, "update dialog of ${update.VersionName} dismissed")
        }

        @JvmStatic
        fun onNoSubscriptionCancelled(view: View) {
            // Cancelling only logs.
            XLog.d(TAG, "no subscription dialog cancelled")
        }
    }

    /**
     * Inflated on first use, which is the setContentView call in onCreate.
     */
    private val binding by lazy { ActivityHomeBinding.inflate(layoutInflater) }
    /**
     * Each view model uses this activity's store, default factory and default extras, so it lives
     * as long as the activity and is shared with anything else that uses the same store.
     */
    val mainViewModel: MainViewModel by ViewModelLazy(
        MainViewModel::class, HomeStoreGetter(this), HomeFactoryGetter(this), HomeExtrasGetter(this)
    )
    val profileViewModel: ProfileViewModel by ViewModelLazy(
        ProfileViewModel::class, HomeProfileStoreGetter(this), HomeProfileFactoryGetter(this), HomeProfileExtrasGetter(this)
    )
    private val plansViewModel: PlansViewModel by ViewModelLazy(
        PlansViewModel::class, HomePlansStoreGetter(this), HomePlansFactoryGetter(this), HomePlansExtrasGetter(this)
    )
    private val tunnelViewModel: TunnelViewModel by ViewModelLazy(
        TunnelViewModel::class, HomeTunnelStoreGetter(this), HomeTunnelFactoryGetter(this), HomeTunnelExtrasGetter(this)
    )
    private val signViewModel: SignViewModel by ViewModelLazy(
        SignViewModel::class, HomeSignStoreGetter(this), HomeSignFactoryGetter(this), HomeSignExtrasGetter(this)
    )
    private val wholesaleViewModel: WholesaleViewModel by ViewModelLazy(
        WholesaleViewModel::class, HomeWholesaleStoreGetter(this), HomeWholesaleFactoryGetter(this), HomeWholesaleExtrasGetter(this)
    )
    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController
    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Becomes true the first time the tip is shown and is never reset.
     */
    private var tipsShown = false
    /**
     * Kept so that the static handlers can dismiss the open tip dialog.
     */
    private var tipsDialog: Dialog? = null
    private var deliverDialog: Dialog? = null

    /** The system's VPN consent; the connection starts once it is given. */
    private val vpnPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A refused or cancelled consent leaves the connection stopped.
            XlntServiceManager.startXlnt(this)
        }
    }

    /** The text the scanner read from the camera. */
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        result.data?.getStringExtra(XlntScannerActivity.KEY_SCAN_RESULT)?.let { processScanResult(it) }
    }

    /**
     * A null uri means nothing was picked. An image with no readable code yields null, which
     * processScanResult logs as unknown.
     */
    private val albumLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { processScanResult(decodeAlbumImage(it)) }
    }

    /**
     * The picker opens for any image type only when the result is exactly true; otherwise a toast
     * reports the denial.
     */
    private val albumPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
        val callback: Callback = RoutedCallback({ ok: Any? ->
            if (ok == true) albumLauncher.launch("image/*") else ToastHelper.showToast(getString(R.string.toast_permission_denied))
        }, 0)
        // The Boolean is boxed to Any? here, and the check compares it with true rather than
        // casting it.
        callback.call(granted)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the toolbar and the navigation host can be looked up.
        setContentView(binding.root)
        setSupportActionBar(binding.appBarHome.toolbar)
        // The cast throws if the container holds no NavHostFragment.
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_home) as NavHostFragment).navController
        // Only the home destination is top level, so it shows the drawer toggle while every other
        // destination shows an up arrow.
        appBarConfiguration = AppBarConfiguration.Builder(setOf(R.id.nav_home_fragment))
            .setOpenableLayout(binding.drawerLayout)
            .setFallbackOnNavigateUpListener(NavigateUpListenerAdapter(FalseSupplier))
            .build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        // This completes a reconnect: switchXlnt sets reconnecting and stops the connection, and
        // the next DISCONNECTED state starts it again on the newly selected route. The flag is
        // cleared first so that this happens once.
        mainViewModel.runState.observe(this) {
            if (it == ConnectionState.DISCONNECTED && reconnecting) {
                reconnecting = false
                XlntServiceManager.startXlnt(this)
            }
        }
        mainViewModel.getKeyErrorCode.observe(this) { ErrorCodeHelper.showErrorPrompt(supportFragmentManager, it.code, it.msg) }
        // An account the server no longer accepts signs out; 4009 asks for the upgrade.
        mainViewModel.fatalApiErrorResponse.observe(this) {
            // A message found in the invalid-account list signs out and then closes this screen.
            if (GetKeyErrorCodeConstants.ACCOUNT_INVALID_LIST.contains(it.msg)) {
                XlntHelper.signOut(this) { finish() }
            } else {
                // Any other message shows the upgrade dialog. It uses the config's update when
                // there is one, otherwise an empty update whose ModifyContent is the server
                // message.
                processUpgrade(mainViewModel.globalConfig.update ?: GlobalConfig.UpdateResponse.Empty.copy(ModifyContent = it.msg))
            }
        }
        // The traffic of a connection refreshes the profile, then the plans, then checks the renew tip.
        mainViewModel.traffic.observe(this) { traffic ->
            profileViewModel.fetchUserProfileIfNeed { profile ->
                ProfileFetchLogger(profile)
                // The plans are fetched only after a successful profile fetch, and the tip check
                // uses the subscription id of the traffic that triggered this chain.
                UsageFetchLogger(profile)
                if (profile is HttpUtil.Result.Success) plansViewModel.getPlans {
                    PlansFetchLogger(it)
                    checkPlanIsExpiringSoon(traffic.subId)
                }
            }
        }
        binding.navView.setNavigationItemSelectedListener { item ->
            binding.drawerLayout.closeDrawers()
            // Settings, QR code, feedback, scan and privacy are handled here; every other item is
            // left to NavigationUI, whose result says whether it navigated.
            when (item.itemId) {
                R.id.nav_settings -> startActivity(Intent(this, XlntSettingsHomeActivity::class.java))
                R.id.nav_my_qr_code -> startActivity(Intent(this, MyQrCodeActivity::class.java))
                R.id.nav_feedback -> startActivity(Intent(this, FeedbackActivity::class.java))
                R.id.nav_scan -> showScanChoice()
                // The privacy page is a web view opened on the FAQ URL chosen by language, with
                // the privacy menu title.
                R.id.nav_privacy_fragment -> navController.navigate(
                    R.id.nav_privacy_fragment,
                    WebViewFragment.createArguments(R.string.menu_privacy, mainViewModel.globalConfig.getFAQUrlByLanguage())
                )
                else -> return@setNavigationItemSelectedListener NavigationUI.onNavDestinationSelected(item, navController)
            }
            // Marks the item as handled for each explicit case above.
            true
        }
        binding.tvVersion.text = AppContext.versionName
        // The drawer has one header, at index 0; its email line follows profileData.
        val header = NavHeaderHomeBinding.bind(binding.navView.getHeaderView(0))
        profileViewModel.profileData.observe(this) { header.tvProfileEmail.text = it.getAccountDes() }

        mainViewModel.startListenBroadcast()
        // The current time is captured when the update starts and handed to the callback along
        // with this activity.
        mainViewModel.startUpdateGlobalConfig(HomeGlobalConfigUpdate(System.currentTimeMillis(), this))
        val cause = intent.getSerializableExtra(KEY_LAUNCH_CAUSE) as? LaunchCause ?: LaunchCause.CAUSE_LAUNCH
        // Navigates to the place the launch intent asked for, or to the default launch
        // destination.
        HomeLaunchNavigation(cause, this).navigate()
    }

    override fun onSupportNavigateUp() = navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()

    /**
     * Events sent by fragments: open the lines list, toggle the connection, or show a server
     * message.
     */
    override fun onCallback(event: Int, params: Bundle) {
        when (event) {
            BaseFragment.SELECT_ROUTE -> navController.navigate(R.id.nav_lines_fragment)
            BaseFragment.SWITCH_XLNT -> switchXlnt()
            // Without the key nothing is shown; with it, the JSON is parsed into a message and
            // displayed.
            BaseFragment.SHOW_SERVER_MESSAGE -> params.getString(DIALOG_KEY_SERVER_MESSAGE)?.let {
                showServerMessage(GsonUtils.GSON.fromJson(it, ProfileData.Message::class.java))
            }
        }
    }

    /** The route of the connection (the stored one until this screen connects). */
    private var connectedRouteKey = MmkvManager.selectedRouteKey()

    /** Set when a new route was chosen while connected: the app connects again once disconnected. */
    private var reconnecting = false

    /**
     * Connected (or on the way): disconnect, or reconnect when another route was chosen since.
     * Otherwise connect, after the subscription check and the system's VPN consent.
     */
    private fun switchXlnt() {
        // Null, before any state has arrived, is treated like disconnected.
        when (mainViewModel.runState.value) {
            ConnectionState.DISCONNECTED, ConnectionState.FAILED, null -> {
                // A missing profile or one with no available subscription shows the reminder and
                // does not connect.
                if (profileViewModel.profileData.value?.getAvailableSubscription().isNullOrEmpty()) {
                    showNoSubscriptionDialog()
                    return
                }
                // Records which route is being connected, for comparison on the next switch.
                connectedRouteKey = MmkvManager.selectedRouteKey()
                // prepare returns an intent when the user must still consent and null when consent
                // was already given.
                val consent = VpnService.prepare(this)
                if (consent != null) vpnPermissionLauncher.launch(consent) else XlntServiceManager.startXlnt(this)
            }
            else -> {
                // Example: connected on route A, the user selects B and taps the switch, so
                // reconnecting becomes true, the key becomes B, and the runState observer starts B
                // after the disconnect. If A is still selected, the switch only disconnects.
                reconnecting = connectedRouteKey != MmkvManager.selectedRouteKey()
                connectedRouteKey = MmkvManager.selectedRouteKey()
                XlntServiceManager.stopXlnt(this, false)
            }
        }
    }

    private fun showNoSubscriptionDialog() {
        BottomDialogFragment().apply {
            setTitle(R.string.dlg_title_reminder)
            setContent(R.string.can_not_connect_reason_no_subscription)
            setDialogType(XlntDialogConstants.DialogType.Tips)
            // The positive button leads to the plans page, as the tip does.
            setPositiveListener { HomeLaunchNavigation(LaunchCause.CAUSE_PLAN_PAGE, this@HomeActivity).navigate() }
            setNegativeListener(PlansClickListener(0))
            showDialog(supportFragmentManager)
        }
    }

    private fun showServerMessage(message: ProfileData.Message) {
        // The message is marked as read before the dialog opens.
        profileViewModel.readMessage(message)
        BottomDialogFragment().apply {
            setTitle(R.string.title_messages)
            // The title and body are separated by a blank line.
            setContent(message.title + "\n\n" + message.content)
            setDialogType(XlntDialogConstants.DialogType.Tips)
            setNegativeBtnVisibility(false)
            showDialog(supportFragmentManager)
        }
    }

    /** A QR code comes from the camera (the scanner screen) or from an image in the album. */
    private fun showScanChoice() {
        // Item 0 opens the camera scanner; any other item asks for the album permission first.
        AlertDialog.Builder(this)
            .setTitle(R.string.menu_scan)
            .setItems(arrayOf(getString(R.string.scan_from_camera), getString(R.string.scan_from_album))) { _, which ->
                if (which == 0) {
                    scanLauncher.launch(Intent(this, XlntScannerActivity::class.java))
                } else {
                    // API 33 and later use the media-images permission; older versions use
                    // external-storage read.
                    albumPermissionLauncher.launch(
                        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                }
            }
            .show()
    }

    /**
     * Copies the picked content into one fixed cache file, overwritten on each pick, because the
     * decoder reads from a path.
     */
    private fun decodeAlbumImage(uri: Uri): String? {
        val file = File(cacheDir, "album_qr_code")
        // Returns null when the resolver gives no stream; otherwise the copy's Long result is
        // never null, so decoding goes ahead.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
        return QRCodeDecoder.syncDecodeQRCode(file.path)
    }

    /**
     * A sign-in code of another device is approved for this account; a user's code fills the
     * wholesale delivery.
     */
    private fun processScanResult(text: String?) {
        // Text that Gson cannot parse becomes null through runCatching, and null text also gives
        // null. Either way it falls through to the log branch.
        val code = runCatching { GsonUtils.GSON.fromJson(text, MyQrCodeData::class.java) }.getOrNull()
        when (code?.action) {
            "ScanCodeLogin" -> signViewModel.getUserAuth(code, HomeAuthResultLogger)
            "UserInfo" -> showDeliverDialog(code)
            else -> XLog.w(TAG, "unknown QR code: $text")
        }
    }

    private fun showDeliverDialog(userInfo: MyQrCodeData) {
        // Stores the scanned user before the dialog opens, so cancelling can clear it again.
        wholesaleViewModel.updateDeliverUserInfo(userInfo)
        val deliver = FragmentWholesaleBottomDialogBinding.inflate(layoutInflater)
        // The delivery code is prefilled from the trimmed id and can be edited.
        deliver.edtDeliverCode.content = userInfo.id.trim()
        deliver.tvUserMark.text = getString(R.string.dlg_content_user_mark, userInfo.userMark)
        deliver.tvNegative.setOnClickListener(HomeClickListener(0))
        deliver.tvPositive.setOnClickListener {
            // On confirm, the stored user is replaced by a copy carrying the edited code, and then
            // the wholesale page opens.
            wholesaleViewModel.updateDeliverUserInfo(userInfo.copy(id = deliver.edtDeliverCode.content.toString()))
            deliverDialog?.dismiss()
            navController.navigate(R.id.nav_wholesale_fragment)
        }
        deliverDialog = Dialog(this).apply {
            setContentView(deliver.root)
            // Listener 0 here matches the deliver dialog, while listener 1 below belongs to the
            // tip.
            setOnDismissListener(HomeDismissListener(this@HomeActivity, 0))
            show()
        }
    }

    /** Shows the renew tip once when the activated subscription's plan is about to run out. */
    fun checkPlanIsExpiringSoon(subscriptionId: String) {
        // Returns when the profile, the stored traffic for this subscription, a plan whose id
        // matches the traffic's productId, or that plan's renew value is missing.
        val profile = profileViewModel.profileData.value ?: return
        val traffic = MmkvManager.decodeTraffic(subscriptionId) ?: return
        val renew = MmkvManager.decodePlansConfig()?.plans?.firstOrNull { it.id == traffic.productId }?.renew ?: return
        val status = PlanExpiryUtils.getRenewStatus(profile, traffic, renew)
        // Only statuses 2 and 3 show the tip, and only once: status 2 picks the usage text and
        // status 3 the expiry text.
        if (tipsShown || (status != 2 && status != 3)) {
            return
        }
        // Set before the dialog is built, so repeated traffic updates cannot stack tips.
        tipsShown = true
        val tips = LayoutNotificationBinding.inflate(layoutInflater)
        tips.tvContent.setText(if (status == 2) R.string.plan_usage_expiring_soon_tips else R.string.plan_expiring_soon_tips)
        tips.notificationRoot.setOnClickListener(HomeClickListener(1))
        tipsDialog = Dialog(this).apply {
            setContentView(tips.root)
            setOnDismissListener(HomeDismissListener(this@HomeActivity, 1))
            show()
        }
    }

    /** Asks for a rating while the config wants one and none was given for this version. */
    fun showAppReviewIfNeed() {
        val record = MmkvManager.Note.decodeReviewRecord()
        // Example: needReview is true, and the record is updated for versionCode 42 while the app
        // is also at 42, so nothing shows. Once the app is at 43, the dialog is offered again.
        if (!mainViewModel.globalConfig.needReview || (record.updated && record.versionCode == AppContext.versionCode)) return
        AppReviewRouteBottomDialog().show(supportFragmentManager, AppReviewRouteBottomDialog::class.java.simpleName)
    }

    /** The config announces a newer version: offer the upgrade (the store page for this flavour). */
    fun processUpgrade(update: GlobalConfig.UpdateResponse) {
        // The title carries the new version name and the body the change text. Cancel only closes
        // the dialog, and the dismiss listener logs either way.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.dlg_content_update_app, update.VersionName))
            .setMessage(update.ModifyContent)
            .setPositiveButton(R.string.version_need_update) { _, _ -> XlntHelper.processUpgradeByFlavor(this) }
            .setNegativeButton(R.string.btn_cancel, null)
            .setOnDismissListener(UpdateDismissListener(this, update))
            .show()
    }
}
