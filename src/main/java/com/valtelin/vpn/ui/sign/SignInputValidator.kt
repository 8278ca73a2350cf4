/*
 * Checks sign-up input: six-digit email codes, four-digit picture codes, email syntax and password
 * format, and turns each password result into a message. isPasswordValid tests the password
 * against one regex, then works out the reason for a failure. getValidCauseDes turns that result
 * into text. The limits are read from integer resources once, when the object is first used.
 */
package com.valtelin.vpn.ui.sign

import androidx.fragment.app.FragmentManager
import com.valtelin.vpn.R
import com.valtelin.vpn.lib.httpclient.utils.ErrorCodeHelper
import com.valtelin.vpn.lib.utils.ext.resInt
import com.valtelin.vpn.lib.utils.ext.resString
import java.util.regex.Pattern

object SignInputValidator {

    val MINIMUM_PASSWORD_LENGTH = resInt(R.integer.minimum_password_length) // 最小密码长度
    val MAXIMUM_PASSWORD_LENGTH = resInt(R.integer.maximum_password_length) // 最大密码长度
    val EMAIL_CAPTCHA_CODE_LENGTH = resInt(R.integer.sign_email_captcha_max_length) // 邮箱验证码长度
    val CAPTCHA_CODE_LENGTH = resInt(R.integer.sign_captcha_max_length) // 图片验证码长度
    const val PASSWORD_ALLOW_CHARACTERS = "0-9,a-z,A-Z,!@#$%*,./?;:" // 密码允许的字符
    const val PWD_MIN_LETTER_COUNT = 1 // 密码最少字母个数

    enum class PasswordValidity {
        NONE,
        PASSWORD_NOT_MEET_REQUIREMENTS, //密码不满足要求
        NUMBER_COUNT_NOT_MEET_REQUIREMENTS, //密码组合数字不满足要求
        CHARACTERS_COUNT_NOT_ENOUGH, //密码字母个数
        CHARACTERS_NOT_ALLOWED, //密码字母不在0-9,A-Z,a-z, !@#$%*,./?;:
        PASSWORD_LENGTH_EXCEEDS_RANGE, //密码长度超出范围
        PASSWORD_CONTENT_NOT_MATCH, //密码内容不一致
    }

    private const val STR_PWD_REGEX = "^[\\da-zA-Z~!@#$%*,./?;:]{8,15}$"
    private val PWD_REGEX = STR_PWD_REGEX.toRegex() //8-15位数字、字母及允许符号的组合

    /**
     * Returns the first match of the anchored regex, which is the whole input or nothing. For
     * example, "abc12345" returns itself, and "abc 1234" returns "" because a space is not
     * allowed.
     */
    private fun isMatch(input: String) =
            PWD_REGEX.findAll(input).map { it.value }.toList().run {
                if (isEmpty()) "" else get(0)
            }

    /**
     * The input must be exactly six digits, so "012345" passes and "12345a" fails.
     */
    fun isValidEmailCaptcha(captcha: String) = "^\\d{6}$".toRegex().matches(captcha)

    fun isValidPictureCaptcha(captcha: String) = "^\\d{4}$".toRegex().matches(captcha)

    fun isEmailValid(email: String) = "^[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6}$".toRegex().matches(email)

    fun showErrorPrompt(fragmentManager: FragmentManager, errorCode: Int, msg: String) {
        ErrorCodeHelper.showErrorPrompt(fragmentManager, errorCode, msg)
    }

    /**
     * NONE gives null, so callers must handle a nullable result. Two results share one message,
     * filled with the value 1.
     */
    fun getValidCauseDes(cause: PasswordValidity) = when (cause) {
        PasswordValidity.NONE -> null
        PasswordValidity.PASSWORD_NOT_MEET_REQUIREMENTS -> resString(R.string.sign_password_not_meet_requirements)
        PasswordValidity.NUMBER_COUNT_NOT_MEET_REQUIREMENTS -> resString(R.string.sign_password_chacters_number_not_enough, 1)
        PasswordValidity.CHARACTERS_COUNT_NOT_ENOUGH -> resString(R.string.sign_password_chacters_number_not_enough, 1)
        PasswordValidity.CHARACTERS_NOT_ALLOWED -> resString(R.string.sign_password_characters_not_allowed, PASSWORD_ALLOW_CHARACTERS)
        PasswordValidity.PASSWORD_LENGTH_EXCEEDS_RANGE -> resString(R.string.sign_password_length_range_hint, MINIMUM_PASSWORD_LENGTH, MAXIMUM_PASSWORD_LENGTH)
        PasswordValidity.PASSWORD_CONTENT_NOT_MATCH -> resString(R.string.sign_password_content_not_math)
    }

    /**
     * The length check comes before the character check, so a password that is too long and has
     * bad characters is reported as a length error. The confirmation is compared only after the
     * format passes.
     */
    fun isPasswordValid(password: String, confirmPassword: String): PasswordValidity =
            when {
                !Pattern.compile(STR_PWD_REGEX).matcher(password).matches() -> {
                    when {
                        password.length !in MINIMUM_PASSWORD_LENGTH..MAXIMUM_PASSWORD_LENGTH -> PasswordValidity.PASSWORD_LENGTH_EXCEEDS_RANGE
                        isMatch(password.toString()).isEmpty() -> PasswordValidity.CHARACTERS_NOT_ALLOWED
                        else -> PasswordValidity.PASSWORD_NOT_MEET_REQUIREMENTS
                    }
                }
                password != confirmPassword -> PasswordValidity.PASSWORD_CONTENT_NOT_MATCH
                else -> PasswordValidity.NONE
            }
}
