package com.valtelin.vpn.lib.utils.ext

import kotlin.math.abs

fun Long.formatPrice(currency: String): String {
    // The amount is in cents, so 12345 with "$" gives "$123.45".
    val dollars = this / 100
    val cents = abs(this % 100)
    return "$currency$dollars.${String.format("%02d", cents)}"
}
