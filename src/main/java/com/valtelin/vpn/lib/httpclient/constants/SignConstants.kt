/*
 * Holds sign-in, sign-up and other account request paths, key names, email captcha rules, and a
 * check for generated anonymous email addresses.
 */
package com.valtelin.vpn.lib.httpclient.constants

object SignConstants {
    // user
    const val PATH_USER_CAPTCHA = "user/captcha"
    const val PATH_USER_SIGN_IN = "user/signin"
    const val PATH_USER_SIGN_UP = "user/signup"
    const val PATH_USER_BIND = "user/bind"
    const val PATH_USER_AUTH = "user/auth"
    const val PATH_USER_RESET = "user/reset"
    const val PATH_USER_ANONYM = "user/anonym"

    // 激活
    const val PATH_USER_ACTIVITY = "user/activate"

    const val PATH_USER_VERIFICATION = "user/verification"

    const val KEY_TOKEN = "key_tokey"
    const val KEY_EMAIL = "key_verify_email"


    // 邮箱验证码长度
    const val EMAIL_CAPTCHA_CODE_LENGTH = 6

    //发送验证邮件间隔2分钟
    const val SEND_VERIFY_MAIL_SENDING_INTERVAL = 2 * 60 * 1000L


    const val KEY_RESULT_OK = "KEY_RESULT_OK"


    // anonym
    const val ANONYM_PREFIX = "anonym"
    const val ANONYM_SUFFIX = "@mail.example"

    fun isAnonymEmail(email: String): Boolean {
        return email.lowercase().startsWith(ANONYM_PREFIX) && email.lowercase()
            .endsWith(ANONYM_SUFFIX)
    }
}
