package com.valtelin.vpn.lib.httpclient

import java.net.InetAddress
import okhttp3.Dns

// Resolves every hostname to the address of the one host given at construction.
class FixedAddressDns(private val host: String) : Dns {
    /**
     * The hostname argument is ignored, so every connection goes to host.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        // This yields one address; if host cannot be resolved, UnknownHostException is thrown.
        return listOf(InetAddress.getByName(host))
    }
}
