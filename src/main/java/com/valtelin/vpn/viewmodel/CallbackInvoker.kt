/*
 * Suspend wrapper that runs the optional callback, doing nothing when it is null.
 */
package com.valtelin.vpn.viewmodel

internal class CallbackInvoker(private val callback: (() -> Unit)?) {
    suspend operator fun invoke() {
        callback?.invoke()
    }
}
