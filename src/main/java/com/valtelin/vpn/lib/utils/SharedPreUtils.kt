/*
 * Reports a first app launch from a boolean flag in the private AppPrefs preferences.
 */
package com.valtelin.vpn.lib.utils

import android.content.Context

import com.valtelin.vpn.lib.components.api.AppContext

object SharedPreUtils {

    // 检查APP是否第一次启动
    fun isFirstLaunch(): Boolean {
        val prefs = AppContext.context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        val isFirstLaunch = prefs.getBoolean("isFirstLaunch", true)

        // 如果是第一次启动，则将标志位设为false
        if (isFirstLaunch) {
            // apply updates the in-memory preferences at once, so later calls return false even in
            // the same process.
            prefs.edit().putBoolean("isFirstLaunch", false).apply()
        }

        return isFirstLaunch
    }

}
