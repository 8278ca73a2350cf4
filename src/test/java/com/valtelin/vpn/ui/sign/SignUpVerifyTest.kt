/*
 * Covers sign-up and the e-mail verify step that follows it. signUp drives the sign-up form
 * through one mismatched confirmation, reads the six-digit code from StubServer's mail log and
 * waits for the verify screen; the tests then enter that code, reach the verify screen again from
 * sign-in, or skip verification when the stored global config turns it off. Typing the code alone
 * completes the flow, with no tap before assertHomeOpened. The stored sign data status tells
 * whether the account ended active or unverified.
 */
package com.valtelin.vpn.ui.sign

import android.view.View
import com.valtelin.vpn.R
import com.valtelin.vpn.StubServer
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.widget.XlntBaseEditTextView
import com.valtelin.vpn.ui.sign.SignFlow.PASSWORD
import com.valtelin.vpn.ui.sign.SignFlow.assertHomeOpened
import com.valtelin.vpn.ui.sign.SignFlow.bottomDialog
import com.valtelin.vpn.ui.sign.SignFlow.click
import com.valtelin.vpn.ui.sign.SignFlow.launcher
import com.valtelin.vpn.ui.sign.SignFlow.openSign
import com.valtelin.vpn.ui.sign.SignFlow.shown
import com.valtelin.vpn.ui.sign.SignFlow.signedUpAccount
import com.valtelin.vpn.ui.sign.SignFlow.text
import com.valtelin.vpn.ui.sign.SignFlow.type
import com.valtelin.vpn.ui.sign.SignFlow.uniqueEmail
import com.valtelin.vpn.ui.sign.SignFlow.view
import com.valtelin.vpn.ui.sign.SignFlow.waitFor
import com.valtelin.vpn.util.MmkvManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.valtelin.vpn.lib.utils.R as LR

@RunWith(RobolectricTestRunner::class)
class SignUpVerifyTest {

    /** Signs up a new e-mail on the sign-up screen and returns the code the server mailed. */
    private fun signUp(sign: SignHomeActivity, email: String): String {
        // The first tap switches to sign-up mode; later taps on the same id submit the form.
        sign.click(R.id.tv_sign_up)
        sign.type(R.id.edt_sign_email, email)
        sign.type(R.id.edt_sign_pwd, PASSWORD)
        // A mismatched confirmation must be refused with its message before the matching one is
        // sent.
        sign.type(R.id.edt_sign_confirm_pwd, "Passw0rd?")
        sign.click(R.id.tv_sign_up)
        assertEquals("The passwords do not match", sign.text(R.id.tv_pwd_error_info))
        sign.type(R.id.edt_sign_confirm_pwd, PASSWORD)
        sign.click(R.id.tv_sign_up)
        // The server logs the mail at once, while the verify screen appears only when waitFor runs
        // the main looper, so the log is read first.
        val code = StubServer.awaitLine(Regex("MAIL to ${Regex.escape(email)}: code (\\d{6})")).groupValues[1]
        waitFor("verify screen") { sign.shown(R.id.tv_sign_verify_hint1) }
        assertEquals("A verification code was sent to $email.", sign.text(R.id.tv_sign_verify_hint1))
        return code
    }

    private fun assertCountingDown(sign: SignHomeActivity) {
        // Accepts 100 to 119 seconds left, e.g. "Resend in 118 s", so a few seconds of test time
        // do not break the match; resend stays disabled meanwhile.
        waitFor("resend countdown") { sign.text(R.id.tv_sign_verify_prompt).matches(Regex("Resend in 1[01]\\d s")) }
        assertFalse(sign.view<View>(R.id.tv_resend_verify_email).isEnabled)
    }

    @Test
    fun signUpLeadsToTheVerifyScreenWhereTheMailedCodeSignsIn() {
        val launcher = launcher()
        val sign = openSign(launcher)
        val code = signUp(sign, uniqueEmail())
        assertCountingDown(sign)
        // Skip is hidden because the bundled config requires verification.
        assertFalse(sign.shown(R.id.tv_sign_skip))
        sign.type(R.id.edt_sign_email_captcha, code)
        assertHomeOpened(launcher, sign)
        // Entering the mailed code activates the account, so the stored status is "active".
        assertEquals("active", MmkvManager.decodeSignData().status)
    }

    @Test
    fun unverifiedUserSignsInToTheVerifyScreenWhichSendsTheCode() {
        val (email, code) = signedUpAccount()
        val launcher = launcher()
        val sign = openSign(launcher)
        sign.type(R.id.edt_sign_email, email)
        sign.type(R.id.edt_sign_pwd, PASSWORD)
        sign.click(R.id.tv_sign_in)
        // The sign-in answer reaches the screen through the main looper, which only waitFor runs.
        waitFor("verify screen") { sign.shown(R.id.tv_sign_verify_hint1) }
        // Reaching the verify screen from sign-in makes the app ask the server for activation,
        // seen in its log.
        StubServer.awaitLine(Regex("REQ GET /user/activate"))
        assertCountingDown(sign)
        // Back on the sign-in screen and in again: the countdown goes on and no second mail is asked for.
        sign.click(R.id.tv_go_back)
        assertTrue(sign.shown(R.id.tv_forgot_password))
        // Exactly two watchers after going back shows the screen did not add its watcher again.
        assertEquals("the field's own watcher and the screen's", 2, shadowOf(sign.view<XlntBaseEditTextView>(R.id.edt_sign_email).edt).watchers.size)
        sign.click(R.id.tv_sign_in)
        waitFor("verify screen again") { sign.shown(R.id.tv_sign_verify_hint1) }
        assertCountingDown(sign)
        // The code mailed at sign-up still verifies the account.
        sign.type(R.id.edt_sign_email_captcha, code)
        assertHomeOpened(launcher, sign)
    }

    @Test
    fun verifyCanBeSkippedWhenTheConfigAllowsIt() {
        val app = RuntimeEnvironment.getApplication()
        // Reads the bundled global_config.json and stores it with verifyEmail false before the
        // launcher starts, so the sign screen sees the changed config.
        val config = app.assets.open("global_config.json").reader().use { GsonUtils.GSON.fromJson(it, GlobalConfig::class.java) }
        MmkvManager.encodeGlobalConfig(config.apply { verifyEmail = false })
        val launcher = launcher()
        val sign = openSign(launcher)
        signUp(sign, uniqueEmail())
        // Skip opens a confirmation bottom dialog; its OK finishes the flow with the account still
        // unverified.
        sign.click(R.id.tv_sign_skip)
        val dialog = sign.bottomDialog()!!
        assertEquals(app.getString(R.string.dlg_content_skip_verify), dialog.text(LR.id.dlg_content))
        dialog.requireDialog().findViewById<View>(LR.id.tv_ok)!!.performClick()
        assertHomeOpened(launcher, sign)
        assertEquals("unverified", MmkvManager.decodeSignData().status)
    }
}
