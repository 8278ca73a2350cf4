/*
 * Describes one app by name, package and icon, with a system flag and a changeable Int selection
 * state.
 */
package com.valtelin.vpn.lib.httpclient.dto

import android.graphics.drawable.Drawable

data class AppInfo(
    val appName: String,
    val packageName: String,
    val appIcon: Drawable,
    val isSystemApp: Boolean,
    var isSelected: Int
)
