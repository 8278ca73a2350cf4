/*
 * Opens the my-QR-code screen from the drawer for a signed-in user and checks its three jobs. The
 * image must decode back to the expected JSON, the save button must ask for storage permission and
 * write a PNG once it is granted, and the share button must copy the share text. decodeQr decodes
 * the ImageView's bitmap with ZXing, so the test compares the real QR content, not the view's
 * state.
 */
package com.valtelin.vpn.ui.profile

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.valtelin.vpn.AccountFlow.UUID
import com.valtelin.vpn.AccountFlow.app
import com.valtelin.vpn.AccountFlow.clipboard
import com.valtelin.vpn.AccountFlow.drawerStarts
import com.valtelin.vpn.AccountFlow.home
import com.valtelin.vpn.AccountFlow.signedIn
import com.valtelin.vpn.AccountFlow.waitFor
import com.valtelin.vpn.R
import com.valtelin.vpn.lib.httpclient.constants.ShareConstants
import com.valtelin.vpn.lib.httpclient.dto.MyQrCodeData
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.getUrlEncoder
import com.valtelin.vpn.ui.sign.SignFlow.USER
import com.valtelin.vpn.ui.sign.SignFlow.click
import com.valtelin.vpn.ui.sign.SignFlow.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyQrCodeTest {

    /**
     * Copies the pixels into an ARGB int array with stride equal to the width, binarizes them and
     * runs the QR reader; it throws if no code is found.
     */
    private fun decodeQr(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    @Test
    fun myQrCodeShowsTheUserSavesItAfterThePermissionAndCopiesTheShareText() {
        signedIn()
        val qr = home().drawerStarts(R.id.nav_my_qr_code, MyQrCodeActivity::class.java)
        val image = qr.findViewById<ImageView>(R.id.iv_qr_code)!!
        waitFor("the QR code") { image.drawable is BitmapDrawable }
        // The expected payload is the Gson JSON of MyQrCodeData built from USER and the trimmed,
        // URL-encoded UUID.
        val json = GsonUtils.toJson(MyQrCodeData("UserInfo", "MyQrCodeData", USER, UUID.getUrlEncoder().trim()))
        assertEquals(json, decodeQr((image.drawable as BitmapDrawable).bitmap))
        assertEquals(USER, qr.text(R.id.tv_profile_name))

        val tapped = System.currentTimeMillis()
        qr.click(R.id.tv_btn_left)
        val request = shadowOf(qr).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // Robolectric only records the permission request, so the result is delivered by hand; a
        // denial must give the permission-denied toast.
        qr.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        waitFor("permission refused") { ShadowToast.getTextOfLatestToast() == qr.getString(R.string.toast_permission_denied) }
        // Waits out the button's 500 ms tap guard, counted from the first tap, before the second
        // click.
        waitFor("the button to take a tap again (500 ms)") { System.currentTimeMillis() - tapped > 500 }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The Pictures directory is created so the file listing below has a place to look.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        qr.click(R.id.tv_btn_left)
        waitFor("saved") { ShadowToast.getTextOfLatestToast()?.startsWith(qr.getString(R.string.successfully_saved)) == true }
        val saved = pictures.listFiles()!!.single()
        // Exactly one file, named SampleApp, digits, then .png, and not empty.
        assertTrue(saved.name.matches(Regex("SampleApp\\d+\\.png")) && saved.length() > 0)

        qr.click(R.id.tv_btn_right)
        assertEquals(ShareConstants.getShareText(json), clipboard())
        // The share text has its placeholder filled: no literal %s is left.
        assertFalse(clipboard(), clipboard().contains("%s"))
    }
}
