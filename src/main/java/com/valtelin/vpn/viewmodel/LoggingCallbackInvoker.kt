/*
 * Suspend wrapper that logs the callback, even when it is null, then runs it if present.
 */
package com.valtelin.vpn.viewmodel

import com.valtelin.vpn.lib.components.log.api.XLog

internal class LoggingCallbackInvoker(private val callback: (() -> Unit)?) {
    suspend operator fun invoke() {
        XLog.d("Xlnt", "MainViewModel.startUpdateGlobalConfig invoke -> $callback")
        callback?.invoke()
    }
}
