/*
 * Lets a nullable callback be invoked from coroutine code; a null callback does nothing.
 */
package com.valtelin.vpn.viewmodel

internal class CallbackInvokerAlt(private val callback: (() -> Unit)?) {
    suspend operator fun invoke() {
        callback?.invoke()
    }
}
