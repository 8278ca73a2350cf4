/*
 * Hands work to the main thread from any thread through one Handler on the main Looper, created on
 * first use and shared by both post methods.
 */
package com.valtelin.vpn.lib.thread

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun postOnMainThread(action: () -> Unit) {
        mainHandler.post(action)
    }

    /**
     * Runs action on the main thread after delayMillis.
     */
    fun postDelayedOnMainThread(delayMillis: Long, action: () -> Unit) {
        mainHandler.postDelayed(action, delayMillis)
    }
}
