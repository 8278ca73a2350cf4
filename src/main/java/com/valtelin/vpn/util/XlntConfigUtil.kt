/*
 * Serializes a stored server's fullConfig to JSON. It returns status false with empty content when
 * the guid has no config or no fullConfig.
 */
package com.valtelin.vpn.util

import android.content.Context
import com.valtelin.vpn.lib.utils.ext.GsonUtils

/** The tunnel core's config of a stored server. */
object XlntConfigUtil {
    data class Result(val status: Boolean, val content: String)

    fun getXlntConfig(context: Context, guid: String): Result {
        val config = MmkvManager.decodeServerConfig(guid)?.fullConfig ?: return Result(false, "")
        return Result(true, GsonUtils.toJson(config))
    }
}
