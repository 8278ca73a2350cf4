package com.valtelin.vpn.lib.utils

import java.util.Locale

object CalculationUtils {

    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * Bytes as a readable amount in steps of 1024, e.g. 1536 gives "1.50 KB" and 500 gives "500 B".
     */
    fun convertDataFlow(bytes: Long): String {
        var value = bytes.toDouble()
        var unit = 0
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "$bytes ${UNITS[0]}" else String.format(Locale.US, "%.2f %s", value, UNITS[unit])
    }
}
