package com.valtelin.vpn.lib.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * 协程作用域
 */
object ScopeUtils {
    /**
     * CoroutineScope() adds a plain Job, so one failed child cancels that scope for good.
     */
    val ioScope = CoroutineScope(Dispatchers.IO)
    val mainScope = CoroutineScope(Dispatchers.Main)
    val defaultScope = CoroutineScope(Dispatchers.Default)
}
