/*
 * Shows toasts one at a time from a queue guarded by a lock on the ToastHelper class. showToast
 * queues a message and starts the chain if nothing is showing. showNextToast polls one entry,
 * shows it on the main thread after 100 ms, and 2 s later calls itself again.
 */
package com.valtelin.vpn.lib.Helper

import android.widget.Toast
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ToastHelper {
    val tag = ToastHelper::class.java.simpleName
    val toastQueue = LinkedList<ToastDat>()
    var toast: Toast? = null

    /**
     * True from the moment an entry is polled until its 2100 ms slot ends; while it is true,
     * showToast only queues.
     */
    var showing = false

    fun showToast(
        message: String,
        duration: Int = Toast.LENGTH_LONG
    ) {
        synchronized(ToastHelper::class.java) {
            // Only the newest queued entry is compared: with A waiting, a second A is dropped, but
            // once A is polled a new A is queued again.
            val front = toastQueue.lastOrNull() ?: ToastDat()
            if (front.message != message) {
                toastQueue.add(
                    ToastDat(
                        message,
                        duration
                    )
                )
                if (!showing) {
                    showNextToast()
                }
            }
        }
    }

    fun showNextToast() {
        synchronized(ToastHelper::class.java) {
            if (toastQueue.isEmpty()) {
                return
            } else {
                val dat = toastQueue.poll() ?: return
                showing = true
                CoroutineScope(Dispatchers.IO).launch {
                    XLog.d(tag, "showToast message: ${GsonUtils.toJson(dat)}")
                    delay(100)
                    withContext(Dispatchers.Main) {
                        // Cancelling here cuts a LENGTH_LONG toast short when the next one appears
                        // after its 2100 ms slot.
                        toast?.cancel()
                        toast = Toast.makeText(
                            AppContext.context,
                            dat.message,
                            dat.duration
                        ).apply {
                            show()
                        }
                    }
                    // This wait is fixed and ignores dat.duration.
                    delay(2000)
                    // Cleared and the next one started under one lock, so showToast cannot start
                    // a second chain in between.
                    synchronized(ToastHelper::class.java) {
                        showing = false
                        showNextToast()
                    }
                }
            }
        }
    }
}
