/*
 * Holds one queued toast's message text and its Toast duration for ToastHelper.
 */
package com.valtelin.vpn.lib.Helper

data class ToastDat(
    val message: String = "",
    val duration: Int = 0
)
