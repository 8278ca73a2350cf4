/*
 * Runs the tunnel variant of the start flow and sends each callback status to the UI. On status 30
 * the callback registers tunnelReceiver, shows the tunnel notification and reports 31 in place of
 * 30. On 32 it drops the notification. Other statuses pass through unchanged. No config is saved
 * and no host probe is started.
 */
package vpn.tunnel

import android.content.IntentFilter
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.util.MessageUtil
import config.ServerConfig
import java.io.Serializable

/**
 * Same flow as StartXlntPointTask. This one registers only the tunnel action with tunnelReceiver and
 * reports through sendMsg2UIByTunnel.
 */
class TunnelStartTask(private val config: ServerConfig ) {
    fun run() {
        val service = XlntServiceManager.serviceRef?.get()?.getService()
        if (service != null) {
            XlntServiceManager.startXlntPoint(service, config) { status: Int, content: Serializable ->
                var theStatus = status
                when (status) {
                    30 -> {
                        // A failed registration is only logged, so the notification and the
                        // rewritten status still follow.
                        try {
                            val filter = IntentFilter("com.valtelin.vpn.action.service.tunnel")
                            service.registerReceiver(XlntServiceManager.tunnelReceiver, filter)
                            XLog.d(
                                "Xlnt", "startXlntPointTunnel registerReceiver"
                            )
                        } catch (e: Exception) {
                            XLog.e("com.valtelin.vpn", "start xlnt point tunnel exception: $e")
                        }
                        XlntServiceManager.showNotification("com.valtelin.vpn.action.service.tunnel")
                        theStatus = 31
                    }
                    // Unlike StartXlntPointTask, status 32 sends no separate error response. Only the
                    // status itself is forwarded.
                    32 -> {
                        XlntServiceManager.stopNotification()
                    }
                }
                MessageUtil.sendMsg2UIByTunnel(service, theStatus, content)
            }
        } else {
            // With no service, the 100 error goes out from the application context, still through
            // the tunnel channel.
            MessageUtil.sendMsg2UIByTunnel(AppContext.application,
                100, HttpResponse(GetKeyErrorCodeConstants.MSG_SERVICE_CONTROL_EMPTY,
                    GetKeyErrorCodeConstants.MSG_SERVICE_CONTROL_EMPTY_DES, ""))
        }
    }
}
