package com.valtelin.vpn.lib.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.valtelin.vpn.lib.scope.ScopeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * QR code images drawn with ZXing.
 */
object QrCodeUtils {

    /**
     * Encodes content as a black-on-white QR bitmap of width x height px without margin on the IO
     * scope; a logo is drawn in the middle at a fifth of the width. The callback runs on the main
     * thread, because it touches views.
     */
    fun buildQrCodeBitmap(
        content: String,
        width: Int,
        height: Int,
        logo: Bitmap? = null,
        callback: (Bitmap) -> Unit
    ) {
        ScopeUtils.ioScope.launch {
            val hints = mapOf(
                EncodeHintType.MARGIN to 0,
                EncodeHintType.CHARACTER_SET to "UTF-8",
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H
            )
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            val pixels = IntArray(width * height) {
                if (matrix.get(it % width, it / width)) Color.BLACK else Color.WHITE
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            logo?.let {
                val size = width / 5
                val left = (width - size) / 2
                val top = (height - size) / 2
                Canvas(bitmap).drawBitmap(it, null, Rect(left, top, left + size, top + size), null)
            }
            withContext(Dispatchers.Main) {
                callback(bitmap)
            }
        }
    }
}
