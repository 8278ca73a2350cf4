/*
 * Reports a speed probe's elapsed time and code to the UI as messages 4005 and 4006, warns by
 * toast when the probe was slow, and ends with message 4007 "Complete".
 */
package vpn.tunnel

import android.app.Service
import com.valtelin.vpn.R
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.util.MessageUtil

internal class SpeedUpdateLambda(
    private val service: Service,
) : (Long, Int) -> Unit {
    override fun invoke(elapsedMs: Long, code: Int) {
        MessageUtil.sendMsg2UI(AppContext.application, 4005, elapsedMs)
        MessageUtil.sendMsg2UI(AppContext.application, 4006, code)
        // A probe that took 6000 ms or more shows the low-speed toast.
        if (elapsedMs >= 6000L) {
            ToastHelper.showToast(resString(R.string.current_line_speed_low))
        }
        if (XlntServiceManager.xlntPoint.isRunning) {
            // Message 31 is sent from the held service rather than the application, and only while
            // the tunnel is running.
            MessageUtil.sendMsg2UI(service, 31, "")
        }
        MessageUtil.sendMsg2UI(AppContext.application, 4007, "Complete")
    }
}
