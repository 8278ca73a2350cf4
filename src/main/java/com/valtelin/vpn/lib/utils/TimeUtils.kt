/*
 * Formats epoch timestamps as date strings with shared SimpleDateFormat instances; each formatting
 * extension first normalizes seconds to milliseconds through coverToTimeMillis, then passes the
 * value to formatTimestamp.
 */
package com.valtelin.vpn.lib.utils

import java.text.SimpleDateFormat
import java.util.Date

object TimeUtils {
    /**
     * These patterns are built without a locale or zone, so they use the device defaults.
     */
    var yyyyMMdd_format = SimpleDateFormat("yyyy-MM-dd")
    var ymdhm_format = SimpleDateFormat("yyyy-MM-dd HH:mm")
    var ymdhms_format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    val MILLISECONDS_PER_SECOND = 1000
    val SECONDS_PER_MINUTE = 60
    val MINUTES_PER_HOUR = 60
    val HOURS_PER_DAY = 24

    fun Long.getElapsedTimeMillis(): Long {
        return System.currentTimeMillis() - this
    }

    // 10位的秒级时间戳转换为毫秒时间戳
    fun Long.coverToTimeMillis(): Long {
        // Only the digit count decides: 1234567890 becomes 1234567890000, while 13-digit values
        // and any other length pass unchanged.
        return if (this.toString().length == 10) {
            this * 1000
        } else {
            this
        }
    }

    fun currentToTime(): String {
        return formatTimestamp(System.currentTimeMillis(), ymdhms_format)
    }

    fun Long.toDate(): String {
        return formatTimestamp(this.coverToTimeMillis(), yyyyMMdd_format)
    }

    fun Long.toMinute(): String {
        return formatTimestamp(this.coverToTimeMillis(), ymdhm_format)
    }

    /**
     * JvmName avoids a JVM signature clash with the Long.toTime extension.
     */
    @JvmName("toTimeOf") fun toTime(time: Long) = time.toTime()

    fun Long.toTime(): String {
        return formatTimestamp(this.coverToTimeMillis(), ymdhms_format)
    }

    fun formatTimestamp(timestamp: Long, format: SimpleDateFormat): String {
        val date = Date(timestamp)
        return format.format(date)
    }
}
