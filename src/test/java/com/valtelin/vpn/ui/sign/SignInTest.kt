/*
 * Exercises the sign screen's sign-in paths: e-mail and password, a wrong password, and the QR
 * mode where another signed-in client approves a bind code, plus moving between sign-in, sign-up
 * and forgot-password and cancelling. Each test builds a launcher on an online device and opens
 * SignHomeActivity from it through SignFlow; on success the result is forwarded to the launcher,
 * which must then start home. The QR test reads the bind code from StubServer's log and checks it
 * against the text decoded from the QR bitmap on screen.
 */
package com.valtelin.vpn.ui.sign

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.InputType
import android.view.View
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.valtelin.vpn.R
import com.valtelin.vpn.StubServer
import com.valtelin.vpn.lib.widget.XlntBaseEditTextView
import com.valtelin.vpn.ui.sign.SignFlow.PASSWORD
import com.valtelin.vpn.ui.sign.SignFlow.USER
import com.valtelin.vpn.ui.sign.SignFlow.USER_TOKEN
import com.valtelin.vpn.ui.sign.SignFlow.api
import com.valtelin.vpn.ui.sign.SignFlow.assertHomeOpened
import com.valtelin.vpn.ui.sign.SignFlow.click
import com.valtelin.vpn.ui.sign.SignFlow.launcher
import com.valtelin.vpn.ui.sign.SignFlow.openSign
import com.valtelin.vpn.ui.sign.SignFlow.shown
import com.valtelin.vpn.ui.sign.SignFlow.type
import com.valtelin.vpn.ui.sign.SignFlow.view
import com.valtelin.vpn.ui.sign.SignFlow.waitFor
import com.valtelin.vpn.util.MmkvManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun activeUserSignsInAndTheLauncherOpensHome() {
        val launcher = launcher()
        val sign = openSign(launcher)
        // Sign-in starts disabled while both fields are empty.
        assertFalse(sign.view<View>(R.id.tv_sign_in).isEnabled)
        // The inner EditText of the custom field must use the e-mail keyboard variation.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, sign.view<XlntBaseEditTextView>(R.id.edt_sign_email).edt.inputType)
        sign.type(R.id.edt_sign_email, USER)
        sign.type(R.id.edt_sign_pwd, PASSWORD)
        sign.click(R.id.tv_sign_in)
        assertHomeOpened(launcher, sign)
        assertEquals(USER, MmkvManager.decodeSignData().email)
    }

    @Test
    fun wrongPasswordShowsTheServerErrorText() {
        val sign = openSign(launcher())
        sign.type(R.id.edt_sign_email, USER)
        sign.type(R.id.edt_sign_pwd, "Wr0ngPassword")
        sign.click(R.id.tv_sign_in)
        // The toast carries the server's error text; the activity must not finish on a failed
        // sign-in.
        waitFor("error 4011 text") { ShadowToast.getTextOfLatestToast() == "Incorrect email or password." }
        assertFalse(sign.isFinishing)
    }

    @Test
    fun qrModeShowsTheBindCodeAndSignsInOnceASignedInDeviceApprovesIt() {
        val launcher = launcher()
        val sign = openSign(launcher)
        sign.click(R.id.tv_scan_to_sign_in)
        // The bind code is upper-case letters and digits at the end of the logged line.
        val code = StubServer.awaitLine(Regex("BIND code ([A-Z0-9]+)$")).groupValues[1]
        waitFor("QR image") { sign.view<View>(R.id.v_sign_qr).background is BitmapDrawable }
        val qr = (sign.view<View>(R.id.v_sign_qr).background as BitmapDrawable).bitmap
        // The decoded QR content must hold the code in double quotes, as a JSON string value.
        assertTrue(decodeQr(qr).contains("\"$code\""))
        assertTrue(sign.shown(R.id.v_sign_qr))
        assertFalse(sign.shown(R.id.edt_sign_email))

        // Another client authorized with USER_TOKEN approves the code; the QR screen, which keeps
        // asking the server, then receives that user's sign data.
        api("GET", "user/auth?code=$code", token = USER_TOKEN)
        assertHomeOpened(launcher, sign)
        // Both the token and the e-mail stored locally must be the approving user's.
        assertEquals(USER_TOKEN, MmkvManager.decodeSignData().token)
        assertEquals(USER, MmkvManager.decodeSignData().email)
    }

    @Test
    fun leavingTheQrModeScreenStopsAskingTheServer() {
        val sign = openSign(launcher())
        sign.click(R.id.tv_scan_to_sign_in)
        StubServer.awaitLine(Regex("BIND code [A-Z0-9]+$"))
        // One logged poll proves polling had started before the QR screen is left.
        StubServer.awaitLine(Regex("REQ GET /user/bind"))
        sign.click(R.id.tv_forgot_password)
        // The QR screen asks every 3 s while it is shown; once it is gone, no more.
        assertThrows(AssertionError::class.java) { StubServer.awaitLine(Regex("REQ GET /user/bind"), 5) }
    }

    @Test
    fun goBackFromSignUpAndForgotPasswordThenCancelTheSignFlow() {
        val sign = openSign(launcher())
        sign.click(R.id.tv_sign_up)
        // Sign-up mode is recognised by the confirm-password field; a tap on Sign in returns to
        // sign-in mode, which hides it.
        assertTrue(sign.shown(R.id.edt_sign_confirm_pwd))
        sign.click(R.id.tv_sign_in)
        assertFalse(sign.shown(R.id.edt_sign_confirm_pwd))
        sign.click(R.id.tv_forgot_password)
        assertTrue(sign.shown(R.id.v_sign_captcha))
        sign.click(R.id.tv_go_back)
        assertTrue(sign.shown(R.id.tv_forgot_password))
        // Going back from sign-in mode leaves the flow, finishing the activity with
        // RESULT_CANCELED.
        sign.click(R.id.tv_go_back)
        assertTrue(sign.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sign).resultCode)
    }

    /**
     * Turns the QR bitmap into text with ZXing: the ARGB pixels are copied row by row (stride
     * equals the width), turned into luminance, binarized and decoded with PURE_BARCODE, since the
     * image holds only the code; ZXing throws if it finds no code.
     */
    private fun decodeQr(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return QRCodeReader().decode(image, mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }
}
