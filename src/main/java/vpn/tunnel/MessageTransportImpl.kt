/*
 * Implements IMessageTransport, registered through AutoService, by passing every error response to
 * MessageUtil.sendErrorResponse with code 4000 and the given content.
 */
package vpn.tunnel

import android.content.Context
import com.google.auto.service.AutoService
import com.valtelin.vpn.lib.components.api.IMessageTransport
import java.io.Serializable

@AutoService(IMessageTransport::class)
class MessageTransportImpl : IMessageTransport {
    override fun sendErrorResponse(ctx: Context, content: Serializable) {
        com.valtelin.vpn.util.MessageUtil.sendErrorResponse(ctx, 4000, content)
    }
}
