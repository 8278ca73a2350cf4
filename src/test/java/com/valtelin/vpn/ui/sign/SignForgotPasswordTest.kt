/*
 * Runs the forgot-password flow end to end on a Robolectric launcher against StubServer: a freshly
 * signed-up account enters its e-mail, passes a picture captcha, receives a mailed reset code,
 * sets a new password and lands on home. Captcha and reset codes are read from the lines
 * StubServer logs rather than from the screen, so each awaitLine comes after the tap that makes
 * the server log it. A direct API sign-in with the new password at the end shows the server stored
 * it.
 */
package com.valtelin.vpn.ui.sign

import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.valtelin.vpn.R
import com.valtelin.vpn.StubServer
import com.valtelin.vpn.lib.widget.XlntBaseEditTextView
import com.valtelin.vpn.ui.sign.SignFlow.api
import com.valtelin.vpn.ui.sign.SignFlow.assertHomeOpened
import com.valtelin.vpn.ui.sign.SignFlow.click
import com.valtelin.vpn.ui.sign.SignFlow.launcher
import com.valtelin.vpn.ui.sign.SignFlow.openSign
import com.valtelin.vpn.ui.sign.SignFlow.shown
import com.valtelin.vpn.ui.sign.SignFlow.signedUpAccount
import com.valtelin.vpn.ui.sign.SignFlow.text
import com.valtelin.vpn.ui.sign.SignFlow.type
import com.valtelin.vpn.ui.sign.SignFlow.view
import com.valtelin.vpn.ui.sign.SignFlow.waitFor
import com.valtelin.vpn.util.MmkvManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignForgotPasswordTest {

    @Test
    fun captchaCheckThenMailedCodeAndNewPasswordSignIn() {
        // The mailed sign-up code is dropped; only an existing account with a unique e-mail is
        // needed.
        val (email, _) = signedUpAccount()
        val launcher = launcher()
        val sign = openSign(launcher)
        sign.type(R.id.edt_sign_email, email)
        sign.click(R.id.tv_forgot_password)

        // A lambda rather than a value, so each call rereads the background that the screen
        // replaces when a new captcha arrives.
        val captchaView = { sign.view<View>(R.id.v_sign_captcha).background }
        // Waits for the first captcha to be issued; its code is not captured, since the one that
        // counts comes after the image is tapped.
        StubServer.awaitLine(Regex("CAPTCHA id=\\S+: code \\d{4}"))
        waitFor("captcha image") { captchaView() is BitmapDrawable }
        assertEquals(email, sign.view<XlntBaseEditTextView>(R.id.edt_sign_email).content.toString())
        // With the captcha field still empty the check button must stay disabled.
        assertFalse(sign.view<View>(R.id.tv_sign_check_captcha).isEnabled)
        // A tap on the image brings a new captcha; its code is the one that counts.
        val first = captchaView()
        sign.click(R.id.v_sign_captcha)
        val captcha = StubServer.awaitLine(Regex("CAPTCHA id=\\S+: code (\\d{4})")).groupValues[1]
        // Compared by identity (!==): the new drawable only has to be a different object, not a
        // different picture.
        waitFor("new captcha image") { captchaView() !== first }
        sign.type(R.id.edt_sign_captcha, captcha)
        sign.click(R.id.tv_sign_check_captcha)

        // The six-digit reset code is taken from the server's mail log, and only then is the
        // screen switch awaited, because the screen updates only when waitFor runs the main
        // looper.
        val code = StubServer.awaitLine(Regex("MAIL to ${Regex.escape(email)}: reset code (\\d{6})")).groupValues[1]
        waitFor("reset screen") { sign.shown(R.id.tv_reset_pwd) }
        assertEquals(email, sign.view<XlntBaseEditTextView>(R.id.edt_sign_email).content.toString())
        sign.type(R.id.edt_sign_email_captcha, code)
        sign.type(R.id.edt_sign_pwd, "N3wPassw0rd")
        // Two different passwords stop the reset and say why.
        sign.type(R.id.edt_sign_confirm_pwd, "N3wPassw0rd?")
        sign.click(R.id.tv_reset_pwd)
        // The mismatch is shown under the password field and the activity stays open, so no reset
        // finished the flow.
        assertEquals("The passwords do not match", sign.text(R.id.tv_pwd_error_info))
        assertFalse(sign.isFinishing)
        sign.type(R.id.edt_sign_confirm_pwd, "N3wPassw0rd")
        sign.click(R.id.tv_reset_pwd)
        // assertHomeOpened requires RESULT_OK and the launcher starting HomeActivity; the stored
        // sign data must then carry this account's e-mail.
        assertHomeOpened(launcher, sign)
        assertEquals(email, MmkvManager.decodeSignData().email)
        val signIn = JSONObject().put("email", email).put("password", "N3wPassw0rd").toString()
        // A code of 200 in the JSON body of a fresh sign-in shows the server accepted the new
        // password.
        assertEquals(200, api("POST", "user/signin", signIn).getInt("code"))
    }
}
