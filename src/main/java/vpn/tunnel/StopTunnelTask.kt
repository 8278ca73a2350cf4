/*
 * Stops the tunnel loop, logging any exception from stopLoop instead of throwing it. Whatever
 * stopLoop does, the notification is then dropped and status 41 with empty content goes to the UI
 * through the tunnel channel.
 */
package vpn.tunnel

import android.app.Service
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.util.MessageUtil

class StopTunnelTask(private val service: Service) {
    fun run(){
        try {
            try {
                XlntServiceManager.xlntPoint.stopLoop()
            } catch (e: java.lang.Exception) {
                XLog.d("com.valtelin.vpn", e.toString())
            }
        } finally {
            XlntServiceManager.stopNotification()
            MessageUtil.sendMsg2UIByTunnel(service, 41, "")
        }
    }
}
