/*
 * Starts the tunnel point on the service held by XlntServiceManager and passes each status it
 * reports on to the UI. On 30 the callback registers receiveHandler, shows a notification and
 * saves the config as JSON. On 31 it also sends "Complete" with code 4007 from the application
 * context. On 32 it drops the notification and sends a 100 error response. Every status is then
 * forwarded unchanged, and 30 also starts a host probe that reports through SpeedUpdateLambda.
 * With no service, only a 100 error response is sent.
 */
package vpn.tunnel

import android.content.Intent
import android.content.IntentFilter
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.util.MessageUtil
import com.valtelin.vpn.util.MmkvManager
import config.ServerConfig
import java.io.Serializable

class StartXlntPointTask(private val config : ServerConfig) {
    fun run() {
        // A null at any step of this chain leads to the else branch, so the start is never
        // attempted without a service.
        val service = XlntServiceManager.serviceRef?.get()?.getService()
        if (service != null) {
            // The callback can run once per reported status, and each run takes only the branch
            // for its own status.
            XlntServiceManager.startXlntPoint(service, config) { status: Int, content: Serializable ->
                when (status) {
                    30 -> {
                        // A failed receiver registration is only logged. The notification, the
                        // saved config and (after 30) the host probe still follow.
                        try {
                            val filter = IntentFilter("com.valtelin.vpn.action.service")
                            filter.addAction(Intent.ACTION_SCREEN_ON)
                            filter.addAction(Intent.ACTION_SCREEN_OFF)
                            filter.addAction(Intent.ACTION_USER_PRESENT)
                            service.registerReceiver(XlntServiceManager.receiveHandler, filter)
                            XLog.d("Xlnt", "startXlntPoint registerReceiver")
                        } catch (e: Exception) {
                            XLog.e("com.valtelin.vpn", "start xlnt point tunnel exception: $e")
                        }
                        XlntServiceManager.showNotification("com.valtelin.vpn.action.service")
                        MmkvManager.Note.encodeTempServerConfig(GsonUtils.toJson(config))
                    }
                    31 -> MessageUtil.sendMsg2UI(AppContext.application, 4007, "Complete")
                    32 -> {
                        XlntServiceManager.stopNotification()
                        val httpResponse = HttpResponse(
                            GetKeyErrorCodeConstants.MSG_XLNT_POINT_RUNLOOP_FAILURE,
                            GetKeyErrorCodeConstants.MSG_XLNT_POINT_RUNLOOP_FAILURE_DES, "")
                        // This 100 error response goes out before the 32 itself is forwarded
                        // below.
                        MessageUtil.sendMsg2UI(service, 100, httpResponse)
                    }
                }
                MessageUtil.sendMsg2UI(service, status, content)
                // The probe starts once 30 is out, so its answer (31) can't reach the UI before it.
                // The probe times out after 6000 ms.
                if (status == 30) HttpUtil.callHost("https://www.google.com/generate_204", 6000L, SpeedUpdateLambda(service))
            }
        } else {
            // The application context sends the error because there is no service to send it from.
            MessageUtil.sendMsg2UI(AppContext.application, 100,
                HttpResponse(GetKeyErrorCodeConstants.MSG_SERVICE_CONTROL_EMPTY,
                    GetKeyErrorCodeConstants.MSG_SERVICE_CONTROL_EMPTY_DES, ""))
        }
    }
}
