/*
 * Measures the tunnel's delay while it runs and sends the result or an error text to the UI as
 * message 61. Nothing is sent when no service is held.
 */
package vpn.tunnel

import com.valtelin.vpn.R
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.util.MessageUtil

internal suspend fun measureDelayCoroutine() {
    val context = XlntServiceManager.serviceRef?.get()?.getService() ?: return
    // -1 stands for no measurement, both when the tunnel is not running and when measureDelay
    // throws.
    var delay = -1L
    var errMsg = ""
    val xlntPoint = XlntServiceManager.xlntPoint

    if (xlntPoint.isRunning) {
        try {
            delay = xlntPoint.measureDelay()
        } catch (e: Exception) {
            XLog.d("com.acme.vpn", "measureAcmeDelay: $e")
            // Keeps the text after the first quote-colon pair; a message without one is kept
            // whole.
            errMsg = e.message?.substringAfter("\":") ?: "empty message"
        }
    }
    val result = if (delay == -1L) {
        context.getString(R.string.connection_test_error, errMsg)
    } else {
        context.getString(R.string.connection_test_available, delay)
    }
    MessageUtil.sendMsg2UI(context, 61, result)
}
