package com.valtelin.vpn.lib.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 协程作用域
 */
object ScopeUtils {
    /**
     * A SupervisorJob each, so one failed child does not cancel the shared scope.
     */
    val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val defaultScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
