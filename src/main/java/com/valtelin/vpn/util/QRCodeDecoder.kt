/*
 * Creates QR code bitmaps from text and reads barcode text back from bitmaps or image files, using
 * ZXing. Every decode uses the shared HINTS map, which the init block fills. The path-based decode
 * downsamples by height and then delegates to the bitmap decode, which tries a hybrid binarizer
 * and falls back to a global histogram one. Failures are printed and give null.
 */
package com.valtelin.vpn.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeWriter

import java.util.EnumMap

object QRCodeDecoder {
    /**
     * Returns a square bitmap of widthAndHeight pixels, or null if any step throws.
     */
    fun createQRCode(text: String, widthAndHeight: Int = 800): Bitmap? {
        try {
            val encodeHints = HashMap<EncodeHintType, String?>()
            encodeHints[EncodeHintType.CHARACTER_SET] = CHARACTER_SET
            val matrix = QRCodeWriter().encode(
                    text,
                    BarcodeFormat.QR_CODE,
                    widthAndHeight,
                    widthAndHeight,
                    encodeHints
            )
            val pixels = IntArray(widthAndHeight * widthAndHeight)
            for (y in 0 until widthAndHeight) for (x in 0 until widthAndHeight) {
                // Pixels are indexed row by row: at width 800, module (x=3, y=2) lands at 2*800+3
                // = 1603. Set modules become black and the others opaque white.
                if (matrix[x, y]) pixels[y * widthAndHeight + x] = Color.BLACK
                else pixels[y * widthAndHeight + x] = -0x1
            }
            val bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun syncDecodeQRCode(bitmap: Bitmap?): String? {
        val hints = HINTS
        var source: RGBLuminanceSource? = null
        return try {
            // A null bitmap makes the !! throw, and the outer catch turns that into a null result.
            val width = bitmap!!.width
            val height = bitmap.height
            val pixels = IntArray(width * height)
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
            source = RGBLuminanceSource(width, height, pixels)
            var hybridBitmap: BinaryBitmap = BinaryBitmap(HybridBinarizer(source))
            var result: Result? = null
            try {
                // Hybrid binarization runs first; if it fails, the same luminance source is
                // binarized again with a global histogram.
                result = MultiFormatReader().decode(hybridBitmap, hints)
            } catch (e: Exception) {
                e.printStackTrace()

                // try again
                if (source != null) {
                    val histogramBitmap =
                            BinaryBitmap(GlobalHistogramBinarizer(source))
                    try {
                        result = MultiFormatReader().decode(histogramBitmap, hints)
                    } catch (e1: Throwable) {
                        e1.printStackTrace()
                    }
                }
            }
            result?.text
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun syncDecodeQRCode(picturePath: String): String? {
        var bitmap: Bitmap? = null
        try {
            val opts = BitmapFactory.Options()
            // This first decode only reads the dimensions, so the sample size is chosen without
            // loading the full image.
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFile(picturePath, opts)

            // set inSampleSize
            var inSampleSize = (opts.outHeight / 400)
            if (inSampleSize <= 0) {
                inSampleSize = 1
            }
            opts.inSampleSize = inSampleSize
            opts.inJustDecodeBounds = false
            bitmap = BitmapFactory.decodeFile(picturePath, opts)
        } catch (e: Exception) {
        }
        // If the file could not be decoded, bitmap stays null and this call returns null.
        return syncDecodeQRCode(bitmap)
    }

    /**
     * This map is mutable and shared by every decode, so any change affects all later decodes.
     */
    val HINTS: MutableMap<DecodeHintType, Any?> = EnumMap<DecodeHintType, Any?>(
        com.google.zxing.DecodeHintType::class.java
    )

    private val CHARACTER_SET = "utf-8"

    /**
     * This block must stay below HINTS and CHARACTER_SET: object initializers run in source order,
     * so placing it earlier would see them unset.
     */
    init {
        val allFormats = arrayOf<BarcodeFormat?>(
            BarcodeFormat.AZTEC,
            BarcodeFormat.CODABAR,
            BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128,
            BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.EAN_8,
            BarcodeFormat.EAN_13,
            BarcodeFormat.ITF,
            BarcodeFormat.MAXICODE,
            BarcodeFormat.PDF_417,
            BarcodeFormat.QR_CODE,
            BarcodeFormat.RSS_14,
            BarcodeFormat.RSS_EXPANDED,
            BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E,
            BarcodeFormat.UPC_EAN_EXTENSION
        )
        val tryHarderValue =
            BarcodeFormat.QR_CODE
        val formats = arrayListOf<BarcodeFormat?>(*allFormats)
        HINTS[com.google.zxing.DecodeHintType.TRY_HARDER] = tryHarderValue
        // Every format listed above is allowed, so non-QR barcodes are decoded too.
        HINTS[com.google.zxing.DecodeHintType.POSSIBLE_FORMATS] = formats
        HINTS[com.google.zxing.DecodeHintType.CHARACTER_SET] = CHARACTER_SET
    }
}
