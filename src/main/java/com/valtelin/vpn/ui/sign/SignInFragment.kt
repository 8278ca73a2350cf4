/*
 * Runs the sign-in screen in two modes: email and password, or scanning a QR code from another
 * device. Keystrokes flow through SignUserDataViewModel, whose LiveData observers enable the
 * sign-in button and, after the first attempt, mark fields as correct or wrong. processSignIn
 * validates the fields, calls signViewModel.userSignIn and hands the result to openNextPage. QR
 * mode requests a bind code, draws it as a QR image and polls getBind every WAIT_TIME on an
 * app-wide IO scope. A longer reply is used as a token to load the profile. Polling stops when
 * email mode is chosen or the view is destroyed.
 */
package com.valtelin.vpn.ui.sign

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import app.tracking.TrackerManager
import com.valtelin.vpn.lib.utils.ext.setDebouncedClick as setClickDebounce
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentSignInBinding
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.MyQrCodeData
import com.valtelin.vpn.lib.httpclient.dto.SignData
import com.valtelin.vpn.lib.httpclient.dto.SignStatus
import com.valtelin.vpn.lib.network.NetworkUtils
import com.valtelin.vpn.lib.scope.ScopeUtils
import com.valtelin.vpn.lib.utils.QrCodeUtils
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.resPxSize
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.utils.ext.setVisibilityGone
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisible
import com.valtelin.vpn.lib.widget.XlntEditStatus
import com.valtelin.vpn.ui.profile.ProfileViewModel
import com.valtelin.vpn.util.MmkvManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SignInFragment : SignBaseFragment() {
    private val TAG = "SignInFragment"

    /**
     * Inflated from the fragment's own layoutInflater, once per fragment instance, so the same
     * views survive when the fragment's view is recreated.
     */
    internal val binding: FragmentSignInBinding by lazy {
        FragmentSignInBinding.inflate(layoutInflater)
    }

    private val signViewModel by activityViewModels<SignViewModel>()
    private val signUserDataViewModel by viewModels<SignUserDataViewModel>()
    internal val profileViewModel by activityViewModels<ProfileViewModel>()

    /**
     * Mode switches go through this LiveData, so refreshUIBySigninType runs only through the
     * observer set in setupViewModel.
     */
    private val signInType by lazy { MutableLiveData<SignInType>() }
    /**
     * Holds the code currently drawn as the QR image. The polling loop also reads it as the value
     * to send to getBind.
     */
    private val bindCode by lazy { MutableLiveData<String>() }

    /**
     * Cached from the shared SignViewModel. The sign-up link does nothing while this is still
     * null.
     */
    private var signData: SignData? = null
    private var viewInitialized = false

    /**
     * Once set it stays true for the life of the fragment. Fields show no correct or error state
     * until the first press of the sign-in button.
     */
    private var signBtnPressed = false // 按下登录按钮

    /**
     * Read straight from the edit view, not from the ViewModel, so it is current even before an
     * observer has fired.
     */
    override val email: String
        get() = binding.gpSignInEmail.gpSignEmail.edtSignEmail.content.toString()

    private val password: String
        get() = binding.gpSignInEmail.gpSignEmail.edtSignPwd.content.toString()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before setupViewModel, because that method switches to Email mode, which runs
        // refreshUIBySigninType on the views set up here. The binding outlives a recreated view
        // and keeps its watchers, so they are added once.
        if (!viewInitialized) initView()
        viewInitialized = true
        // Runs on every onCreateView, because observers bound to viewLifecycleOwner are removed
        // together with the old view.
        setupViewModel()
        return binding.getRoot()
    }

    private fun initView() {
        binding.gpSignInEmail.gpSignEmail.tvSignConfirmPwd.setVisibilityGone()
        binding.gpSignInEmail.gpSignEmail.edtSignConfirmPwd.setVisibilityGone()

        // go to sign up
        binding.tvSignUp.setOnClickListener {
            if (signData != null) {
                navSignFragment(R.id.nav_sign_up)
            }
        }

        // 去忘记密码
        binding.tvForgotPassword.setOnClickListener {
            navSignFragment(R.id.nav_sign_forgot_password_captcha)
        }

        binding.gpSignInQr.tvInputEmailToSignIn.setOnClickListener {
            updateSignInTypeValue(SignInType.Email)
        }

        binding.gpSignInEmail.tvScanToSignIn.setVisibilityVisible()
        binding.gpSignInEmail.tvScanToSignIn.setOnClickListener {
            updateSignInTypeValue(SignInType.QrCode)
        }

        binding.tvSignIn.setOnClickListener { processSignIn() }

        // Each change to the email text is pushed into the ViewModel. Its observer then recomputes
        // the button state and, after a press, the field's error display.
        binding.gpSignInEmail.gpSignEmail.edtSignEmail.edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    signUserDataViewModel.updateEmail(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.gpSignInEmail.gpSignEmail.edtSignPwd.edt.apply {
            // The hint shows the allowed password length range taken from SignInputValidator's
            // minimum and maximum.
            setHint(
                resString(
                    R.string.sign_password_length_range_hint,
                    SignInputValidator.MINIMUM_PASSWORD_LENGTH,
                    SignInputValidator.MAXIMUM_PASSWORD_LENGTH,
                )
            )
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s != null) {
                        signUserDataViewModel.updatePwd(s.toString())
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
        // The confirm-password field was hidden above, but its hint is still set to the same range
        // text.
        binding.gpSignInEmail.gpSignEmail.edtSignConfirmPwd.edt.setHint(
            resString(
                R.string.sign_password_length_range_hint,
                SignInputValidator.MINIMUM_PASSWORD_LENGTH,
                SignInputValidator.MAXIMUM_PASSWORD_LENGTH,
            )
        )
        // Going back closes the whole hosting activity with RESULT_CANCELED, not just this
        // fragment.
        binding.tvGoBack.setClickDebounce {
            activity?.run {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        // Sets the first enabled state of the button. On first inflation both fields are empty, so
        // it starts disabled.
        refreshUi(email, password)
    }

    private fun setupViewModel() {

        // 数据观察
        signViewModel.signData.observe(viewLifecycleOwner) {
            signData = it
            XLog.d("Xlnt", "SignInFragment observe SignData.status: ${signData?.status}")
        }

        signUserDataViewModel.inputEmail.observe(viewLifecycleOwner) {
            if (signBtnPressed) {
                refreshEmailErrorInfo(it)
                if (SignInputValidator.isEmailValid(it)) {
                    binding.gpSignInEmail.gpSignEmail.edtSignEmail.setStatus(XlntEditStatus.Correct)
                } else {
                    binding.gpSignInEmail.gpSignEmail.edtSignEmail.setStatus(XlntEditStatus.Error)
                }
            }
            refreshUi(it, password)
        }
        signUserDataViewModel.inputPwd.observe(viewLifecycleOwner) {
            if (signBtnPressed) {
                refreshPasswordErrorInfo(it)

                // The same text is passed for both arguments. Only PasswordValidity.NONE counts as
                // valid, and every other value marks the field as an error.
                if (SignInputValidator.isPasswordValid(it, it) == SignInputValidator.PasswordValidity.NONE) {
                    binding.gpSignInEmail.gpSignEmail.edtSignPwd.setStatus(XlntEditStatus.Correct)
                } else {
                    binding.gpSignInEmail.gpSignEmail.edtSignPwd.setStatus(XlntEditStatus.Error)
                }
            }

            refreshUi(email, it)
        }

        signInType.observe(viewLifecycleOwner) {
            refreshUIBySigninType(it)
        }

        // Wraps each new code in a MyQrCodeData, turns it into JSON and renders a square bitmap
        // sized by qr_code_size. The bitmap is set as the background of vSignQr.
        // updateQrCodeIfNeed keeps an unchanged code from redrawing.
        bindCode.observe(viewLifecycleOwner) {

            val myQrCodeData = MyQrCodeData(
                "ScanCodeLogin",
                "MyQrCodeData",
                "",
                "",
                it
            )
            val json = GsonUtils.toJson(myQrCodeData)

            QrCodeUtils.buildQrCodeBitmap(
                json,
                width = resPxSize(R.dimen.qr_code_size),
                height = resPxSize(R.dimen.qr_code_size),
            ) { bitmap ->
                binding.gpSignInQr.vSignQr.background = BitmapDrawable(resources, bitmap)
            }
        }

        // Always opens in email mode. Through the signInType observer this also calls
        // stopPeriodic, so no poll runs until QR mode is chosen.
        updateSignInTypeValue(SignInType.Email)
    }

    /**
     * Checks run in order: network, then email, then password. The first failure returns without a
     * request. Re-posting a failed value to the ViewModel makes its observer, now that
     * signBtnPressed is true, mark that field as an error.
     */
    private fun processSignIn() {
        if (!NetworkUtils.isNetNetworkConnected()) {
            ToastHelper.showToast(resString(R.string.can_not_connect_reason_network_not_available))
            return
        }
        // Must be set before the updateEmail or updatePwd calls below, or their observers would
        // skip the error display.
        signBtnPressed = true
        val emailText = email
        val pwdText = password
        val isEmailVerified = SignInputValidator.isEmailValid(emailText)
        val isPasswordCorrect = SignInputValidator.isPasswordValid(pwdText, pwdText)

        if (!isEmailVerified) {
            signUserDataViewModel.updateEmail(emailText) // Render EditText state as error
            binding.gpSignInEmail.gpSignEmail.edtSignEmail.requestFocus()
            XLog.w("Xlnt", "Failed to call SignUp method, email($emailText) is invalid.")
            return
        }
        if (isPasswordCorrect != SignInputValidator.PasswordValidity.NONE) {
            signUserDataViewModel.updatePwd(pwdText) // Render EditText state as error
            binding.gpSignInEmail.gpSignEmail.edtSignPwd.requestFocus()
            XLog.w("Xlnt", "Failed to call SignUp method, password is invalid($isPasswordCorrect) .")
            return
        }

        // The dialog is dismissed at the start of the callback, so it closes on success and on
        // error alike.
        showProgressDialog()
        // 上传事件

        TrackerManager.getAnalytics().logEvent("signin", TrackerManager.emptyBundle)

        // 调用登录
        signViewModel.userSignIn(emailText, pwdText) { result ->
            dismissProgressDialog()
            // On success, the SignData in the response body chooses the next screen. On error, a
            // toast explains the failure and the user stays here.
            when (result) {
                is HttpUtil.Result.Success -> {
                    XLog.v("Xlnt", "Sign in Success")
                    openNextPage(result.data.data)
                }

                is HttpUtil.Result.Error -> {
                    XLog.d("Xlnt", "Sign in Error")
                    showErrorToast(result.response)
                }
            }
        }
    }

    private fun refreshEmailErrorInfo(email: String) {
        if (SignInputValidator.isEmailValid(email)) {
            binding.gpSignInEmail.gpSignEmail.tvEmailErrorInfo.setVisibilityGone()
        } else {
            binding.gpSignInEmail.gpSignEmail.tvEmailErrorInfo.setVisibilityVisible()
            binding.gpSignInEmail.gpSignEmail.tvEmailErrorInfo.text =
                resString(R.string.sign_email_is_invalid)
        }
    }

    private fun refreshPasswordErrorInfo(password: String) {
        val validity = SignInputValidator.isPasswordValid(password, password)
        if (validity == SignInputValidator.PasswordValidity.NONE) {
            binding.gpSignInEmail.gpSignEmail.tvPwdErrorInfo.setVisibilityGone()
        } else {
            binding.gpSignInEmail.gpSignEmail.tvPwdErrorInfo.setVisibilityVisible()
            binding.gpSignInEmail.gpSignEmail.tvPwdErrorInfo.text =
                SignInputValidator.getValidCauseDes(validity)
        }
    }

    /**
     * Clones the root's current constraints, swaps which of the two mode containers is visible,
     * then applies the result. Every switch to QR mode asks for a fresh bind code. Email mode
     * stops any running poll.
     */
    private fun refreshUIBySigninType(type: SignInType) {
        val newConstraintSet = ConstraintSet()
        newConstraintSet.clone(binding.root)
        if (type == SignInType.Email) {
            newConstraintSet.setVisibility(binding.gpSignInEmail.clSignInEmailRoot.id, View.VISIBLE)
            newConstraintSet.setVisibility(binding.gpSignInQr.clSignInQrRoot.id, View.GONE)
        } else {
            newConstraintSet.setVisibility(binding.gpSignInEmail.clSignInEmailRoot.id, View.GONE)
            newConstraintSet.setVisibility(binding.gpSignInQr.clSignInQrRoot.id, View.VISIBLE)
        }
        // The transition has to begin before applyTo so the visibility change is animated rather
        // than instant.
        TransitionManager.beginDelayedTransition(binding.root)
        newConstraintSet.applyTo(binding.root)

        // 是否请求 绑定
        if (type == SignInType.QrCode) {
            processRequestBind()
        } else {
            stopPeriodic()
        }
    }

    // The sign-in button is only enabled when both fields have content
    private fun refreshUi(email: CharSequence, password: CharSequence) {
        binding.tvSignIn.isEnabled = email.isNotEmpty() && password.isNotEmpty()
    }

    private fun updateSignInTypeValue(type: SignInType) {
        signInType.value = type
    }

    /**
     * Same effect as tapping tvScanToSignIn.
     */
    fun onQrSignInTypeClick(view: View) = updateSignInTypeValue(SignInType.QrCode)

    private var fetchJob: Job? = null

    /**
     * On each pass it reads bindCode, waits WAIT_TIME, then asks getBind about that code. An empty
     * reply, or one equal to the code, changes nothing. A reply of the same length but different
     * content replaces the QR code, for example 8 chars against 8. A longer reply is taken as a
     * sign-in token. A shorter reply is ignored.
     */
    private fun startPeriodic() {
        // One poll at a time: a new bind code replaces the running poll.
        stopPeriodic()
        // ioScope is not tied to this fragment, so the job keeps running until stopPeriodic
        // cancels it.
        fetchJob = ScopeUtils.ioScope.launch {
            while (isActive) {
                // Read before the delay, so the reply is compared with the code that was actually
                // sent.
                val code = bindCode.value ?: ""
                XLog.d("wdebug", "startPeriodic isActive: $isActive")
                delay(WAIT_TIME)
                // 请求
                signViewModel.getBind(code) { result ->
                    when (result) {
                        is HttpUtil.Result.Success -> {

                            val scanCode = result.data.data
                            if (scanCode.isNotEmpty() && code != scanCode) {
                                if (scanCode.length == code.length) {
                                    updateQrCodeIfNeed(result.data.data)
                                } else if (scanCode.length > code.length) {
                                    // 扫码
                                    stopPeriodic()
                                    // Cancelling from inside the job's own callback ends the loop
                                    // at its next delay or isActive check. The profile request
                                    // below still completes.
                                    showProgressDialog()
                                    val signData =
                                        SignData(token = scanCode)
                                    // A SignData holding only the token is stored before the
                                    // profile request. It is overwritten with the full record once
                                    // the profile arrives.
                                    MmkvManager.encodeSignData(GsonUtils.toJson(signData))

                                    profileViewModel.getUserProfile {
                                        dismissProgressDialog()
                                        when (it) {
                                            is HttpUtil.Result.Success -> {
                                                // 把 status 设置进去
                                                val profileSignData = it.data.data
                                                // Positional arguments: email and uuid from the
                                                // profile, the scanned token, then the profile's
                                                // status, which decides the next page.
                                                val sData = SignData(
                                                    profileSignData.email,
                                                    profileSignData.uuid,
                                                    scanCode,
                                                    profileSignData.status
                                                )
                                                MmkvManager.encodeSignData(GsonUtils.toJson(sData))
                                                // 去到对应页面
                                                openNextPage(sData)
                                            }

                                            is HttpUtil.Result.Error -> {
                                                // Says why, and shows a fresh code to scan again.
                                                showErrorToast(it.response)
                                                processRequestBind()
                                            }
                                        }

                                    }
                                }
                            }
                        }

                        is HttpUtil.Result.Error -> {
                        }
                    }

                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The poll runs on the app-wide scope. A recreated view opens in email mode
        // (setupViewModel), and picking QR mode again polls again.
        stopPeriodic()
    }

    /**
     * Safe to call when no job has been started. The reference is kept after cancelling, and
     * startPeriodic replaces it.
     */
    internal fun stopPeriodic() {
        XLog.d("wdebug", "stopPeriodic fetchJob")
        fetchJob?.cancel()
    }

    /**
     * Skipping equal values keeps the bindCode observer from rebuilding an identical QR bitmap.
     */
    internal fun updateQrCodeIfNeed(code: String) {
        if (bindCode.value != code) {
            bindCode.value = code
        }
    }

    /**
     * Unverified accounts go to the verification fragment, and Active ones go to the home
     * activity. Any other status leaves the user on this screen with no message.
     */
    internal fun openNextPage(signData: SignData) {

        when (SignStatus.fromString(signData.status)) {
            SignStatus.Unverified -> {
                navSignFragment(R.id.nav_sign_verify)
            }

            SignStatus.Active -> {
                navSignHomeActivity()
            }

            else -> {

            }
        }
    }

    /**
     * The code is stored first, so the new poll's first pass sends it. startPeriodic also cancels
     * any earlier poll.
     */
    private fun handleBindData(code: String) {
        updateQrCodeIfNeed(code)
        startPeriodic()
    }

    /**
     * Blocks with a progress dialog while the first bind code is fetched. On error only a toast is
     * shown and no polling starts, so the QR container stays without a fresh code.
     */
    private fun processRequestBind() {

        showProgressDialog()
        // 请求
        signViewModel.getBind {
            dismissProgressDialog()
            when (it) {
                is HttpUtil.Result.Success -> {
                    handleBindData(it.data.data)
                }

                is HttpUtil.Result.Error -> {
                    showErrorToast(it.response)
                }
            }

        }
    }

    companion object {
        /**
         * Static entry point that forwards to the private processSignIn of the given fragment.
         */
        @JvmStatic
        fun onSignInButtonClick(fragment: SignInFragment, view: View) = fragment.processSignIn()

        /**
         * Milliseconds to wait before each bind poll request.
         */
        private const val WAIT_TIME = 3000L
    }
}
