/*
 * Runs the email-verification step of sign-up. When the view is built, it either sends a
 * verification email or resumes a countdown from the send time stored for that email. It then
 * checks the typed code through the shared SignViewModel. Each send stores its time in MmkvManager
 * and starts a CountDownTimer, which keeps the verify and resend buttons disabled until it
 * finishes. After a passed check, or a confirmed skip, an account that came with a token argument
 * leaves by popping past the profile screen (with a profile refresh first after a passed check);
 * any other account calls navSignHomeActivity.
 */
package com.valtelin.vpn.ui.sign

import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentSignVerifyBinding
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.constants.SignConstants
import com.valtelin.vpn.lib.httpclient.dto.exceedIntervalValue
import com.valtelin.vpn.lib.network.NetworkUtils
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.isFalse
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.utils.ext.setVisibilityGone
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisible
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisibleOrGone
import com.valtelin.vpn.lib.widget.BottomDialogFragment
import com.valtelin.vpn.lib.widget.XlntDialogConstants
import com.valtelin.vpn.ui.profile.ProfileViewModel
import com.valtelin.vpn.util.MmkvManager
import com.valtelin.vpn.viewmodel.MainViewModel
import com.valtelin.vpn.lib.utils.ext.setDebouncedClick as clickDebounce

class SignUpVerifyFragment : SignBaseFragment() {

    private val TAG = "SignUpVerifyFragment"

    /**
     * Built lazily once per fragment instance, so a recreated view reuses the same binding and its
     * existing listeners.
     */
    private val binding: FragmentSignVerifyBinding by lazy {
        FragmentSignVerifyBinding.inflate(layoutInflater)
    }

    /**
     * Falls back to an empty string when the argument is absent.
     */
    private val inputEmail by lazy {
        arguments?.getString(SignConstants.KEY_EMAIL).orEmpty()
    }

    /**
     * An empty token marks a non-anonymous account (isAnonymousAccount).
     */
    private val inputToken by lazy {
        arguments?.getString(SignConstants.KEY_TOKEN).orEmpty()
    }

    // 是否匿名账号
    private val isAnonymousAccount by lazy { inputToken.isNotEmpty() }

    private val signViewModel: SignViewModel by activityViewModels()
    private val profileViewModel: ProfileViewModel by activityViewModels()
    private val mainViewModel: MainViewModel by activityViewModels()

    private var countDownTimer: CountDownTimer? = null
    /**
     * Set to true on each timer tick and to false in onFinish, so it stays false between
     * startCountdown and the first tick.
     */
    internal var isCountingDown = false
    private var captchaWatcher: TextWatcher? = null

    /**
     * A single dialog instance is reused for every skip tap; onPause dismisses it only while it is
     * resumed.
     */
    private val skipDialog = BottomDialogFragment()


    /**
     * Gives the base class the email taken from the arguments.
     */
    override val email: String get() = inputEmail

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Listeners and the initial send or countdown are set up before the root is returned, so
        // the first frame already shows the disabled state.
        initView()
        setupViewModel()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A recreated view starts the countdown again from the stored send time (initView).
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()

