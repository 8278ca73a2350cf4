/*
 * Each call builds a separate CoroutineScope on Dispatchers.IO, with its own Job.
 */
package com.valtelin.vpn.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal object IoCoroutineScopeFactory: () -> CoroutineScope {
    override fun invoke(): CoroutineScope = CoroutineScope(Dispatchers.IO)
}
