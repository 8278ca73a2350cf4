/*
 * Runs the forgotten-password reset form. It takes an email, an email captcha, a new password and
 * a confirm password, and sends them to SignViewModel.userPasswordReset. Each field's TextWatcher
 * pushes its text into the fragment-scoped SignUserDataViewModel. The LiveData observers set up in
 * setupViewModel react to those pushes: they always recompute whether the reset button is enabled,
 * and once signBtnPressed is true they also show per-field error text and status. A reset tap sets
 * that flag, validates the fields in order and pushes the first failing value back into the view
 * model, so its observer shows the error.
 */
package com.valtelin.vpn.ui.sign

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentSignForgotPasswordBinding
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.constants.SignConstants
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.utils.ext.setVisibilityGone
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisible
import com.valtelin.vpn.lib.widget.XlntEditStatus

/**
 * description: 忘记密码重置邮箱密码界面
 */
class SignForgotPasswordResetFragment : SignBaseFragment() {

    private val TAG = "SignForgotPasswordResetFragment"

    /**
     * Inflated on first access and kept for the fragment instance's life, so every onCreateView
     * call returns this same root.
     */
    private val binding: FragmentSignForgotPasswordBinding by lazy {
        FragmentSignForgotPasswordBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Scoped to this fragment and holds the live field values. signViewModel below is shared with
     * the hosting activity and performs the network call.
     */
    private val signUserDataViewModel: SignUserDataViewModel by viewModels()

    private val signViewModel by activityViewModels<SignViewModel>()

    // 邮箱
    private val argumentEmail by lazy { arguments?.getString(SignConstants.KEY_EMAIL) ?: "" }

    private var countDownTimer: CountDownTimer? = null
    private var isCountingDown = false

    /**
     * Stays false until the first reset tap and is never cleared. Until then the observers only
     * toggle the button and show no validation errors, so the user is not warned while still
     * typing.
     */
    private var signBtnPressed = false

    /**
     * Must run before setupViewModel, since the observers read the fields configured here.
     */
    private fun initView() {

        val edtSignEmail = binding.gpSignEmail.edtSignEmail
        edtSignEmail.edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.run {
                    signUserDataViewModel.updateEmail(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // The prefilled email is assigned after the watcher is attached. It is an empty string
        // when the fragment has no arguments or no SignConstants.KEY_EMAIL entry.
        edtSignEmail.content = argumentEmail

        val edtEmailCaptcha = binding.gpSignEmail.edtSignEmailCaptcha
        edtEmailCaptcha.edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.run {
                    signUserDataViewModel.updateCaptcha(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // 密码输入
        val edtSignPwd = binding.gpSignEmail.edtSignPwd
        // The hint shows the allowed password length range using the validator's minimum and
        // maximum constants, so the hint and the check share one source.
        edtSignPwd.edt.setHint(
            resString(
                R.string.sign_password_length_range_hint,
                SignInputValidator.MINIMUM_PASSWORD_LENGTH,
                SignInputValidator.MAXIMUM_PASSWORD_LENGTH
            )
        )
        edtSignPwd.edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.run {
                    signUserDataViewModel.updatePwd(s.toString())
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // 确认密码输入
        val edtSignConfirmPwd = binding.gpSignEmail.edtSignConfirmPwd
        edtSignConfirmPwd.edt.setHint(
            resString(
                R.string.sign_password_length_range_hint,
                SignInputValidator.MINIMUM_PASSWORD_LENGTH,
                SignInputValidator.MAXIMUM_PASSWORD_LENGTH
            )
        )
        edtSignConfirmPwd.edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.run {
                    // Password validity is judged against the confirm text. Re-sending the current
                    // password lets the password observer re-check the match with the new confirm
                    // text while the user edits only the confirm field.
                    val strPwd = binding.gpSignEmail.edtSignPwd.content.toString()
                    signUserDataViewModel.updatePwd(strPwd)
                    signUserDataViewModel.updateConfirmPwd(s.toString())
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // 返回
        binding.tvGoBack.setOnClickListener {
            navController.navigateUp()
        }

        // 重置密码
        binding.tvResetPwd.setOnClickListener {
            processResetCaptchaEmail()
        }

        // The captcha prompt view is hidden on this screen.
        binding.gpSignEmail.tvSignCaptchaPrompt.setVisibilityGone()

        // Sets the initial button state. With only a prefilled email the other fields are empty,
        // so the button starts disabled.
        refreshUi()
    }

    /**
     * Validation order is email, captcha, password, confirm password, and only the first failure
     * is reported per tap. For example, an invalid email and an empty captcha give only the email
     * error and email focus; the captcha error appears only after the email passes on a later tap.
     */
    private fun processResetCaptchaEmail() {

        // Set before validating so the view model update in a failing branch reaches an observer
        // that now shows the error text and Error status.
        signBtnPressed = true

        // 获取邮箱
        val strEmail = binding.gpSignEmail.edtSignEmail.content.toString()
        val strCaptcha = binding.gpSignEmail.edtSignEmailCaptcha.content.toString()
        val strPwd = binding.gpSignEmail.edtSignPwd.content.toString()
        val strConfirmPwd = binding.gpSignEmail.edtSignConfirmPwd.content.toString()

        // All four results are computed up front, even though at most one failure is acted on
        // before returning.
        val emailValidResult = SignInputValidator.isEmailValid(strEmail)
        val captchaValidResult = SignInputValidator.isValidEmailCaptcha(strCaptcha)

        // The password is judged against the confirm text, so two different passwords stop the
        // reset; the confirm field is judged alone against the validator's rules.
        val passwordResult = SignInputValidator.isPasswordValid(strPwd, strConfirmPwd)
        val confirmPwdResult = SignInputValidator.isPasswordValid(strConfirmPwd, strConfirmPwd)

        // 邮箱是否正确
        if (!emailValidResult) {
            // 邮箱输入框错误
            signUserDataViewModel.updateEmail(strEmail)
            // The updateEmail call just above re-emits the value so the email observer draws the
            // error. Focus then moves the user to the field that needs fixing.
            binding.gpSignEmail.edtSignEmail.requestFocus()
            XLog.w(
                "Xlnt", "Failed to call Reset method, email($strEmail) is invalid."
            )
            return
        }

        // 验证码是否正确
        if (!captchaValidResult) {
            // 验证码输入框错误
            signUserDataViewModel.updateCaptcha(strCaptcha)
            binding.gpSignEmail.edtSignEmailCaptcha.requestFocus()
            XLog.w(
                "Xlnt",
                "Failed to call Reset method, captcha($strCaptcha) is invalid."
            )
            return
        }

        // 密码是否正确
        if (passwordResult != SignInputValidator.PasswordValidity.NONE) {
            // 密码
            signUserDataViewModel.updatePwd(strPwd)
            binding.gpSignEmail.edtSignPwd.requestFocus()
            XLog.d(
                "Xlnt",
                "Failed to call Reset method, password is invalid($passwordResult) ."
            )
            return
        }

        // 确认密码是否正确
        if (confirmPwdResult != SignInputValidator.PasswordValidity.NONE) {
            // 密码
            signUserDataViewModel.updateConfirmPwd(strConfirmPwd)
            binding.gpSignEmail.edtSignConfirmPwd.requestFocus()
            XLog.d(
                "Xlnt",
                "Failed to call Reset method, Confirm password is invalid($confirmPwdResult) ."
            )
            return
        }

        // The dialog stays up until the callback runs, and the callback dismisses it first on both
        // success and error.
        showProgressDialog()

        // 输入验证没有问题, 请求接口验证, 验证完成后 跳转页面
        signViewModel.userPasswordReset(strEmail, strPwd, strCaptcha) { result ->
            dismissProgressDialog()
            // On success the user is sent to the sign home activity. On error the screen stays
            // open with the entered values, and a toast shows the server response.
            when (result) {
                is HttpUtil.Result.Success -> {
                    XLog.d(
                        "Xlnt",
                        "Forgot Password reset Success, result: ${GsonUtils.toJson(result.data)}"
                    )
                    navSignHomeActivity()
                }

                is HttpUtil.Result.Error -> {
                    XLog.d(
                        "Xlnt",
                        "Forgot Password reset Error, result: ${
                            GsonUtils.toJson(
                                result.response
                            )
                        })"
                    )

                    // Only a toast is shown here. The per-field error views are left as they were.
                    showErrorToast(result.response)
                }
            }
        }
    }

    // 根据 输入验证状态 刷新验证码错误原因显示
    private fun refreshCaptchaErrorInfo(captcha: String) {
        // Shows the incorrect-code message when the captcha fails the validator and hides the view
        // otherwise. Only the captcha observer calls it, after the first reset tap.
        val result = SignInputValidator.isValidEmailCaptcha(captcha)
        if (result) {
            binding.gpSignEmail.tvCaptchaErrorInfo.setVisibilityGone()
        } else {
            binding.gpSignEmail.tvCaptchaErrorInfo.setVisibilityVisible()
            binding.gpSignEmail.tvCaptchaErrorInfo.text =
                resString(R.string.error_incorrect_verification_code)
        }
    }

    // 根据 确认密码输入验证状态 刷新确认密码错误原因显示
    private fun refreshConfirmPasswordErrorInfo(password: String) {
        // Passing the same text twice checks the confirm field only against the length and content
        // rules, never against the password field.
        val validity = SignInputValidator.isPasswordValid(password, password)
        if (validity == SignInputValidator.PasswordValidity.NONE) {
            binding.gpSignEmail.tvConfirmPwdErrorInfo.setVisibilityGone()
        } else {
            binding.gpSignEmail.tvConfirmPwdErrorInfo.setVisibilityVisible()
            binding.gpSignEmail.tvConfirmPwdErrorInfo.text =
                SignInputValidator.getValidCauseDes(validity)
        }
    }

    // 根据 邮箱输入验证状态 刷新邮箱错误原因显示
    private fun refreshEmailErrorInfo(email: String) {
        val result = SignInputValidator.isEmailValid(email)
        if (result) {
            binding.gpSignEmail.tvEmailErrorInfo.setVisibilityGone()
        } else {
            binding.gpSignEmail.tvEmailErrorInfo.setVisibilityVisible()
            binding.gpSignEmail.tvEmailErrorInfo.text =
                resString(R.string.sign_email_is_invalid)
        }
    }

    // 根据 密码输入验证状态 刷新密码错误原因显示
    private fun refreshErrorInfo(password: String, confirmPassword: String = password) {
        // With the default argument, a one-argument call checks the password alone. It writes the
        // same tvPwdErrorInfo view as refreshPasswordErrorInfo.
        val validity = SignInputValidator.isPasswordValid(password, confirmPassword)
        if (validity == SignInputValidator.PasswordValidity.NONE) {
            binding.gpSignEmail.tvPwdErrorInfo.setVisibilityGone()
        } else {
            binding.gpSignEmail.tvPwdErrorInfo.setVisibilityVisible()
            binding.gpSignEmail.tvPwdErrorInfo.text =
                SignInputValidator.getValidCauseDes(validity)
        }
    }

    // 根据 密码输入验证状态 刷新密码错误原因显示
    private fun refreshPasswordErrorInfo(password: String, confirmPwd: String) {
        // Uses getValidCauseDes to turn a non-NONE PasswordValidity into the message shown, so a
        // password that differs from the confirm text shows the mismatch reason here.
        val validity = SignInputValidator.isPasswordValid(password, confirmPwd)
        if (validity == SignInputValidator.PasswordValidity.NONE) {
            binding.gpSignEmail.tvPwdErrorInfo.setVisibilityGone()
        } else {
            binding.gpSignEmail.tvPwdErrorInfo.setVisibilityVisible()
            binding.gpSignEmail.tvPwdErrorInfo.text =
                SignInputValidator.getValidCauseDes(validity)
        }
    }

    // 根据状态 刷新 UI显示
    private fun refreshUi() {
        // 邮箱输入框
        val email = binding.gpSignEmail.edtSignEmail.content.toString()
        // 验证码
        val captcha = binding.gpSignEmail.edtSignEmailCaptcha.content.toString()
        // 密码
        val strPwd = binding.gpSignEmail.edtSignPwd.content.toString()

        // The button depends only on all four fields being non-empty, not on their validity. Full
        // validation happens only when the button is tapped.
        val strConfirmPwd = binding.gpSignEmail.edtSignConfirmPwd.content.toString()
        // 是否能点击继续
        val btnState = email.isNotEmpty() && captcha.isNotEmpty()
                && strPwd.isNotEmpty() && strConfirmPwd.isNotEmpty()

        // For example, email and captcha filled but the password empty gives false, and the reset
        // button stays disabled.
        binding.tvResetPwd.isEnabled = btnState

    }

    // 装备 UI交互逻辑
    private fun setupViewModel() {
        // Each observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        // Each one ends with refreshUi, so any field change updates the button state.
        signUserDataViewModel.inputEmail.observe(this.viewLifecycleOwner) {
            if (signBtnPressed) {
                refreshEmailErrorInfo(it)
                val result = SignInputValidator.isEmailValid(it)
                if (result) {
                    binding.gpSignEmail.edtSignEmail.setStatus(XlntEditStatus.Correct)
                } else {
                    binding.gpSignEmail.edtSignEmail.setStatus(XlntEditStatus.Error)
                }
            }
            refreshUi()
        }

        signUserDataViewModel.inputCaptcha.observe(this.viewLifecycleOwner) {
            if (signBtnPressed) {
                refreshCaptchaErrorInfo(it)
                val result = SignInputValidator.isValidEmailCaptcha(it)
                if (result) {
                    binding.gpSignEmail.edtSignEmailCaptcha.setStatus(XlntEditStatus.Correct)
                } else {
                    binding.gpSignEmail.edtSignEmailCaptcha.setStatus(XlntEditStatus.Error)
                }
            }
            refreshUi()
        }

        // The password status depends on both fields. It is recomputed here from the confirm
        // field's current text, which the confirm watcher relies on when it re-sends the password.
        signUserDataViewModel.inputPwd.observe(this.viewLifecycleOwner) {
            if (signBtnPressed) {
                val strConfirmPwd = binding.gpSignEmail.edtSignConfirmPwd.content.toString()
                refreshPasswordErrorInfo(it, strConfirmPwd)
                val result = SignInputValidator.isPasswordValid(it, strConfirmPwd)
                if (result == SignInputValidator.PasswordValidity.NONE) {
                    binding.gpSignEmail.edtSignPwd.setStatus(XlntEditStatus.Correct)
                } else {
                    binding.gpSignEmail.edtSignPwd.setStatus(XlntEditStatus.Error)
                }
            }
            refreshUi()
        }

        // The confirm field is checked against itself, so its Correct or Error status never shows
        // a mismatch with the password. That case is reported on the password field instead.
        signUserDataViewModel.inputConfirmPwd.observe(this.viewLifecycleOwner) {
            if (signBtnPressed) {
                refreshConfirmPasswordErrorInfo(it)
                val result = SignInputValidator.isPasswordValid(it, it)
                if (result == SignInputValidator.PasswordValidity.NONE) {
                    binding.gpSignEmail.edtSignConfirmPwd.setStatus(XlntEditStatus.Correct)
                } else {
                    binding.gpSignEmail.edtSignConfirmPwd.setStatus(XlntEditStatus.Error)
                }
            }
            refreshUi()
        }
    }

    /**
     * Reads the email field's current text on each access instead of the argument, so edits made
     * after prefilling are what the base fragment sees.
     */
    override val email: String get() {
        return binding.gpSignEmail.edtSignEmail.content.toString()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The watchers and initial values are set up before the observers are attached. On
        // observe, the LiveData hands over its latest value once the view lifecycle starts.
        initView()
        setupViewModel()

        return binding.root
    }

}
