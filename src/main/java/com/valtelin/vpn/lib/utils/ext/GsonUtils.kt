/*
 * Wraps one lazily created Gson instance for JSON parsing and serialization; parse failures are
 * logged under TAG and turn into an empty map or null, except that convertMap rethrows in debug
 * builds.
 */
package com.valtelin.vpn.lib.utils.ext

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog

object GsonUtils {

    const val TAG = "GsonUtils"
    val GSON: Gson by lazy { Gson() }

    fun convertMap(str: String?): Map<String, String> {
        val map: Map<String, String>
        try {
            map = GSON.fromJson<Map<String, String>>(
                str,
                object : TypeToken<Map<String?, String?>?>() {}.type
            )
        } catch (e: Exception) {
            XLog.e(TAG, "json error", e)
            // In debug builds the exception propagates to the caller; otherwise an empty HashMap
            // is returned.
            if (AppContext.isDebug) {
                throw e
            }else{
                return hashMapOf()
            }
        }
        return map
    }

    /**
     * Inline and reified so T::class.java is available; type arguments of T are not kept.
     */
    inline fun <reified T> fromJson(gson: String): T? =
        try {
            GSON.fromJson(gson, T::class.java)
        } catch (e: Exception) {
            XLog.e(TAG, "gson error", e)
            null
        }

    fun toJson(any: Any?): String {
        return GSON.toJson(any)
    }

    @JvmName("toJsonOf")
    fun Any?.toJson(): String {
        return GSON.toJson(this)
    }

}
