package com.valtelin.vpn.lib.httpclient.dto

/**
 * Gson model of the tunnel core's JSON config, as the server's key sends it; only the parts the app
 * reads are modelled, the core gets the JSON itself.
 */
data class XlntConfig(
    var remarks: String? = null,
    var outbounds: List<OutboundBean>? = null,
) {
    data class OutboundBean(
        var tag: String = "",
        var protocol: String = "",
        var settings: OutSettingsBean? = null,
    ) {
        data class OutSettingsBean(var vnext: List<VnextBean>? = null)

        data class VnextBean(var address: String = "", var port: Int = 0)

        val serverAddress get() = settings?.vnext?.firstOrNull()?.address
        val serverPort get() = settings?.vnext?.firstOrNull()?.port
    }

    /** The outbound tagged "proxy", or else the first one. */
    fun getProxyOutbound() = outbounds?.run { find { it.tag == "proxy" } ?: firstOrNull() }
}
