/*
 * Coroutine scope on Dispatchers.Main for UI-thread work. Its single Job is shared by every
 * launch, so cancel() stops all of them at once.
 */
package com.valtelin.vpn.lib.scope

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class MainScope : CoroutineScope {

    private val job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    fun cancel() = job.cancel()
}
