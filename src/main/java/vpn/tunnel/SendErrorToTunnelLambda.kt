/*
 * Handles an exception by ignoring its details and sending message 81 with empty content through
 * sendMsg2UIByTunnel.
 */
package vpn.tunnel

import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.util.MessageUtil

internal object SendErrorToTunnelLambda : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        MessageUtil.sendMsg2UIByTunnel(AppContext.context, 81, "")
    }
}
