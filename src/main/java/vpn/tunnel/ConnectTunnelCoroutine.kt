/*
 * Asks for a route tunnel server config, then either starts the VPN service with it or reports the
 * error by toast, log and a UI message. The top-level function does the work. The class wraps it
 * as a suspend block that takes the launching scope, so the scope can be checked once the request
 * returns.
 */
package vpn.tunnel

import android.content.Context
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.util.MessageUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import config.ServerConfig

internal suspend fun connectTunnelCoroutine(scope: CoroutineScope, context: Context) {
    val result = XlntServiceManager.checkoutRouteTunnel()
    // The request can finish after the caller's scope was cancelled; in that case the result is
    // only logged and no service is started.
    if (!scope.isActive) {
        XLog.e("Acme", "Launch tunnel vpn server was cancelled, " +
            "get server config ${result::class.java.simpleName}.")
        return
    }
    when (result) {
        is HttpUtil.Result.Success -> {
            XlntServiceManager.startVpnService(
                context,
                "CONNECT_BY_TUNNEL",
                result.data as ServerConfig
            )
        }
        is HttpUtil.Result.Error -> {
            // Message followed by the code in parentheses, e.g. msg "Timeout" with code 500 gives
            // "Timeout(500)".
            val errMsg = "${result.response.msg}(${result.response.code})"
            ToastHelper.showToast(errMsg)
            XLog.e("Acme", "start tunnel vpn failure key error, code: $errMsg")
            MessageUtil.sendMsg2UIByTunnel(
                AppContext.application,
                100,
                result.response
            )
        }
    }
}

/**
 * The tunnel connect as the block TunnelViewModel launches: connectTunnelCoroutine in the
 * launching scope.
 */
class ConnectTunnelCoroutine(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = connectTunnelCoroutine(scope, context)
}
