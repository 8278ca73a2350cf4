package config

import com.google.gson.JsonObject
import com.valtelin.vpn.lib.httpclient.dto.EConfigType
import com.valtelin.vpn.lib.httpclient.dto.XlntConfig

/**
 * A server to connect to: its tunnel config and where it came from. Sent to the VPN service as
 * JSON (SERVER_CONFIG).
 */
data class ServerConfig(
    val configType: EConfigType,
    var subscriptionId: String = "",
    var remarks: String = "",
    var fullConfig: XlntConfig? = null,
    /** The key's config whole, as the server sent it: what the core runs. */
    var fullConfigJson: JsonObject? = null,
) {
    companion object {
        fun create(configType: EConfigType) = ServerConfig(configType = configType)
    }

    val proxyOutbound get() = fullConfig?.getProxyOutbound()
}
