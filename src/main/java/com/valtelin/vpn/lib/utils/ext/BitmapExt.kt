package com.valtelin.vpn.lib.utils.ext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect

/**
 * Returns a copy of this bitmap with logo drawn in its middle, scaled to ratio of its width.
 */
fun Bitmap.addLogo(logo: Bitmap, ratio: Float): Bitmap {
    val result = copy(Bitmap.Config.ARGB_8888, true)
    val size = (width * ratio).toInt()
    val left = (width - size) / 2
    val top = (height - size) / 2
    Canvas(result).drawBitmap(logo, null, Rect(left, top, left + size, top + size), null)
    return result
}
