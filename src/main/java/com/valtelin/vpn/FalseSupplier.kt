/*
 * A no-argument function that returns false on every call.
 */
package com.valtelin.vpn

internal object FalseSupplier : Function0<Boolean> {
    override fun invoke(): Boolean {
        return false
    }
}
