/*
 * Checks SignInputValidator's rules directly and then as the sign screen shows them. The direct
 * checks cover e-mail shape, the password's length and character set, the confirmation match, and
 * the e-mail and picture captcha formats; the screen test confirms that messages appear under the
 * matching field and clear or change as the user retypes.
 */
package com.valtelin.vpn.ui.sign

import com.valtelin.vpn.R
import com.valtelin.vpn.ui.sign.SignFlow.click
import com.valtelin.vpn.ui.sign.SignFlow.launcher
import com.valtelin.vpn.ui.sign.SignFlow.openSign
import com.valtelin.vpn.ui.sign.SignFlow.shown
import com.valtelin.vpn.ui.sign.SignFlow.text
import com.valtelin.vpn.ui.sign.SignFlow.type
import com.valtelin.vpn.ui.sign.SignInputValidator.PasswordValidity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInputValidatorTest {

    /**
     * Runs the full password check and maps the resulting PasswordValidity to its message; confirm
     * defaults to the password so only the rule under test can fail.
     */
    private fun message(password: String, confirm: String = password) =
        SignInputValidator.getValidCauseDes(SignInputValidator.isPasswordValid(password, confirm))

    @Test
    fun eachRuleRejectsWithItsMessage() {
        assertTrue(SignInputValidator.isEmailValid("a.b-c@example.com"))
        assertFalse(SignInputValidator.isEmailValid("a@b"))
        assertFalse(SignInputValidator.isEmailValid("a b@example.com"))

        assertEquals(PasswordValidity.NONE, SignInputValidator.isPasswordValid("Passw0rd!", "Passw0rd!"))
        assertEquals(null, message("Passw0rd!"))
        // 5 characters is below 8 and 16 is above 15, so both hit the length message.
        assertEquals("The password must have 8 to 15 characters", message("Pass1"))
        assertEquals("The password must have 8 to 15 characters", message("Passw0rdPassw0rd"))
        // '^' lies outside the allowed set while the length, 9, is in range, so only the character
        // rule fails.
        assertEquals("Only these characters are allowed: 0-9,a-z,A-Z,!@#$%*,./?;:", message("Passw0rd^"))
        assertEquals("The passwords do not match", message("Passw0rd!", "Passw0rd?"))

        assertTrue(SignInputValidator.isValidEmailCaptcha("123456"))
        assertFalse(SignInputValidator.isValidEmailCaptcha("12345a"))
        assertTrue(SignInputValidator.isValidPictureCaptcha("1234"))
        // A picture captcha needs four digits, so three fails; an e-mail code needs six digits,
        // with no letter.
        assertFalse(SignInputValidator.isValidPictureCaptcha("123"))
    }

    @Test
    fun signInShowsTheRuleMessagesUnderTheFields() {
        val sign = openSign(launcher())
        sign.type(R.id.edt_sign_email, "user@example")
        sign.type(R.id.edt_sign_pwd, "Pass1")
        sign.click(R.id.tv_sign_in)
        assertEquals("Invalid email address", sign.text(R.id.tv_email_error_info))
        sign.type(R.id.edt_sign_email, "user@example.com")
        // Retyping a valid e-mail hides the e-mail error with no further tap; the password message
        // below also changes on typing alone.
        assertFalse(sign.shown(R.id.tv_email_error_info))
        sign.click(R.id.tv_sign_in)
        assertEquals("The password must have 8 to 15 characters", sign.text(R.id.tv_pwd_error_info))
        sign.type(R.id.edt_sign_pwd, "Passw0rd^")
        assertEquals("Only these characters are allowed: 0-9,a-z,A-Z,!@#$%*,./?;:", sign.text(R.id.tv_pwd_error_info))
        assertFalse(sign.isFinishing)
    }
}
