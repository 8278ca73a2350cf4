/*
 * Coroutine scope on Dispatchers.IO. cancel() cancels its Job and every child, and a failing child
 * also cancels the Job, unlike a SupervisorJob.
 */
package com.valtelin.vpn.lib.scope

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class IoScope : CoroutineScope {

    private val job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    fun cancel() = job.cancel()
}
