/*
 * A sign-up screen collects an email, a password and its confirmation, pushes every keystroke into
 * SignUserDataViewModel, and reacts through that view model's observers. Those observers keep the
 * submit button enabled only while all three fields hold text, and they show error labels and
 * field status only after the first submit press. On submit, processSignUp checks connectivity,
 * validates the email, then the password, then the confirmation, then whether they match, and
 * calls signViewModel.userSignUp. The status in the reply sends the user home, to the verify
 * screen, or nowhere. The binding is built once per fragment instance and reused when the view is
 * recreated.
 */
package com.valtelin.vpn.ui.sign

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.tracking.TrackerManager
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentSignUpBinding
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.constants.SignConstants
import com.valtelin.vpn.lib.httpclient.dto.SignData
import com.valtelin.vpn.lib.httpclient.dto.SignStatus
import com.valtelin.vpn.lib.network.NetworkUtils
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.utils.ext.setVisibilityGone
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisible
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisibleOrGone
import com.valtelin.vpn.lib.widget.XlntEditStatus
import com.valtelin.vpn.ui.sign.SignInputValidator.PasswordValidity
import com.valtelin.vpn.util.MmkvManager

class SignUpFragment : SignBaseFragment() {

    private val TAG = "SignUpFragment"

    /**
     * Inflated lazily once per fragment instance, not once per view, so each onCreateView returns
     * the same root and the same watchers.
     */
    private val binding by lazy {
        FragmentSignUpBinding.inflate(layoutInflater)
    }
    /**
     * Activity-scoped, so it is shared with the other sign screens; it provides userSignUp and
     * signData.
     */
    private val signViewModel: SignViewModel by activityViewModels()
    /**
     * Fragment-scoped; holds the live text of the three fields that the observers in
     * setupViewModel react to.
     */
    private val signUserDataViewModel: SignUserDataViewModel by viewModels()
    private val inputEmail by lazy {
        arguments?.getString(SignConstants.KEY_EMAIL) ?: ""
    }
    /**
     * Empty when there are no arguments; passed unchanged to userSignUp and forwarded to the
     * verify screen.
     */
    private val inputToken by lazy {
        arguments?.getString(SignConstants.KEY_TOKEN) ?: ""
    }

    // An account arriving with a token is treated as anonymous
    private val isAnonymousAccount by lazy {
        inputToken.isNotEmpty()
    }
    /**
     * Latest value delivered by the signViewModel.signData observer.
     */
    private var signData: SignData? = null
    /**
     * Becomes true on the first submit that passes the network check and is never reset here.
     * Until then, errors stay hidden while the user types.
     */
    private var signBtnPressed = false
    private var viewInitialized = false

