/*
 * Uses the home menu's scan entry in two ways. The camera choice opens XlntScannerActivity, whose
 * result goes back to home and approves another device's bind code. The album choice returns a
 * generated QR image, whose user data fills the wholesale page. The camera's code is passed
 * through the scanner.qr system property, which cameraOff clears after each test, and each test
 * grants its permission and signs in before home is built.
 */
package com.valtelin.vpn.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.valtelin.vpn.AccountFlow.app
import com.valtelin.vpn.AccountFlow.home
import com.valtelin.vpn.AccountFlow.waitFor
import com.valtelin.vpn.HomeFlow.chooseItem
import com.valtelin.vpn.HomeFlow.latestDialog
import com.valtelin.vpn.HomeFlow.menu
import com.valtelin.vpn.HomeFlow.signedInDevice
import com.valtelin.vpn.R
import com.valtelin.vpn.lib.httpclient.dto.MyQrCodeData
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.ui.sign.SignFlow.USER_TOKEN
import com.valtelin.vpn.ui.sign.SignFlow.api
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ScannerTest {

    @After
    fun cameraOff() {
        // Cleared so that a later test's scanner gets no code.
        System.clearProperty("scanner.qr")
    }

    @Test
    fun aSignInCodeReadByTheCameraApprovesTheOtherDevice() {
        signedInDevice()
        // A fresh bind code from the stub server, as a second device would show it.
        val bindCode = api("GET", "user/bind").getString("data")
        // The code the scanner gets, as MyQrCodeData JSON carrying the bind code.
        System.setProperty("scanner.qr", GsonUtils.toJson(MyQrCodeData("ScanCodeLogin", "MyQrCodeData", "", "", bindCode)))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val home = home()

        home.menu(R.id.nav_scan)
        chooseItem(0)
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(XlntScannerActivity::class.java.name, request.intent.component?.className)
        // The scanner has finished straight after setup, so its result is already set.
        val scanner = Robolectric.buildActivity(XlntScannerActivity::class.java, request.intent).setup().get()
        assertTrue(scanner.isFinishing)
        // Hands the scanner's result code and intent back to home, as the system would.
        shadowOf(home).receiveResult(request.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        // the other device, polling its bind code, gets this account's token once approved
        waitFor("the approval") { api("GET", "user/bind?code=$bindCode").getString("data") == USER_TOKEN }
    }

    @Test
    fun aUsersCodeFromAnAlbumImageFillsTheWholesaleDelivery() {
        signedInDevice()
        val buyer = MyQrCodeData("UserInfo", "MyQrCodeData", "buyer@example.com", "YnV5ZXItdXVpZA")
        val image = File(app.cacheDir, "buyer.png")
        // Encodes the buyer's JSON into a 400 by 400 module matrix.
        val matrix = QRCodeWriter().encode(GsonUtils.toJson(buyer), BarcodeFormat.QR_CODE, 400, 400)
        val png = BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB)
        // Set modules become black (0) and the rest white, one pixel per module.
        for (x in 0 until 400) for (y in 0 until 400) png.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        // Written under the app's cache dir so that its file URI can be returned as the picked
        // image.
        ImageIO.write(png, "png", image)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val home = home()

        home.menu(R.id.nav_scan)
        chooseItem(1)
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Answers the content picker with the image's file URI.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // Waits until the dialog's user mark is visible.
        waitFor("the deliver dialog") { latestDialog()?.findViewById<TextView>(R.id.tv_user_mark)?.isShown == true }
        assertTrue(latestDialog()!!.requireViewById<TextView>(R.id.tv_user_mark).text.contains("buyer@example.com"))

        latestDialog()!!.requireViewById<TextView>(R.id.tv_positive).performClick()
        // Confirming moves home to the wholesale page.
        waitFor("the wholesale page") { home.navController.currentDestination?.id == R.id.nav_wholesale_fragment }
        // The WholesaleViewModel scoped to home must hold exactly the buyer encoded in the image.
        assertEquals(buyer, androidx.lifecycle.ViewModelProvider(home)[com.valtelin.vpn.ui.wholesale.WholesaleViewModel::class.java].deliverUserInfo.value)
    }
}
