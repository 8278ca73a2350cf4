package com.valtelin.vpn.lib.utils.ext

import kotlin.math.abs

fun Long.formatPrice(currency: String): String {
    // The amount is in cents, so 12345 with "$" gives "$123.45" and -50 gives "$-0.50".
    val dollars = if (this in -99..-1) "-0" else (this / 100).toString()
    val cents = abs(this % 100)
    return "$currency$dollars.${String.format("%02d", cents)}"
}
