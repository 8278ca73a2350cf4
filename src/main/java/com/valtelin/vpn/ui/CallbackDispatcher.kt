/*
 * Wraps a function as a Callback: mode 0 routes calls via MainActivity.handleCallback, others
 * invoke it directly.
 */
package com.valtelin.vpn.ui

import callback.Callback

class CallbackDispatcher(
        val handler: (Any?) -> Any?,
        val mode: Int) : Callback {
    override fun call(cmd: Any?) {
        when (mode) {
            0 -> MainActivity.handleCallback(cmd, handler)
            else -> handler(cmd)
        }
    }
}