        if (skipDialog.isResumed) skipDialog.dismiss()
    }

    private fun initView() {
        with(binding) {
            // back press
            tvGoBack.clickDebounce { navController.navigateUp() }

            // update email text.
            R.string.sign_verify_hint1.resString(inputEmail).apply {
                // Bolds exactly the email inside the formatted hint; for example, if the email
                // starts at index 13 and is 5 characters long, the span covers 13 to 18.
                val start = indexOf(inputEmail)
                val end = start + inputEmail.length
                val boldSpanStyle = StyleSpan(Typeface.BOLD)
                val boldSpan = SpannableString(this).apply {
                    setSpan(boldSpanStyle, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                gpSignEmail.tvSignVerifyHint1.text = boldSpan
            }

            // main handle the verify code input
            tvSignCheckCaptcha.clickDebounce {
                // Reads the field when the click happens, so the click fired by the text watcher
                // checks the complete code.
                val verifyCode = binding.gpSignEmail.edtSignEmailCaptcha.text.toString()
                checkVerifyCode(verifyCode)
            }

            // 进入口需要发送验证码,不能跳过.
            tvSignSkip.setVisibilityVisibleOrGone(mainViewModel.globalConfig.verifyEmail.isFalse())
            tvSignSkip.clickDebounce { showSkipDialog() }

            // 邮箱验证码重发，是分钟单位控制
            gpSignEmail.tvResendVerifyEmail.clickDebounce { processVerifyEmail() }

            // 判断是否需要启动时间倒计时
            isNeedStartCountdown()

            // 监听验证码改变状态. The binding outlives a recreated view, so the old watcher goes first.
            gpSignEmail.edtSignEmailCaptcha.removeTextChangedListener(captchaWatcher)
            captchaWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    s?.let {
                        // The verify button is enabled only at the exact code length; one
                        // character fewer or more disables it again.
                        binding.tvSignCheckCaptcha.isEnabled = it.length == SignConstants.EMAIL_CAPTCHA_CODE_LENGTH
                        if (it.length == SignConstants.EMAIL_CAPTCHA_CODE_LENGTH) {
                            // callOnClick invokes the listener directly, so verification starts as
                            // soon as the last character is typed, even while the countdown is
                            // running.
                            binding.tvSignCheckCaptcha.callOnClick()
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            }
            gpSignEmail.edtSignEmailCaptcha.addTextChangedListener(captchaWatcher)
        }

    }

    /**
     * 进来验证界面，立即发送验证邮箱. 限制再次发送2分钟Check.
     */
    private fun isNeedStartCountdown() {
        val now = System.currentTimeMillis()
        val lastSentTS = MmkvManager.decodeSignSendEmailTS(inputEmail)

        // When the stored send time is outside the interval, a new mail goes out. Otherwise the
        // countdown resumes with the time that is left. For example, with a 120000 ms interval and
        // a send 45000 ms ago, it runs for 75000 ms.
        if (exceedIntervalValue(lastSentTS, SignConstants.SEND_VERIFY_MAIL_SENDING_INTERVAL)) {
            // 进来自动发送验证邮件
            processVerifyEmail()
        } else {
            // 已经发送过验证邮件
            val remainingTime = SignConstants.SEND_VERIFY_MAIL_SENDING_INTERVAL - (now - lastSentTS)
            // 启动计时
            startCountdown(remainingTime)
        }
    }

    /**
     * 处理发送验证邮件逻辑
     */
    private fun processVerifyEmail() {
        // When offline, nothing is sent, no time is stored and no countdown starts, so the resend
        // button keeps its current state.
        if (!NetworkUtils.isNetNetworkConnected()) {
            ToastHelper.showToast(R.string.can_not_connect_reason_network_not_available.resString())
            return
        }

        // 2. 发送验证邮件，记录时间
        sendVerifyEmail()
        // The time is stored as soon as the request is issued, before its result arrives, so a
        // reopened screen resumes the countdown whatever the outcome.
        MmkvManager.encodeSignSendEmailTS(inputEmail, System.currentTimeMillis())

        // 3. 启动倒计时
        startCountdown(SignConstants.SEND_VERIFY_MAIL_SENDING_INTERVAL) // 2分钟倒计时
    }

    private fun sendVerifyEmail() {
        // On Success it logs the returned status and shows a toast; on Error it shows the server
        // error. Any other result type is ignored.
        signViewModel.userActivate(inputEmail) { result ->

            when (result) {
                is HttpUtil.Result.Success -> {
                    XLog.v(
                        "Xlnt",
                        "$TAG.sendVerifyEmail Success: result status: ${result.data.data.status}"
                    )
                    ToastHelper.showToast(R.string.sign_verification_mail_sent_success.resString())
                }

                is HttpUtil.Result.Error -> {
                    XLog.d(
                        "Xlnt",
                        "$TAG.sendVerifyEmail Error: result: ${GsonUtils.toJson(result.response)}"
                    )
                    showErrorToast(result.response)
                }

                else -> {}
            }
        }
    }

    private fun checkVerifyCode(verifyCode: String) {
        if (!NetworkUtils.isNetNetworkConnected()) {
            ToastHelper.showToast(R.string.can_not_connect_reason_network_not_available.resString())
            return
        }

        // The progress dialog is dismissed first thing in the callback, for every result type.
        showProgressDialog()

        signViewModel.checkUserEmailVerifyCode(verifyCode) { result ->

            dismissProgressDialog()

            when (result) {
                is HttpUtil.Result.Success -> {
                    // 验证码校验通过
                    ToastHelper.showToast("Verify code is success.")
                    XLog.d(
                        "Xlnt",
                        "$TAG.checkVerifyCode Success, isAnonymousAccount: $isAnonymousAccount"
                    )
                    // A token-based account refreshes its profile before leaving; any other
                    // account goes straight to the sign home activity.
                    if (isAnonymousAccount) {
                        // 匿名账号，更新用户信息
                        updateProfile()
                    } else {
                        // 非匿名账号
                        navSignHomeActivity()
                    }
                }

                is HttpUtil.Result.Error -> {
                    XLog.d(
                        "Xlnt",
                        "$TAG.checkVerifyCode Error,  Result: ${GsonUtils.toJson(result.response)}"
                    )
                    showErrorToast(result.response)
                }

                else -> {}
            }
        }
    }

    private fun setupViewModel() {
        // This observer only logs. It is bound to viewLifecycleOwner, so it is removed when the
        // view is destroyed.
        signViewModel.signData.observe(viewLifecycleOwner) { signData ->
            XLog.d("Xlnt", "$TAG observe SignData.status: ${signData.status}")
        }
    }

    /**
     * 不用验证邮箱,直接跳过，框提示
     */
    private fun showSkipDialog() {
        // Nothing happens when the fragment has no activity.
        activity?.supportFragmentManager?.let {
            skipDialog.apply {
                setDialogType(XlntDialogConstants.DialogType.Tips)
                setContent(R.string.dlg_content_skip_verify)
                setPositiveListener(View.OnClickListener {
                    if (isAnonymousAccount) {
                        // 匿名登录,返回上一页
                        navController.popBackStack(R.id.nav_profile_fragment, true)
                    } else {
                        // 其他登录方式, 直接登录
                        navSignHomeActivity()
                    }
                })
            }.showDialog(it)
        }
    }

    /**
     * @param millisInFuture Long   倒计时时间
     */
    private fun startCountdown(millisInFuture: Long) {
        // Both buttons stay disabled until onFinish; the verify button can still be enabled
        // earlier by the text watcher when the code reaches full length.
        binding.tvSignCheckCaptcha.isEnabled = false
        binding.gpSignEmail.tvResendVerifyEmail.isEnabled = false

        binding.gpSignEmail.tvSignVerifyPrompt.setVisibilityVisible()

        // 开始新的倒计时
        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                isCountingDown = true
                val seconds = millisUntilFinished / 1000

                binding.gpSignEmail.tvSignVerifyPrompt.text =
                    R.string.sign_verify_prompt.resString(seconds.toString())
            }

            override fun onFinish() {
                isCountingDown = false

                // 倒计时结束时启用校验按钮和重发邮件按钮
                binding.tvSignCheckCaptcha.isEnabled = true
                binding.gpSignEmail.tvResendVerifyEmail.isEnabled = true

                // 隐藏提示文本
                binding.gpSignEmail.tvSignVerifyPrompt.setVisibilityGone()
            }
        }.start()
    }

    /**
     * 刷新用户信息
     */
    private fun updateProfile() {
        profileViewModel.getUserProfile { result ->
            when (result) {
                is HttpUtil.Result.Success -> {
                    // Leaves only after the profile refresh succeeds; on error the user stays here
                    // with a toast and can try again.
                    navController.popBackStack(R.id.nav_profile_fragment, true)
                }

                is HttpUtil.Result.Error -> {
                    showErrorToast(result.response)
                }

                else -> {}
            }
        }
    }
}
