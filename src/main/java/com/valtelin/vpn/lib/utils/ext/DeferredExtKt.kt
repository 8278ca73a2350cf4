package com.valtelin.vpn.lib.utils.ext

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay

/**
 * Waits timeoutMillis, then returns the results of the completed Deferreds and cancels the rest.
 */
suspend fun <T> Collection<Deferred<T>>.awaitAllWithTimeout(timeoutMillis: Long): List<T> {
    val result = mutableListOf<T>()
    // This always waits the full timeout, even if every Deferred finishes early.
    delay(timeoutMillis)
    // Results keep input order, and unfinished ones are dropped. A completed Deferred that failed
    // rethrows from await.
    forEach { v ->
        if (v.isCompleted) {
            result.add(v.await())
        } else {
            // 取消子协程
            v.cancelChildren(CancellationException("Xlnt Wait Timeout. Cancel the children."))
            // 取消主协程
            v.cancel(CancellationException("Xlnt Wait Timeout. Cancel the Job."))
        }
    }
    return result
}
