/*
 * Forgot-password step that takes an email and an image captcha, checks them with the server, then
 * moves on to the reset step. The first view creation wires both inputs so that every edit
 * recomputes whether the check button is enabled, and it loads a captcha through SignViewModel.
 * The returned CaptureResponse is kept because its id must go with the check request. A button tap
 * calls checkVerificationCode. Success navigates to the reset destination with the typed email,
 * while any error other than code 499 loads a fresh captcha.
 */
package com.valtelin.vpn.ui.sign

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentSignForgotPasswordCaptchaBinding
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.constants.SignConstants
import com.valtelin.vpn.lib.httpclient.dto.CaptureResponse
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.base64ToBitmap

/**
 * 忘记密码 图形验证码 Fragment
 */
class SignForgotPasswordCaptchaFragment : SignBaseFragment() {
    private val TAG = "SignForgotPasswordCaptchaFragment"

    /**
     * Inflated on first access and reused for every view this fragment creates, which is why
     * onCreateView always returns the same root.
     */
    private val binding by lazy {
        FragmentSignForgotPasswordCaptchaBinding.inflate(layoutInflater)
    }

    /**
     * Scoped to the activity, so it is shared with the other sign fragments of the same host.
     */
    private val signViewModel by activityViewModels<SignViewModel>()

    /**
     * Navigation args
     */
    private val argumentEmail by lazy {
        // Email handed over by the previous step under KEY_EMAIL; an empty string means none was
        // passed.
        arguments?.getString(SignConstants.KEY_EMAIL) ?: ""
    }

    /**
     * 图形验证码数据
     */
    private var captchaResponse: CaptureResponse? = null
    /**
     * Set after the first onViewCreated so that later view creations skip adding the listeners
     * again.
     */
    private var viewInitialized = false

    private val captcha: String
        get() = binding.gpSignEmail.edtSignCaptcha.content.toString()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding outlives a recreated view and keeps its watchers, so a return here only
        // loads a new captcha.
        if (viewInitialized) refreshCaptcha() else initView()
        viewInitialized = true
    }

    private fun initView() {
        binding.tvGoBack.setOnClickListener { navController.navigateUp() }
        // Each change to the email pairs the new text with the current captcha, so the button
        // always reflects both fields.
        binding.gpSignEmail.edtSignEmail.edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.also {
                    updateBtnStatus(it.toString(), captcha)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // The email field is pre-filled only when the previous step actually passed an email.
        argumentEmail.takeIf { it.isNotEmpty() }?.also {
            binding.gpSignEmail.edtSignEmail.content = it
        }
        binding.gpSignEmail.edtSignCaptcha.edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.also {
                    updateBtnStatus(binding.gpSignEmail.edtSignEmail.content.toString(), it.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.gpSignEmail.vSignCaptcha.setOnClickListener { refreshCaptcha() }

        binding.tvSignCheckCaptcha.setOnClickListener { processCheckCaptcha() }

        // Sets the starting enabled state from what the fields already hold, since the watchers
        // react only to later edits.
        updateBtnStatus(email, captcha)

        refreshCaptcha()
    }

    private fun processCheckCaptcha() {
        // A tap does nothing until a captcha has loaded, because the check needs its id; a failed
        // refresh clears it again.
        captchaResponse?.also {
            showProgressDialog()
            // The callback closes the progress dialog before branching, so the dialog is hidden on
            // both outcomes.
            signViewModel.checkVerificationCode(it.id, email, captcha) { captchaResult ->
                dismissProgressDialog()
                when (captchaResult) {
                    is HttpUtil.Result.Success -> {
                        XLog.d(
                            "Xlnt",
                            "Forgot Password check captcha Success, result: ${GsonUtils.toJson(captchaResult.data)}"
                        )
                        // navSignFragment attaches the typed email to the reset destination only
                        // if it passes validation.
                        navSignFragment(R.id.nav_sign_forgot_password_reset)
                    }

                    is HttpUtil.Result.Error -> {
                        XLog.d(
                            "Xlnt",
                            "Forgot Password check captcha Error, result: ${GsonUtils.toJson(captchaResult.response)})"
                        )
                        showErrorToast(captchaResult.response)
                        // With code 499 the shown image stays; every other error code loads a new
                        // captcha.
                        if (captchaResult.response.code != 499) {
                            // 刷新接口，代表 captcha 出现了错误
                            refreshCaptcha()
                        }
                    }
                }
            }
        }
    }

    private fun refreshCaptcha() {
        signViewModel.getCaptureCode { captchaResult ->
            when (captchaResult) {
                is HttpUtil.Result.Success -> {
                    XLog.d(
                        "Xlnt",
                        "Forgot Password captcha Success, result: ${GsonUtils.toJson(captchaResult.data)}"
                    )
                    // Kept so that processCheckCaptcha can send this captcha's id.
                    this.captchaResponse = captchaResult.data
                    // Skipped when the fragment has no context. If base64ToBitmap returns null,
                    // the let yields null and the old image is cleared from the background.
                    context?.resources?.also {
                        binding.gpSignEmail.vSignCaptcha.background =
                            captchaResult.data.data.base64ToBitmap()?.let { bitmap ->
                                BitmapDrawable(it, bitmap)
                            }
                    }
                }

                is HttpUtil.Result.Error -> {
                    XLog.d(
                        "Xlnt",
                        "Forgot Password captcha Error, result: ${
                            GsonUtils.toJson(
                                captchaResult.response
                            )
                        })"
                    )
                    // Clearing it disables processCheckCaptcha until a later refresh succeeds.
                    this.captchaResponse = null
                    showErrorToast(captchaResult.response)
                }
            }
        }
    }

    /**
     * Reads the input field rather than the navigation argument, so navigation forwards what the
     * user typed.
     */
    override val email: String
        get() = binding.gpSignEmail.edtSignEmail.content.toString()

    /**
     * The button is enabled only when the email is valid and the captcha has exactly
     * CAPTCHA_CODE_LENGTH characters; one character short or one too many keeps it disabled.
     */
    private fun updateBtnStatus(email: String, captchaCode: String) {
        binding.tvSignCheckCaptcha.isEnabled = SignInputValidator.isEmailValid(email) &&
            captchaCode.length == SignInputValidator.CAPTCHA_CODE_LENGTH
    }

    companion object {
        /**
         * Static entry point that reloads the captcha of the given fragment.
         */
        @JvmStatic
        fun onCaptchaClick(fragment: SignForgotPasswordCaptchaFragment, view: View) = fragment.refreshCaptcha()
    }
}
