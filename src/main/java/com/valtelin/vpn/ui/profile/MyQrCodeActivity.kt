/*
 * Shows the signed-in user's profile as a QR code, and lets the user save the on-screen card as a
 * PNG or copy share text. Each profileData emission from ProfileViewModel rebuilds the code from a
 * JSON payload of uuid and email, renders it through QrCodeUtils into ivQrCode, and shows the
 * account description. The left button asks for WRITE_EXTERNAL_STORAGE and, if it is granted,
 * draws llContent into a file in the public Pictures directory. The right button copies share text
 * built from the same JSON. Both paths use getProfileInfoByJson, which returns an empty string and
 * asks for a reload when profile data is missing.
 */
package com.valtelin.vpn.ui.profile

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.graphics.drawable.toBitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.ActivityMyQrCodeBinding
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.constants.ShareConstants
import com.valtelin.vpn.lib.httpclient.dto.MyQrCodeData
import com.valtelin.vpn.lib.httpclient.dto.ProfileData
import com.valtelin.vpn.lib.httpclient.dto.getAccountDes
import com.valtelin.vpn.lib.scope.ScopeUtils
import com.valtelin.vpn.lib.utils.ClipboardManagerHelper
import com.valtelin.vpn.lib.utils.QrCodeUtils
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.addLogo
import com.valtelin.vpn.lib.utils.ext.getUrlEncoder
import com.valtelin.vpn.lib.utils.ext.resDrawable
import com.valtelin.vpn.lib.utils.ext.resPxSize
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.utils.ext.setDebouncedClick
import com.valtelin.vpn.ui.XlntBaseActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.io.use

class MyQrCodeActivity : XlntBaseActivity() {
    companion object

    private val profileViewModel by viewModels<ProfileViewModel>()

    private val binding by lazy { ActivityMyQrCodeBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        // The observer is attached only after the views are set up, because LiveData can deliver a
        // stored value at once and the handler writes to binding views.
        initViewModel()
    }

    private fun initView() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resString(R.string.menu_my_qrcode)

        binding.tvBtnLeft.setDebouncedClick {
            // A permission launcher is registered under the key "save_qr_code" and launched
            // straight away; the callback gets true when the permission is granted.
            activityResultRegistry
                .register("save_qr_code", ActivityResultContracts.RequestPermission()) {
                    if(it) {
                        try {
                            // The catch here handles failures that saveBitmapToFile does not catch
                            // itself, such as createBitmap rejecting a zero width or height before
                            // llContent is laid out.
                            saveBitmapToFile(binding.llContent)
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }else{
                        Toast.makeText(this@MyQrCodeActivity, R.string.toast_permission_denied, Toast.LENGTH_SHORT).show()
                    }
                }.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        binding.tvBtnRight.setDebouncedClick {
            copyToClipboard()
        }
    }

    private fun initViewModel() {
        profileViewModel.profileData.observe(this) {
            // buildQrCode reads profileData.value rather than the emitted value, so it sees the
            // data that triggered this call.
            buildQrCode()
            displayProfileInfo(it)
        }
    }

    private fun reloadProfileData() {
        profileViewModel.fetchUserProfileIfNeed()
    }

    private fun displayProfileInfo(profileData: ProfileData) {
        binding.tvProfileName.text = profileData.getAccountDes()
    }

    private fun buildQrCode() {
        val json = getProfileInfoByJson()
        // A 48x48 pixel copy of the app icon is passed as the logo overlay.
        val logo = resDrawable(R.drawable.app_icon).toBitmap(48, 48)
        QrCodeUtils.buildQrCodeBitmap(json,
            width = resPxSize(R.dimen.qr_code_size),
            height = resPxSize(R.dimen.qr_code_size),
            logo = logo) {
            binding.ivQrCode.setImageBitmap(it)
        }
    }

    // Encodes the QR code on the IO scope and hands the result with the logo to the callback on the main thread
    private fun buildQrCode(
        json: String,
        characterSet: String,
        errorCorrectionLevel: ErrorCorrectionLevel,
        width: Int,
        height: Int,
        color: Int,
        callback: (Bitmap) -> Unit
    ) {
        ScopeUtils.ioScope.launch {
            val hints = LinkedHashMap<EncodeHintType, Any>()
            hints[EncodeHintType.MARGIN] = "0"
            hints[EncodeHintType.CHARACTER_SET] = characterSet
            hints[EncodeHintType.ERROR_CORRECTION] = errorCorrectionLevel.toString()
            val matrix = QRCodeWriter().encode(json, BarcodeFormat.QR_CODE, width, height, hints)
            // Pixel index it maps to column it % width and row it / width; with width 300, index
            // 301 becomes (1, 1), set black where the matrix bit is on.
            val bitmap = Bitmap.createBitmap(IntArray(width * height) { if (matrix[it % width, it / width]) Color.BLACK else Color.WHITE }, width, height, Bitmap.Config.ARGB_8888)
            XLog.d("buildQrCode", "color: $color")
            val logo = resDrawable(R.drawable.app_icon).toBitmap(48, 48)
            // The logo is sized at 0.2 of the code; the plain matrix bitmap is recycled and only
            // result reaches the callback.
            val result = bitmap.addLogo(logo, 0.2f)
            bitmap.recycle()
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    private fun copyToClipboard() {
        val json = getProfileInfoByJson()
        // An empty result means uuid or email was missing and a reload has already started, so the
        // user is asked to try again.
        if(json.isNullOrEmpty()) {
            ToastHelper.showToast("Profile content is empty, please try again later")
            return
        }
        val text = ShareConstants.getShareText(json)
        ClipboardManagerHelper.copyToClipboard(text)
    }

    private fun getProfileInfoByJson(): String {
        // If either field is null, a fetch starts and the method returns at once, so JSON is built
        // only when uuid and email both exist.
        val uuid = profileViewModel.profileData.value?.uuid ?: run {
            reloadProfileData()
            return ""
        }
        val email = profileViewModel.profileData.value?.email ?: run {
            reloadProfileData()
            return ""
        }

        // The first two constructor arguments are fixed strings, and the uuid is URL-encoded and
        // then trimmed before it goes into the payload.
        val model = MyQrCodeData("UserInfo", "MyQrCodeData", email, uuid.getUrlEncoder().trim())
        return GsonUtils.toJson(model)
    }

    private fun saveBitmapToFile(targetView: View) {
        // This captures the view at its current laid-out size as a snapshot of what is on screen.
        val bitmap = Bitmap.createBitmap(targetView.width, targetView.height, Bitmap.Config.ARGB_8888)
        targetView.draw(Canvas(bitmap))
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "SampleApp" + System.currentTimeMillis() / 1000 + ".png"
        )
        try {
            FileOutputStream(file).use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            val path = "/sdcard/" + Environment.DIRECTORY_PICTURES + "/"
            ToastHelper.showToast(resString(R.string.successfully_saved) + " " + path)
        } catch (e: IOException) {
            e.printStackTrace()
            ToastHelper.showToast(resString(R.string.save_failed) + " " + e.message)
        }
    }

}
