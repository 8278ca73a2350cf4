/*
 * Coroutine scope on Dispatchers.Default with a plain Job. One failing child cancels its siblings,
 * and after cancel() new launches start cancelled.
 */
package com.valtelin.vpn.lib.scope

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class DefaultScope : CoroutineScope {

    private val job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default

    fun cancel()  = job.cancel()
}
