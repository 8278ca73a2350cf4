/*
 * Reads a Serializable extra with the type-checked getSerializableExtra overload, which exists
 * only from API 33.
 */
package com.valtelin.vpn.lib.utils.ext

import android.content.Intent

import androidx.annotation.RequiresApi

@RequiresApi(33)
fun <T : java.io.Serializable> Intent.getSerializableExtraObject(key: String, clazz: Class<T>): T? {
    return this.getSerializableExtra(key, clazz)
}
