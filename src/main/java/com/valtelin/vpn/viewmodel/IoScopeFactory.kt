/*
 * Returns a new CoroutineScope bound to Dispatchers.IO; nothing here ever cancels it.
 */
package com.valtelin.vpn.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal object IoScopeFactory: (() -> CoroutineScope) {
    override fun invoke(): CoroutineScope = CoroutineScope(Dispatchers.IO)
}
