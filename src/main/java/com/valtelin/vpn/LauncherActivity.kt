/*
 * Launcher screen that chooses between going straight to HomeActivity and showing sign-in choices.
 * onCreate starts broadcast listening, then calls init when the entry cause is NOT_SIGN_IN or the
 * daemon process is not running, and otherwise tries entryHomePage. init sets the layout and
 * observes sign data. A signed-in state refreshes the global config and opens home after at least
 * MIN_SHOW_TIME, while a signed-out state shows the sign and anonymous buttons. An empty device id
 * sets a flag that makes onResume show a blocking dialog whose only button exits.
 */
package com.valtelin.vpn

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.valtelin.vpn.lib.utils.ext.setDebouncedClick
import com.valtelin.vpn.databinding.ActivityLaunchBinding
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.SignData
import com.valtelin.vpn.lib.httpclient.dto.isCanSignIn
import com.valtelin.vpn.lib.httpclient.utils.ErrorCodeHelper
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.replaceDigitsWithAsterisk
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisible
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisibleOrGone
import com.valtelin.vpn.lib.widget.BottomDialogFragment
import com.valtelin.vpn.lib.widget.XlntDialogConstants
import com.valtelin.vpn.lib.widget.XlntProgressDialog
import com.valtelin.vpn.ui.sign.SignHomeActivity
import com.valtelin.vpn.ui.sign.SignViewModel
import com.valtelin.vpn.util.MmkvManager
import com.valtelin.vpn.viewmodel.MainViewModel
import app.tracking.TrackerManager

class LauncherActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun onSignResult(activity: LauncherActivity, result: ActivityResult) {
            // Only RESULT_OK moves on to home; any other result code leaves the launcher showing
            // its sign-in choices.
            if (result.resultCode == Activity.RESULT_OK) {
                activity.entryHomePage()
            }
        }
    }

    /**
     * Set only by initViewModel when the device id is empty, and read on each onResume.
     */
    private var needShowForbiddenDialog = false
    private val binding: ActivityLaunchBinding by lazy { ActivityLaunchBinding.inflate(layoutInflater) }
    private val mainViewModel: MainViewModel by viewModels()
    private val signViewModel: SignViewModel by viewModels()
    /**
     * Milliseconds, counted from the start of autoEntryHomePage, before the Next button appears as
     * a manual way forward.
     */
    private val DISPLAY_NEXT_BUTTON = 5000L
    /**
     * Minimum time in milliseconds the launcher stays visible before it navigates on its own.
     */
    private val MIN_SHOW_TIME = 2000L
    private var signData: SignData = SignData()
    private val progressDialog = XlntProgressDialog()
    private val bottomDialogFragment = BottomDialogFragment()
    /**
     * Kept apart from bottomDialogFragment so onPause can dismiss this dialog without touching the
     * anonymous-connection warning.
     */
    private val forbiddenDialog = BottomDialogFragment()
    private val defaultSharedPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(this)
    }

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val myActivityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ActivityResultRouter(this, 0)
    )

    private fun autoEntryHomePage() {
        val startTime = System.currentTimeMillis()
        mainViewModel.startUpdateGlobalConfig {
            val elapsedTime = System.currentTimeMillis() - startTime
            // Example: a config callback after 500 ms gives a delay of 1500, so navigation happens
            // about 2000 ms after the start; a callback after 3000 ms gives -1000 and the post
            // runs without waiting.
            val delayTime = MIN_SHOW_TIME - elapsedTime
            XLog.d("Xlnt","=== LauncherActivity update config taking time: $elapsedTime ===")
            binding.root.postDelayed(Runnable {
                entryHomePage()
            }, delayTime)
        }

        // Measured right after the update starts, so elapsed is near zero and Next appears about
        // 5000 ms later even if the config callback never arrives.
        val elapsedTime = System.currentTimeMillis() - startTime
        val delayTime = DISPLAY_NEXT_BUTTON - elapsedTime
        binding.root.postDelayed({
            binding.tvNext.setVisibilityVisible()
        }, delayTime)
    }

    private fun daemonIsRunning(): Boolean {
        val startTime = System.currentTimeMillis()
        val packageName = AppContext.packageName
        val serviceName = AppContext.daemonName
        val fullServiceName = "$packageName:$serviceName"
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        var serviceRun = false
        // This can be null, so the null check is needed before the loop.
        val processList = activityManager.runningAppProcesses
        if (processList != null) {
            for (process in processList) {
                // The loop does not stop on a match; the result is true if any listed process has
                // the name "package:daemonName".
                if (fullServiceName == process?.processName) {
                    serviceRun = true
                }
            }
        }

        val elapsedTime = System.currentTimeMillis() - startTime
        XLog.d("Xlnt", "The XlntVpnService is running: $serviceRun, elapsed time: $elapsedTime")

        return serviceRun
    }

    private fun dismissForbiddenDialog() {
        if (forbiddenDialog.isAdded) {
            forbiddenDialog.dismiss()
        }
    }

    fun entryHomePage() {
        // Guards against late postDelayed callbacks and Next clicks that arrive after the activity
        // has started finishing.
        if (isFinishing) {
            return
        }
        // Reads the stored sign data rather than the signData field, so it picks up what the sign
        // page or an anonymous login has just saved.
        val localSignData = MmkvManager.decodeSignData()
        if (isCanSignIn(localSignData, mainViewModel.globalConfig.verifyEmail)) {
            val uuid = localSignData.uuid
            // The uuid is masked in the log, and it is only given to analytics when it is
            // non-empty.
            XLog.v("TrackerManager", "setUserId ${uuid.replaceDigitsWithAsterisk()}")
            if (uuid.isNotEmpty()) {
                TrackerManager.getAnalytics().setUserId(uuid)
            }
            Intent(this, HomeActivity::class.java).also {
                startActivity(it)
            }

            // The overridden finish also stops the global config update.
            finish()
        } else {
            XLog.e("Xlnt", "This is an unexpected error; the user's login information is empty. Restart app to attempt to resolve the issue.")
            // Falls back to the launcher UI. Calling init again sets the same binding as content
            // and adds another signData observer.
            init()
        }
    }

    private fun entrySignPage() {
        if (isFinishing) {
            return
        }
        myActivityLauncher.launch(SignHomeActivity.getLaunchIntent(this))
    }

    private fun init() {
        initView()
        initViewModel()
    }

    private fun initView() {
        setContentView(binding.root)

        binding.tvNext.setDebouncedClick {
            entryHomePage()
        }

        binding.tvSign.setDebouncedClick {
            entrySignPage()
        }

        binding.tvAnonymousConnection.setDebouncedClick {
            showDialogToAnonymousConnection()
        }
    }

    private fun initViewModel() {
        // The early return means no observer is added. The sign buttons keep their layout
        // visibility, and the forbidden dialog appears on the next onResume.
        if (AppContext.deviceId.isEmpty()) {
            needShowForbiddenDialog = true
            return
        }

        signViewModel.signData.observe(this) { signDataResult ->
            signData = signDataResult
            XLog.d("Xlnt", "LauncherActivity observe signData: ${GsonUtils.toJson(signData)}")
            val isLogin = isCanSignIn(signData, mainViewModel.globalConfig.verifyEmail)
            // A signed-in user gets the automatic path, and both sign-in choices are hidden;
            // otherwise the choices are shown.
            if(isLogin) {
                autoEntryHomePage()
            }

            binding.tvSign.setVisibilityVisibleOrGone(!isLogin)
            binding.tvAnonymousConnection.setVisibilityVisibleOrGone(!isLogin)
        }
    }

    /**
     * Needs both valid sign data for the current verifyEmail setting and a non-empty device id;
     * either check failing means not signed in.
     */
    private fun isCanSignIn(sign: SignData, isVerifyEmail: Boolean): Boolean {
        val isSign = sign.isCanSignIn(isVerifyEmail)
        val isEmptyDevId = AppContext.deviceId.isEmpty()
        return isSign && !isEmptyDevId
    }

    private fun processAnonymousConnection() {
        // The progress dialog is dismissed at the start of the callback, before either result
        // branch runs.
        progressDialog.showDialog(supportFragmentManager, XlntProgressDialog.TAG)
        TrackerManager.getAnalytics().logEvent("anonymousSignin", TrackerManager.emptyBundle)
        signViewModel.getUserAnonym {
            progressDialog.dismiss()

            when (it) {
                is HttpUtil.Result.Success -> {
                    XLog.d("Xlnt", "Sign Anonymous connection Success, result: ${GsonUtils.toJson(it.data)}")
                    entryHomePage()
                }
                is HttpUtil.Result.Error -> {
                    // On error code 4002 the anonymous button is disabled for the rest of this
                    // screen, and the error prompt is still shown.
                    if (it.response.code == 4002) {
                        binding.tvAnonymousConnection.isEnabled = false
                    }
                    ErrorCodeHelper.showErrorPrompt(supportFragmentManager, it.response.code, it.response.msg)
                    XLog.d("Xlnt", "Sign Anonymous connection Error, result: ${it.response.msg}(${it.response.code})")
                }
            }
        }
    }

    /**
     * Same path as the tvAnonymousConnection click, but it takes a View so it fits a click-handler
     * signature.
     */
    fun onAnonymousConnectionClick(view: View) = showDialogToAnonymousConnection()

    private fun showDialogToAnonymousConnection() {
        bottomDialogFragment.apply {
            setTitle(R.string.dlg_title_warning)
            setContent(R.string.dlg_content_warning_anonymous_connection)
            setDialogType(XlntDialogConstants.DialogType.Warning)
            // Not cancelable, so the user must choose a button; only the positive button starts
            // the anonymous login.
            setCanCancelable(false)
            setPositiveListener {
                processAnonymousConnection()
            }
            showDialog(supportFragmentManager)
        }
    }

    private fun showForbiddenDialogIfNeed() {
        if (needShowForbiddenDialog) {
            forbiddenDialog.apply {
                setTitle(R.string.dlg_title_warning)
                setContent(R.string.dlg_content_warning_device_id_empty)
                setDialogType(XlntDialogConstants.DialogType.Warning)
                setPositiveDes(R.string.dlg_btn_exit)
                // The only button is exit, and the dialog cannot be cancelled, so this state
                // always ends by finishing the activity.
                setNegativeBtnVisibility(false)
                setCancelable(false)
                setPositiveListener {
                    finish()
                }
                showDialog(supportFragmentManager)
            }
        }
    }

    override fun finish() {
        super.finish()
        XLog.d("Xlnt", "=== LauncherActivity.finish, Stop the process of updating the global config. ===")
        // Runs after super.finish, so isFinishing is already true for any pending entryHomePage
        // callback.
        mainViewModel.stopUpdateGlobalConfig("Launcher Activity has exited")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Started before any branch, so it runs whichever screen follows.
        mainViewModel.startListenBroadcast()

        intent.getStringExtra(RouteActivity.KEY_ENTRY_CAUSE)?.let { entryCase ->
            if (entryCase == RouteActivity.NOT_SIGN_IN) {
                init()
                return
            }
        }

        // A running daemon process leads to the home path, but entryHomePage still checks the
        // stored sign data and falls back to init if it is not valid.
        if (daemonIsRunning()) {
            entryHomePage()
        } else {
            init()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume: the dialog is dismissed on pause and shown again on resume while
        // the flag stays set.
        dismissForbiddenDialog()
    }

    override fun onResume() {
        super.onResume()
        showForbiddenDialogIfNeed()
    }
}