    private fun initView() {
        binding.let {
            it.gpSignEmail.edtSignEmail.edt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    s?.let {
                        signUserDataViewModel.updateEmail(s.toString())
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }

            })
            it.gpSignEmail.edtSignEmail.content = inputEmail
            it.tvSignIn.setOnClickListener { _ ->
                navController.navigateUp()
            }
            it.tvSignUp.setOnClickListener { _ ->
                processSignUp()
            }
            val signPwdEditText = it.gpSignEmail.edtSignPwd.edt
            signPwdEditText.let { pwdEdt ->
                pwdEdt.hint = resString(
                    R.string.sign_password_length_range_hint, SignInputValidator.MINIMUM_PASSWORD_LENGTH,
                    SignInputValidator.MAXIMUM_PASSWORD_LENGTH
                )
                pwdEdt.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        s?.let {
                            signUserDataViewModel.updatePwd(s.toString())
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }
                })
            }
            val signConfirmPwdEditText = it.gpSignEmail.edtSignConfirmPwd.edt
            signConfirmPwdEditText.let { pwdEdt ->
                pwdEdt.hint = resString(
                    R.string.sign_password_length_range_hint, SignInputValidator.MINIMUM_PASSWORD_LENGTH,
                    SignInputValidator.MAXIMUM_PASSWORD_LENGTH
                )
                pwdEdt.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    // The password is re-posted together with the confirmation. This lets the
                    // inputPwd observer run again; that observer reads the confirmation field
                    // directly, so the mismatch message follows edits to either field.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        s?.let {
                            signUserDataViewModel.updatePwd(binding.gpSignEmail.edtSignPwd.content.toString())
                            signUserDataViewModel.updateConfirmPwd(s.toString())
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }
                })
            }
            // Accounts that carry a token get no link back to sign-in.
            it.tvSignInHint.setVisibilityVisibleOrGone(!isAnonymousAccount)
            it.tvSignIn.setVisibilityVisibleOrGone(!isAnonymousAccount)
            // Sets the starting state of the submit button from any prefilled text. For example, a
            // prefilled email with empty passwords leaves it disabled.
            refreshUi(it.gpSignEmail.edtSignEmail.content, it.gpSignEmail.edtSignPwd.content, it.gpSignEmail.edtSignConfirmPwd.content)
        }
    }

    /**
     * Runs on each submit tap. It validates the fields locally and stops at the first failure;
     * otherwise it shows progress and hands the request to signViewModel.
     */
    private fun processSignUp() {

        // This check comes before signBtnPressed is set, so an offline tap does not turn on error
        // display.
        if (!NetworkUtils.isNetNetworkConnected()) {
            ToastHelper.showToast(resString(R.string.can_not_connect_reason_network_not_available))
            return
        }

        signBtnPressed = true

        val email: String = binding.gpSignEmail.edtSignEmail.content.toString()
        val password: String = binding.gpSignEmail.edtSignPwd.content.toString()
        val confirmPassword: String = binding.gpSignEmail.edtSignConfirmPwd.content.toString()
        // Passing the same string as both arguments checks one field by itself; whether the two
        // fields match is left to the check further down.
        val isEmailValid = SignInputValidator.isEmailValid(email)
        val passwordValid = SignInputValidator.isPasswordValid(password, password)
        val confirmPasswordValid = SignInputValidator.isPasswordValid(confirmPassword, confirmPassword)
        // Only the first failing field is handled. Updating the view model fires its observer,
        // which now shows the error because signBtnPressed is true. Example: a valid email with a
        // too-short password focuses the password field, and the confirmation is not reported.
        if (!isEmailValid) {
            signUserDataViewModel.updateEmail(email)
            binding.gpSignEmail.edtSignEmail.requestFocus()
            XLog.w("Xlnt", "Failed to call SignUp method, email($email) is invalid.")
            return
        } else if (passwordValid != PasswordValidity.NONE) {
            signUserDataViewModel.updatePwd(password)
            binding.gpSignEmail.edtSignPwd.requestFocus()
            XLog.d("Xlnt", "Failed to call SignUp method, password is invalid($passwordValid) .")
            return
        } else if (confirmPasswordValid != PasswordValidity.NONE) {
            signUserDataViewModel.updateConfirmPwd(confirmPassword)
            binding.gpSignEmail.edtSignConfirmPwd.requestFocus()
            XLog.d("Xlnt", "Failed to call SignUp method, Confirm password is invalid($confirmPasswordValid) .")
            return
        }
        // Only a mismatch stops the request here; any other result falls through. Focus goes to
        // the password field rather than the confirmation.
        val reconfirmPasswordValid = SignInputValidator.isPasswordValid(password, confirmPassword)
        if (reconfirmPasswordValid == PasswordValidity.PASSWORD_CONTENT_NOT_MATCH) {
            signUserDataViewModel.updatePwd(password)
            binding.gpSignEmail.edtSignPwd.requestFocus()
            XLog.w("Xlnt", "Failed to call SignUp method, password is invalid(${PasswordValidity.PASSWORD_CONTENT_NOT_MATCH}) .")
            return
        }

        showProgressDialog()

        // Logged before the reply arrives, so it counts attempts rather than successful sign-ups.
        TrackerManager.getAnalytics().logEvent("signup", TrackerManager.emptyBundle)

        // The callback dismisses the progress dialog first, whatever the result.
        signViewModel.userSignUp(email, password, inputToken) { result ->

            dismissProgressDialog()

            if (result is HttpUtil.Result.Success) {

                XLog.v("Xlnt", "SignUpFragment.postSignUp result Success")
                // Active goes straight to the home activity. Unverified opens the verify screen
                // with the token and records the current time against this email through
                // MmkvManager.
                when (SignStatus.fromString(result.data.data.status)) {
                    SignStatus.Active -> {
                        navSignHomeActivity()
                    }

                    SignStatus.Unverified -> {
                        val bundle = Bundle()
                        bundle.putString(SignConstants.KEY_TOKEN, inputToken)
                        navSignFragment(R.id.nav_sign_verify, bundle)
                        MmkvManager.encodeSignSendEmailTS(email, System.currentTimeMillis())
                    }

                    else -> {
                        // Any other status leaves the user on this screen with no message shown.
                        XLog.v("Xlnt", "SignInFragment receive undefine SignData.status: ${result.data.data.status}")
                    }
                }

            } else if (result is HttpUtil.Result.Error) {
                // The whole error response is serialized to JSON for the log, then passed to
                // showErrorToast for the user.
                XLog.v("Xlnt", "SignUpFragment.postSignUp result Error: ${GsonUtils.toJson(result.response)}")
                showErrorToast(result.response)
            }
        }
    }

    /**
     * Checks the confirmation only against itself, so this label never shows a mismatch.
     */
    private fun refreshConfirmPasswordErrorInfo(confirmPassword: String) {
        val confirmPasswordValid = SignInputValidator.isPasswordValid(confirmPassword, confirmPassword)

        binding.let {
            val tvConfirmPwdErrorInfoTv = it.gpSignEmail.tvConfirmPwdErrorInfo
            if (confirmPasswordValid == PasswordValidity.NONE) {
                tvConfirmPwdErrorInfoTv.setVisibilityGone()
            } else {
                tvConfirmPwdErrorInfoTv.setVisibilityVisible()
                it.gpSignEmail.tvConfirmPwdErrorInfo.text = SignInputValidator.getValidCauseDes(confirmPasswordValid)
            }
        }
    }

    /**
     * Hides the email label when the address is valid; otherwise shows a fixed invalid-email
     * message.
     */
    private fun refreshEmailErrorInfo(email: String) {
        val isEmailValid = SignInputValidator.isEmailValid(email)
        binding.let {
            val tvEmailErrorInfoTv = it.gpSignEmail.tvEmailErrorInfo
            if (isEmailValid) {
                tvEmailErrorInfoTv.setVisibilityGone()
            } else {
                tvEmailErrorInfoTv.setVisibilityVisible()
                it.gpSignEmail.tvEmailErrorInfo.text = resString(R.string.sign_email_is_invalid)
            }
        }
    }

    /**
     * With the default argument, the password is checked only against itself; with both arguments
     * it behaves like refreshPasswordErrorInfo.
     */
    private fun refreshErrorInfo(password: String, confirmPassword: String = password) {
        val passwordValid = SignInputValidator.isPasswordValid(password, confirmPassword)
        binding.let {

            val tvPwdErrorInfoTv = it.gpSignEmail.tvPwdErrorInfo
            if (passwordValid != PasswordValidity.NONE) {
                tvPwdErrorInfoTv.setVisibilityVisible()
                it.gpSignEmail.tvPwdErrorInfo.text = SignInputValidator.getValidCauseDes(passwordValid)
            } else {
                tvPwdErrorInfoTv.setVisibilityGone()
            }
        }
    }

    /**
     * Compares the password with the confirmation, so this label can show either a rule failure or
     * a mismatch.
     */
    private fun refreshPasswordErrorInfo(password: String, confirmPassword: String) {
        val brandNewPasswordValid = SignInputValidator.isPasswordValid(password, confirmPassword)
        binding.let {
            val tvPwdErrorInfoTv = it.gpSignEmail.tvPwdErrorInfo
            if (brandNewPasswordValid == PasswordValidity.NONE) {
                tvPwdErrorInfoTv.setVisibilityGone()
            } else {
                tvPwdErrorInfoTv.setVisibilityVisible()
                it.gpSignEmail.tvPwdErrorInfo.text = SignInputValidator.getValidCauseDes(brandNewPasswordValid)
            }
        }

    }

    /**
     * Tests only for non-empty fields; validity is left to processSignUp. For example, "a", "b"
     * and "c" enable the button.
     */
    private fun refreshUi(email: CharSequence, password: CharSequence, confirmPassword: CharSequence) {
        binding.let {
            it.tvSignUp.isEnabled = (email.isNotEmpty() && password.isNotEmpty() && confirmPassword.isNotEmpty())
        }
    }

    private fun setupViewModel() {
        signViewModel.signData.observe(viewLifecycleOwner, { signData ->
            XLog.d("Xlnt", "SignUpFragment observe signData: ${signData.status}")
            this.signData = signData
        })

        // The button state is refreshed on every change. Error display waits for signBtnPressed.
        signUserDataViewModel.inputEmail.observe(viewLifecycleOwner, { email ->
            if (signBtnPressed) {
                refreshEmailErrorInfo(email)
                binding.gpSignEmail.edtSignEmail.setStatus(if (SignInputValidator.isEmailValid(email)) XlntEditStatus.Correct else XlntEditStatus.Error)
            }

            refreshUi(binding.gpSignEmail.edtSignEmail.content, binding.gpSignEmail.edtSignPwd.content, binding.gpSignEmail.edtSignConfirmPwd.content)
        })

        signUserDataViewModel.inputPwd.observe(viewLifecycleOwner, { password ->
            if (signBtnPressed) {
                val confirmPassword = binding.gpSignEmail.edtSignConfirmPwd.content.toString()
                refreshPasswordErrorInfo(password, confirmPassword)
                // Uses the same pair check as the label, so a password that is valid on its own
                // still shows Error while the confirmation differs.
                binding.gpSignEmail.edtSignPwd.setStatus(if (SignInputValidator.isPasswordValid(password, confirmPassword) == PasswordValidity.NONE) XlntEditStatus.Correct else XlntEditStatus.Error)
            }

            refreshUi(binding.gpSignEmail.edtSignEmail.content, binding.gpSignEmail.edtSignPwd.content, binding.gpSignEmail.edtSignConfirmPwd.content)
        })

        signUserDataViewModel.inputConfirmPwd.observe(viewLifecycleOwner, { confirmPassword ->
            if (signBtnPressed) {
                refreshConfirmPasswordErrorInfo(confirmPassword)
                // The confirmation's status reflects only its own rules, not whether it matches
                // the password.
                binding.gpSignEmail.edtSignConfirmPwd.setStatus(if (SignInputValidator.isPasswordValid(confirmPassword, confirmPassword) == PasswordValidity.NONE) XlntEditStatus.Correct else XlntEditStatus.Error)
            }
            refreshUi(binding.gpSignEmail.edtSignEmail.content, binding.gpSignEmail.edtSignPwd.content, binding.gpSignEmail.edtSignConfirmPwd.content)
        })
    }

    /**
     * Called for each new view. The watchers attach only once, but the observers are registered
     * again each time.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding outlives a recreated view and keeps its watchers, so they are added once.
        if (!viewInitialized) initView()
        viewInitialized = true
        // The observers are tied to viewLifecycleOwner, so the previous view's observers are
        // removed when it is destroyed, and this call adds a fresh set.
        setupViewModel()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        XLog.d("Xlnt", "SignUpFragment.onDestroyView")
    }

    /**
     * Reads the live text of the email field on each access rather than a stored value.
     */
    override val email: String get() = binding.gpSignEmail.edtSignEmail.content.toString()
}
